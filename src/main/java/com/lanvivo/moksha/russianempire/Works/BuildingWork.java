/*
 * Building job that is always available and never finishes; each work step only adds 10 to
 * progress_day and ignores the status and inventory it is given.
 */
package com.lanvivo.moksha.russianempire.Works;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;
import com.lanvivo.moksha.russianempire.R;

public class BuildingWork extends InfoWork implements BaseWork {
    public int building_id;
    public int progress_day = 0;

    public BuildingWork(int building_id, int owner_id){
        super(owner_id, R.drawable.shop_work, "BuildingWork");
        // Marked temporary, which the works list uses both for the days it shows and for the flag
        // it passes when the contract is broken.
        isTemporary = true;

        this.building_id = building_id;
    }

    public int getHours(){
        return 10;
    }
    public boolean isAvailable(){
        return true;
    }
    public boolean isFinished(){
        return false;
    }
    public void doWork(BaseStatus status, BaseInventory inventory) {
        progress_day = progress_day + 10;
    }
}
