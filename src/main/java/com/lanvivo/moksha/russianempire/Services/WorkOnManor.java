/*
 * Service for working on a manor building, with the wage shown in its label. make() either starts
 * a work entry with WorkManager or performs work on an existing one, and always returns true.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.WorkManager;

public class WorkOnManor extends Service {

    /**
     * This field hides Service.price, which the constructor sets to 0. The purchase itself is
     * therefore free, while this value holds the wage passed to WorkManager.
     */
    public int price = 0;
    public int building_id = 0;

    public WorkOnManor(int price, int building_id) {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_work_on_manor) + " " + String.valueOf(price) + " " + StaticApplication.getStaticResources().getString(R.string.money_secondary), 0, R.drawable.buildin_work, "WorkOnManor");
        this.price = price;
        this.building_id = building_id;
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        // When findWork returns false for this building, the work is started with this wage.
        // Otherwise doWorkOnManor runs for the inhabitant and storage.
        if(!WorkManager.getInstance().findWork(0, building_id, false)){
            WorkManager.getInstance().startWorkOnManor(0, 0, building_id, price);
        } else {
            WorkManager.getInstance().doWorkOnManor(0, building_id, inhabitant, storage);
        }
        return true;
    }
}
