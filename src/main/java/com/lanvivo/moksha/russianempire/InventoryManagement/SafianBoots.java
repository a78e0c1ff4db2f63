/*
 * FootWear item whose name and description come from string resources. Its numbers go positionally
 * to FootWear's constructor, and it overrides nothing, so all its behaviour is inherited.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class SafianBoots extends FootWear {
    public SafianBoots() {
        super(StaticApplication.getStaticResources().getString(R.string.item_safian_boots_name),
                R.drawable.boots,
                StaticApplication.getStaticResources().getString(R.string.item_safian_boots_description),
                10000, 1.0f,
                3,
                1, 2,
                "SafianBoots");
    }
}
