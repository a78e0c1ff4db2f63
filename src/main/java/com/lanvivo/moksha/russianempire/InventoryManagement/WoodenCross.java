/*
 * ReligionItem with cost 20, weight 0.1 and luck 3, in the order of ReligionItem's constructor; it
 * overrides nothing, so its use returns false.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class WoodenCross extends ReligionItem {
    public WoodenCross() {
        super(StaticApplication.getStaticResources().getString(R.string.item_wooden_cross_name),
                R.drawable.wooden_cross,
                StaticApplication.getStaticResources().getString(R.string.item_wooden_cross_description),
                20, 0.1f, 3,
                "WoodenCross"
        );
    }
}
