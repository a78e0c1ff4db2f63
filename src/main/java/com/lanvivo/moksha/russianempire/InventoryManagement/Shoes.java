/*
 * FootWear item built from resource strings and positional values handed to FootWear's
 * constructor; it adds no fields and overrides nothing.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Shoes extends FootWear {
    public Shoes() {
        super(StaticApplication.getStaticResources().getString(R.string.item_shoes_name),
                R.drawable.shoes,
                StaticApplication.getStaticResources().getString(R.string.item_shoes_description),
                100, 0.5f,
                1,
                0, 0,
                "Shoes");
    }
}
