/*
 * Animated building action that moves the world clock on by a whole day in one use.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class ModelingDay extends BuildingAction{


    public ModelingDay() {
        super(StaticApplication.getStaticResources().getString(R.string.modeling_day), R.drawable.clocks, "ModelingDay");
        animated = true;
    }

    @Override
    public boolean make(Status inhabitant, Building building, Inventory storage) {
        // The day passes as twenty-four single-hour steps of spendHourWithoutStatus. The
        // inhabitant, building and storage arguments are ignored, and the result is always true.
        for(int i = 0; i < 24; i++){
            Nature.getInstance().spendHourWithoutStatus();
        }
        return true;
    }
}
