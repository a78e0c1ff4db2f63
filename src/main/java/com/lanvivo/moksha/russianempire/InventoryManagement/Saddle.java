/*
 * Gear item with cost 100 and weight 5.0, taken directly by Item's constructor; it overrides
 * nothing, so its use returns false.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Saddle extends Item implements Gear {
    public Saddle() {
        super(StaticApplication.getStaticResources().getString(R.string.item_saddle_name),
                R.drawable.saddle,
                StaticApplication.getStaticResources().getString(R.string.item_saddle_description),
                100, 5.0f,
                "Saddle");
    }
}
