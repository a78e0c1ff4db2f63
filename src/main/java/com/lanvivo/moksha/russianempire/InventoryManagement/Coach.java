/*
 * Gear vehicle priced 20000; like Cart and Chaise it registers a carrying Storage when
 * constructed.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Coach extends Stored implements Gear{
    public Coach() {
        super(StaticApplication.getStaticResources().getString(R.string.item_coach_name),R.drawable.coach,StaticApplication.getStaticResources().getString(R.string.item_coach_description),20000, 600.0f,20.0f,4,3,"Coach");
        // Capacity is the carrying value truncated to int, so 20.7 would give 20.
        StoragesManager.getInstance().storagesCarries.add(new Storage(this.id,(int)this.carrying));
    }
}
