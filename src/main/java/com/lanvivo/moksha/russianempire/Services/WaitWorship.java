/*
 * Building action for waiting at a church for a service, which spends an hour and then records the
 * inhabitant's visit.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;
import WelsaVio.Church;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class WaitWorship extends BuildingAction{

    public WaitWorship() {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_wait_worship), R.drawable.pray, "WaitWorship");
    }

    @Override
    public boolean make(Status inhabitant, Building building, Inventory storage) {
        // The hour passes before the church check, so it is spent even when the building is not a
        // church and make() returns false.
        Nature.getInstance().spendHour();
        if(building.getClass() == Church.class){
            Church c = (Church)building;
            c.visitWorship(inhabitant);
            return true;
        }
        return false;
    }
}
