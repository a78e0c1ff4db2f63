/*
 * Religion item for a silver cross whose name and description come from string resources, with
 * fixed numeric values and a "SilverCross" key passed to ReligionItem.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.ReligionItem;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

class SilverCross extends ReligionItem {

    SilverCross() {
        super(StaticApplication.getStaticResources().getString(R.string.item_silver_cross_name),
                R.drawable.silver_cross,
                StaticApplication.getStaticResources().getString(R.string.item_sivler_cross_description), 1000, 0.1f, 15, "SilverCross");
    }
}
