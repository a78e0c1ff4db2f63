/*
 * Base description of a build job: a picture, a name, hours and material needs, and a class-name
 * string. Starting one hands the job and building id to the construction manager. Subclasses
 * override the empty finish and cancel hooks to apply their result to the building.
 */
package com.lanvivo.moksha.russianempire.ConstructionManagement;

import com.lanvivo.moksha.russianempire.ConstructionManager;

public class Construction {
    public int image;
    public String name;
    public int hours_work, wood_need, stone_need, metal_need;
    public int building_id;
    public String className;
    public Construction(int image, String name, int hours_work, int wood_need, int stone_need, int metal_need, String className){
        this.image = image;
        this.name = name;
        this.hours_work = hours_work;
        this.wood_need = wood_need;
        this.stone_need = stone_need;
        this.metal_need = metal_need;
        this.className = className;
    }
    public void onStart(int build_id){
        ConstructionManager.getInstance().beginProcess(this, build_id);
    }
    public void onFinish(int build_id){
    }
    public void onCancel(int build_id){
    }
}
