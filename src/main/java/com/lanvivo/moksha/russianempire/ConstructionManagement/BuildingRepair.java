/*
 * Describes a repair job that takes the given hours and materials and, on finish, sets the
 * building's condition straight to 100 rather than adding to it.
 */
package com.lanvivo.moksha.russianempire.ConstructionManagement;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.R;

public class BuildingRepair extends Construction {
    public BuildingRepair(String name, int hours_work, int wood_need, int stone_need, int metal_need) {
        super(R.drawable.construction_work, name, hours_work, wood_need, stone_need, metal_need, "BuildingRepair");
    }
    @Override
    public void onFinish(int build_id){
        BuildingManager.getInstance().getBuildingById(build_id).condition = 100;
    }
}
