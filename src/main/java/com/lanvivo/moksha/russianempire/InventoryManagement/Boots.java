/*
 * Boots footwear with fixed values: price 1000, weight 1.5, speed 2, warm 0 and protection 1, with
 * name and description read from string resources.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Boots extends FootWear {
    public Boots() {
        super(StaticApplication.getStaticResources().getString(R.string.item_boots_name),
                R.drawable.boots,
                StaticApplication.getStaticResources().getString(R.string.item_boots_description),
                1000,
                1.5f,
                2,
                0, 1,"Boots");
    }
}
