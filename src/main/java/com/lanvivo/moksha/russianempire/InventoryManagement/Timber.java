/*
 * ResourceItem with cost 30 and weight 30, where the int argument widens to the float 30.0 in
 * Item's constructor; it overrides nothing.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Timber extends Item implements ResourceItem {
    public Timber() {
        super(StaticApplication.getStaticResources().getString(R.string.item_timber_name),
                R.drawable.timber,
                StaticApplication.getStaticResources().getString(R.string.item_timber_description),
                30, 30,
                "Timber"
        );
    }
}
