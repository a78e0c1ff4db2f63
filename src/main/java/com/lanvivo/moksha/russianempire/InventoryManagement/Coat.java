/*
 * Wear item with price 1000, weight 3.0, warm 10 and protection 0, its text read from string
 * resources.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Coat extends Wear {
    public Coat() {
        super(StaticApplication.getStaticResources().getString(R.string.item_coat_name),
                R.drawable.coat,
                StaticApplication.getStaticResources().getString(R.string.item_coat_description),
                1000,
                3.0f,
                10,
                0, "Coat");
    }
}
