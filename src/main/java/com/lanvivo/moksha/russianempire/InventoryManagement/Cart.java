/*
 * Gear item built by Stored; each new Cart also registers a Storage of its own in
 * StoragesManager.storagesCarries.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Cart extends Stored implements Gear{
    public Cart() {
        super(StaticApplication.getStaticResources().getString(R.string.item_cart_name),R.drawable.cart,StaticApplication.getStaticResources().getString(R.string.item_cart_description),1200, 200.0f,500.0f,4,1,"Cart");
        // Runs after super, so it uses the id and carrying already set by Stored; carrying is
        // truncated to an int capacity.
        StoragesManager.getInstance().storagesCarries.add(new Storage(this.id,(int)this.carrying));
    }
}
