/*
 * Defines a passport inventory item whose name and description come from string resources, with a
 * fixed icon, numbers and type key.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

class Pasport extends Item{
    Pasport(){
        super(StaticApplication.getStaticResources().getString(R.string.item_pasport_name),
                R.drawable.pasport,StaticApplication.getStaticResources().getString(R.string.item_pasport_description)
                ,30,0.1f,"Pasport");
    }
}
