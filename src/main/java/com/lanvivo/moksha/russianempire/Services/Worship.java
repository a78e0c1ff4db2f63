/*
 * Building action that holds a worship service in a church: it gives the church five energy,
 * starts the service and moves the clock on by an hour.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;
import WelsaVio.Church;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Worship extends BuildingAction {

    public Worship() {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_worship), R.drawable.pray, "Worship");
    }

    @Override
    public boolean make(Status inhabitant, Building building, Inventory storage) {
        // The check compares exact classes, so any other building, including a subclass of Church,
        // is left alone. In that case make() returns false without moving time, unlike
        // WaitWorship.
        if(building.getClass() == Church.class){
            Church c = (Church)building;
            c.increaseEnergy(5);
            c.startWorship();
            Nature.getInstance().nextHour();
            return true;
        }
        return false;
    }
}
