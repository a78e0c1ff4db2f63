/*
 * Feed that is also a ResourceItem, priced 3 with weight 1, with its name, image and description
 * read from string resources.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Hay extends Feed implements ResourceItem {
    public Hay() {
        super(StaticApplication.getStaticResources().getString(R.string.item_hay_name),
                R.drawable.hay,
                StaticApplication.getStaticResources().getString(R.string.item_hay_description),
                3,
                1,"Hay");
    }
}
