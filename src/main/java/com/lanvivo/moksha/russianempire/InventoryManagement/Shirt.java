/*
 * Wear item with cost 500, weight 2.0, warm 5 and glory 0, in the order of Wear's constructor; it
 * adds no behaviour of its own.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Shirt extends Wear {
    public Shirt() {
        super(StaticApplication.getStaticResources().getString(R.string.item_shirt_name),
                R.drawable.shirt,
                StaticApplication.getStaticResources().getString(R.string.item_shirt_description),
                500,
                2.0f,
                5, 0,
                "Shirt"
        );
    }
}
