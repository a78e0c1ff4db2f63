/*
 * Wear item with cost 500, weight 1.0, warm 10 and glory 0, in the order of Wear's constructor; it
 * adds no behaviour.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Valenki extends Wear {
    public Valenki() {
        super(StaticApplication.getStaticResources().getString(R.string.item_valenki_name),
                R.drawable.valenki,
                StaticApplication.getStaticResources().getString(R.string.item_valenki_description),
                500, 1.0f,
                10, 0,
                "Valenki"
        );
    }
}
