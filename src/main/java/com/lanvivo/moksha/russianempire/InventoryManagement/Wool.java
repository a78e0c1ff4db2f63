/*
 * ResourceItem with cost 25 and weight 2, which Item's constructor widens to 2.0f; it is built
 * from resource strings and overrides nothing.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Wool extends Item implements ResourceItem {
    public Wool() {
        super(StaticApplication.getStaticResources().getString(R.string.item_wool_name),
                R.drawable.wool,
                StaticApplication.getStaticResources().getString(R.string.item_wool_description),
                25, 2,
                "Wool");
    }
}
