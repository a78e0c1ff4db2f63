/*
 * Stored gear item for a sleigh, built from string resources and fixed numbers, that also
 * registers a carrying storage when it is constructed.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Stored;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

class Sleigh extends Stored implements Gear {

    Sleigh() {
        super(StaticApplication.getStaticResources().getString(R.string.item_sleight_name),
                R.drawable.sledge,
                StaticApplication.getStaticResources().getString(R.string.item_sleight_description),
                1000, 150, 50, 4, 2, "Sleight");

        // Runs after super, so id and carrying are already set by Stored. Each Sleigh constructed
        // adds one Storage, with carrying truncated to int, to the shared StoragesManager list.
        StoragesManager.getInstance().storagesCarries.add(new Storage(id, (int) carrying));
    }
}
