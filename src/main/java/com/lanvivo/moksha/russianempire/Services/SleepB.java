/*
 * Animated building action for sleeping in a building.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class SleepB extends BuildingAction {

    public SleepB() {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_sleep), R.drawable.rest, "SleepB");
        animated = true;
    }

    @Override
    public boolean make(Status inhabitant, Building building, Inventory storage) {
        // Each use gives one hour of rest, against six for the paid Rest service. The building and
        // storage arguments are ignored, and the result is always true.
        inhabitant.restHour();
        return true;
    }
}
