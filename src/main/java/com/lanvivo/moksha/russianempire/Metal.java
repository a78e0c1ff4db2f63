/*
 * Defines the metal resource item; its name and description are read from string resources when it
 * is built, and a drawable, the values 50 and 25f and the key "Metal" go directly to Item's
 * constructor.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.ResourceItem;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

class Metal extends Item implements ResourceItem {

    /**
     * Takes no arguments, so every Metal gets the same values; it needs StaticApplication's static
     * resources to be available when it is built.
     */
    Metal() {
        super(StaticApplication.getStaticResources().getString(R.string.item_metal_name),
                R.drawable.firewood,
                StaticApplication.getStaticResources().getString(R.string.item_metal_description),
                50,
                25f,
                "Metal");
    }
}
