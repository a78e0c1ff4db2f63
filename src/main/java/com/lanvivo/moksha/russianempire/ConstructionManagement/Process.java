/*
 * Tracks one construction job on a building as a work item. Materials arrive through the add
 * methods, each capped at the job's need. Each doWork call marks the status as working hard and
 * adds one hour, capped at hours_work. isAvailable keeps worked hours from getting ahead of the
 * share of wood delivered. Polling isFinished fires the construction's finish hook.
 */
package com.lanvivo.moksha.russianempire.ConstructionManagement;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Works.BaseWork;
import com.lanvivo.moksha.russianempire.Works.InfoWork;

public class Process extends InfoWork implements BaseWork{
    public Construction construction;
    public int ready_work = 0;
    public int ready_wood = 0;
    public int ready_stone = 0;
    public int ready_metal = 0;
    public int build_id;
    public Process(Construction construction, int build_id, int id){
        super(id, R.drawable.construction_work, "Process");
        this.construction = construction;
        this.build_id = build_id;
    }
    boolean finished = false;
    @Override
    public boolean isFinished(){
        // Only hours and wood are checked. Several callers poll this, so onFinish runs only on
        // the first true.
        if(!finished&&ready_work>=construction.hours_work&&ready_wood>=construction.wood_need){
            finished = true;
            construction.onFinish(build_id);
        }
        return finished;
    }
    // Work hours available are limited by the share of wood already delivered
    @Override
    public boolean isAvailable() {
        // Example: wood_need 10, ready_wood 4 and hours_work 20 give a share of 0.4, so up to 8
        // hours may be worked, and work is offered while ready_work is below 8. With no wood
        // needed, all the hours are allowed.
        float informHoursWork = 1.0f;
        if(construction.wood_need!=0){
            informHoursWork = (float)ready_wood/(float)construction.wood_need;
            if(!(informHoursWork<1.0f)) informHoursWork = 1.0f;
        }
        int informHours = (int)((float)construction.hours_work*informHoursWork);
        return informHours>ready_work;
    }
    @Override
    public int getHours(){
        // Reports 1.5 times the job's hours, truncated, so a 10-hour job gives 15.
        return (int)((float)construction.hours_work*1.5f);
    }
    public void addWood(int amount){
        // Surplus is dropped once the need is met; for example, need 10, have 8, adding 5 leaves
        // 10.
        if(construction.wood_need>ready_wood+amount) ready_wood+=amount;
        else ready_wood = construction.wood_need;
    }
    public void addStone(int amount){
        if(construction.stone_need>ready_stone+amount) ready_stone+=amount;
        else ready_stone = construction.stone_need;
    }
    public void addMetal(int amount){
        if(construction.metal_need>ready_metal+amount) ready_metal+=amount;
        else ready_metal = construction.metal_need;
    }
    @Override
    public void doWork(BaseStatus status, BaseInventory inventory){
        status.workHard();
        if(ready_work+1<=construction.hours_work) ready_work++;
        else ready_work = construction.hours_work;
    }
}
