/*
 * Describes a barn build job drawn with the barn picture; when its process finishes, it registers
 * a new barn of the chosen size on that building through the animal manager.
 */
package com.lanvivo.moksha.russianempire.ConstructionManagement;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.R;

public class BarnConstruction extends Construction {
    public AnimalManager.BarnSize size = AnimalManager.BarnSize.little;
    public BarnConstruction(String name, int hours_work, int wood_need, int stone_need, int metal_need, AnimalManager.BarnSize size) {
        super(R.drawable.barn, name, hours_work, wood_need, stone_need, metal_need, "BarnConstruction");
        this.size = size;
    }
    @Override
    public void onFinish(int build_id){
        AnimalManager.getInstance().addNewBarn(build_id, size);
    }
}
