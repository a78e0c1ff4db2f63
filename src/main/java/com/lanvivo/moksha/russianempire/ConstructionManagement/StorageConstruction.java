/*
 * Describes a storage build job drawn with the barn picture; when it finishes, it adds a small
 * storage to the building, whether or not the building already has one.
 */
package com.lanvivo.moksha.russianempire.ConstructionManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;

public class StorageConstruction extends Construction {
    public StorageConstruction(String name, int hours_work, int wood_need, int stone_need, int metal_need) {
        super(R.drawable.barn, name, hours_work, wood_need, stone_need, metal_need, "StorageConstruction");
    }
    @Override
    public void onFinish(int build_id){
        StoragesManager.getInstance().addStorage(build_id, Storage.StoreSize.little);
    }
}
