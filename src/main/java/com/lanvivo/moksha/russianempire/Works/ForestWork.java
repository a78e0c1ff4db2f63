/*
 * Forest-cutting job whose remaining hours, availability and completion all come from the forest's
 * cutted value, with each step handed to the world's cutForest for this forest id.
 */
package com.lanvivo.moksha.russianempire.Works;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Forest;

public class ForestWork extends InfoWork implements BaseWork {
    public Forest forest;
    public int place_id, progress;

    public ForestWork(Forest forest, int owner_id){
        super(owner_id, R.drawable.forest_work, "ForestWork");
        place_id = forest.id;
        this.forest = forest;
        isTemporary = false;
    }
    public int getHours(){
        // Hours equal the uncut share: cutted 30 gives 70. isAvailable and isFinished are exact
        // opposites around 100.
        return 100 - forest.cutted;
    }
    public boolean isAvailable(){
        return forest.cutted < 100;
    }
    public boolean isFinished(){
        return forest.cutted >= 100;
    }
    public void doWork(BaseStatus status, BaseInventory inventory){
        DataManager.getInstance().world.cutForest(place_id, status);
    }
}
