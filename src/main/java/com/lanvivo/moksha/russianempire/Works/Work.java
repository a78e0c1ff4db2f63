/*
 * Generic paid job with a place, price and term; each work step adds 10 progress only when the
 * status's workHard call returns true, so ten such steps reach 100 and finish it.
 */
package com.lanvivo.moksha.russianempire.Works;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;
import com.lanvivo.moksha.russianempire.R;

public class Work extends InfoWork implements BaseWork {
    public int term;
    public int place_id;
    public boolean isTypeResource;
    public int progress;
    public int price;
    /**
     * This owner_id hides the one in InfoWork; the constructor sets both to the same value, and
     * code that sees the object as InfoWork reads the inherited one.
     */
    public int owner_id, worker_id;

    public Work(int owner_id, int worker_id, boolean isTypeResource, int place_id, int price, int term){
        super(owner_id, R.drawable.buildin_work, "Work");
        this.owner_id = owner_id;
        this.worker_id = worker_id;
        this.isTypeResource = isTypeResource;
        this.place_id = place_id;
        this.price = price;
        this.term = term;
    }
    public int getHours(){
        return 10;
    }
    public boolean isAvailable(){
        return progress < 100;
    }
    public boolean isFinished(){
        return progress >= 100;
    }
    public void doWork(BaseStatus status, BaseInventory inventory){
        if(status.workHard()){
            progress = progress + 10;
        }
    }
}
