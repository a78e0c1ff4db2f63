/*
 * Wear item read from string resources with price 2000, weight 5.0, warm 15 and protection 5,
 * using the generic wear image.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Caftan extends Wear {

    public Caftan() {
        super(StaticApplication.getStaticResources().getString(R.string.item_caftan_name),
                R.drawable.wear,
                StaticApplication.getStaticResources().getString(R.string.item_caftan_description),
                2000,
                5.0f,
                15,
                5, "Caftan");
    }
}
