/*
 * Feed item that also counts as a resource item, taking its name and description from string
 * resources, with the corn image and the key "Corn".
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Feed;
import com.lanvivo.moksha.russianempire.InventoryManagement.ResourceItem;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Corn extends Feed implements ResourceItem {
    public Corn() {
        super( StaticApplication.getStaticResources().getString(R.string.item_corn_name), R.drawable.corn, StaticApplication.getStaticResources().getString(R.string.item_corn_description), 5, 1f, "Corn" );
    }
}
