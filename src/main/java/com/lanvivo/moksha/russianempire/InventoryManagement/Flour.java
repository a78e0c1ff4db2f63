/*
 * Resource item priced 10 with weight 1, whose name, image and description come from the flour
 * resources; it has no use override.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Flour extends Item implements ResourceItem {
    public Flour() {
        super(StaticApplication.getStaticResources().getString(R.string.item_flour_name),
                R.drawable.flour,
                StaticApplication.getStaticResources().getString(R.string.item_flour_description),
                10,
                1,"Flour");
    }
}
