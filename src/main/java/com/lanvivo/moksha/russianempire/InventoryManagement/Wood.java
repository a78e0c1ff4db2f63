/*
 * ResourceItem with cost 10 and weight 2, which Item's constructor widens to 2.0f; it uses the
 * firewood image and overrides nothing.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Wood extends Item implements ResourceItem {
    public Wood() {
        super(StaticApplication.getStaticResources().getString(R.string.item_wood_name),
                R.drawable.firewood,
                StaticApplication.getStaticResources().getString(R.string.item_wood_description),
                10, 2,
                "Wood"
        );
    }
}
