/*
 * Describes a job that gives a building a new type. On finish it sets that type, lets the building
 * manager fill the building, and makes sure at least one storage exists.
 */
package com.lanvivo.moksha.russianempire.ConstructionManagement;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;

public class BuildingConstruction extends Construction {
    public BuildingType building;
    public BuildingConstruction(int image, String name, int hours_work, int wood_need, int stone_need, int metal_need, BuildingType building) {
        super(image, name, hours_work, wood_need, stone_need, metal_need, "BuildingConstruction");
        this.building = building;
    }
    @Override
    public void onFinish(int build_id){
        Building build = BuildingManager.getInstance().getBuildingById(build_id);
        build.type = building;
        BuildingManager.getInstance().fillBuilding(build);
        // A small storage is added only when the building has none, so any existing storages are
        // left as they are.
        if(StoragesManager.getInstance().getStoragesForBuilding(build_id).size() <= 0){
            StoragesManager.getInstance().addStorage(build_id, Storage.StoreSize.little);
        }
    }
    @Override
    public void onCancel(int build_id)
    {
        // Cancelling reuses the same routine that ends a demolition.
        BuildingManager.getInstance().destructionFinish(build_id);
    }
}
