/*
 * Gear item priced 700; every construction adds one Storage entry, keyed by this item's id, to the
 * shared storagesCarries list.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Chaise extends Stored implements Gear{
    public Chaise() {
        super(StaticApplication.getStaticResources().getString(R.string.item_chaise_name),R.drawable.chaise,StaticApplication.getStaticResources().getString(R.string.item_chaise_description),700, 100.0f,150.0f,1,2,"Chaise");
        // The capacity is the carrying value cast to int, so any fraction is dropped, for example
        // 150.9 would give 150.
        StoragesManager.getInstance().storagesCarries.add(new Storage(this.id,(int)this.carrying));
    }
}
