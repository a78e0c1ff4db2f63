/*
 * Building action for praying in a church, which adds energy to that church and moves time
 * forward.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;
import WelsaVio.Church;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Pray extends BuildingAction {

    public Pray(){
        super(StaticApplication.getStaticResources().getString(R.string.building_action_pray), R.drawable.pray, "Pray");
    }

    @Override
    public boolean make(Status inhabitant, Building building, Inventory storage) {
        // The check compares exact classes, so a subclass of Church would not match. For any other
        // building nothing happens and false is returned.
        if(building.getClass() == Church.class){
            Church c = (Church)building;
            c.increaseEnergy(1);
            // The clock moves on by one moment only after the church gains 1 energy.
            Nature.getInstance().nextMoment();
            return true;
        }
        return false;
    }
}
