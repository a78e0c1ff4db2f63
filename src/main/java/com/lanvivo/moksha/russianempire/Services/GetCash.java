/*
 * A building action that passes the inventory to building.getCash. It returns true whatever that
 * call does.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class GetCash extends BuildingAction{
    public GetCash()
    {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_get_cash), R.drawable.deal, "GetCash");
    }

    @Override
    public boolean make(Status status, Building building, Inventory inventory) {
        building.getCash(inventory);
        return true;
    }
}
