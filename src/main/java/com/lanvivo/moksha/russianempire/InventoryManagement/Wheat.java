/*
 * ResourceItem with cost 5 and weight 1, which Item's constructor widens to 1.0f; it has no
 * behaviour of its own.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Wheat extends Item implements ResourceItem {
    public Wheat() {
        super(StaticApplication.getStaticResources().getString(R.string.item_wheat_name),
                R.drawable.wheat,
                StaticApplication.getStaticResources().getString(R.string.item_wheat_description),
                5, 1,
                "Wheat"
        );
    }
}
