/*
 * Religion inventory item whose name and description come from string resources, with the copper
 * cross image and the key "CopperCross".
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.ReligionItem;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class CopperCross extends ReligionItem {
    public CopperCross(  ) {
        super( StaticApplication.getStaticResources().getString(R.string.item_copper_cross_name), R.drawable.copper_cross, StaticApplication.getStaticResources().getString(R.string.item_copper_cross_description), 100, 0.1f, 5, "CopperCross" );
    }
}
