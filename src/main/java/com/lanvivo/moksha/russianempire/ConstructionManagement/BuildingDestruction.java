/*
 * Describes a demolition job that needs no wood, stone or metal; when its hours are done, the
 * building manager's destruction-finish routine runs on the building.
 */
package com.lanvivo.moksha.russianempire.ConstructionManagement;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.R;

public class BuildingDestruction extends Construction {
    public BuildingDestruction(String name, int hours_work) {
        super(R.drawable.construction_work, name, hours_work, 0, 0, 0, "BuildingDestruction");
    }
    @Override
    public void onFinish(int build_id){
        BuildingManager.getInstance().destructionFinish(build_id);
    }
}
