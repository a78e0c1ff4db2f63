package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.InventoryManagement.Flour;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class CookBread extends BuildingAction {

    public CookBread()
    {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_cook_bread), R.drawable.cook, "CookBread");
    }

    @Override
    public boolean make(Status status, Building building, Inventory inventory) {
        boolean result = false;
        // Turns one Flour into one Bread. Without flour, nothing changes, no work is charged and
        // the result is false.
        int pos = inventory.findItemLike(new Flour());
        if (pos != -1)
        {
            result = true;
            status.workMiddle();
            // pos came from the search above, so removal happens before any other inventory
            // change.
            inventory.removeItem(pos);
            inventory.addItem(new Bread());
        }
        return result;
    }

}
