/*
 * A building action that burns one Wood item from the inventory to warm the player. It reports
 * whether any wood was used.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wood;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Fire extends BuildingAction
{

    public Fire() {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_fire), R.drawable.cook, "Fire");
    }

    @Override
    public boolean make(Status status, Building building, Inventory inventory)
    {
        boolean success = false;
        // The counter rises on every attempt, including when no wood is found.
        StatisticsManager.getInstance().burned_woods++;
        if (inventory.findItemLike(new Wood()) != -1)
        {
            success = true;
            inventory.removeItem(inventory.findItemLike(new Wood()));
            // The +5 is applied only below 30, so the result can reach 34: 28 becomes 33.
            if (status.temperature < 30)
            status.temperature += 5;
        }
        return success;
    }


}
