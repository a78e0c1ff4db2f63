package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;

/**
 * A deal service in which the player sells or lets out one building or resource by id. For a sale,
 * the item gets owner -1 and leaves the player's list. For a rent, ownership is not changed. The
 * sold-estate statistic increases in both cases.
 */
public class DealSell extends Service {
    public boolean isRent;
    public boolean isResource;
    public int id;

    public DealSell(int image_, String name_, int price_,boolean isRent_, boolean isResource_, int id_) {
        super(name_, price_, R.drawable.deal, "DealSell");
        image = image_;
        isRent = isRent_;
        isResource = isResource_;
        id = id_;
        // Sets the inherited buying flag, which DealBuy leaves alone.
        buying = true;
    }

    @Override
    public boolean make(Status status, Inventory inventory) {
        if (!isRent)
        {
            if (isResource)
            {
                Resource resource = DataManager.getInstance().world.getResourceById(id);
                resource.owner_id = -1;
                status.resources.remove(resource);
            }
            else
            {
                Building building = BuildingManager.getInstance().getBuildingById(id);
                building.owner_id = -1;
                status.buildings.remove(building);
            }
        }
        // Counted even when isRent is true and nothing changed hands.
        StatisticsManager.getInstance().selled_estate++;

        return true;
    }
}
