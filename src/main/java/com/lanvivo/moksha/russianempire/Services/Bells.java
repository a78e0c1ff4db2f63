/*
 * A building action that plays the bell sound through SoundManager. It ignores the status, the
 * building and the inventory, and it always reports success.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Bells extends BuildingAction
{

    public Bells() {
        // The label comes from a localized string; the bell drawable is the icon and "Bells" is
        // the class name.
        super(StaticApplication.getStaticResources().getString(R.string.building_action_bells), R.drawable.bell, "Bells");
    }

    @Override
    public boolean make(Status status, Building building, Inventory inventory)
    {
        SoundManager.getInstance().playBells();
        return true;
    }

}
