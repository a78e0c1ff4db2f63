package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.LoanRentManagement.Rent;
import com.lanvivo.moksha.russianempire.LoanRentManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;

/**
 * A deal service that purchases or rents one building or resource by id. A rent records a Rent
 * from the current owner to the player. Either way, ownership moves to the player and the item
 * joins the player's list.
 */
public class DealBuy extends Service {
    public boolean isRent;
    public boolean isResource;
    public int id;
    public int rent_days;

    public DealBuy(int image_, String name_, int price_,boolean isRent_, boolean isResource_, int id_, int rent_days_) {
        super(name_, price_, R.drawable.deal, "DealBuy");
        // This replaces the deal icon passed to super with the caller's image.
        image = image_;
        isRent = isRent_;
        isResource = isResource_;
        id = id_;
        rent_days = rent_days_;
    }

    @Override
    public boolean make(Status status, Inventory inventory) {
        if (isResource)
        {
            Resource resource = DataManager.getInstance().world.getResourceById(id);
            if (isRent)
            {
                // The Rent is created before owner_id is overwritten, so it captures the previous
                // owner as the lessor.
                LoanRentManager.getInstance().addRent(new Rent(resource.owner_id, status.id, rent_days, resource.id, isResource));
                StatisticsManager.getInstance().rent_estate++;
            }
            else
            {
                StatisticsManager.getInstance().buyed_estate++;
            }
            // Renting also sets the player as owner here, exactly as buying does.
            resource.owner_id = status.id;
            status.resources.add(resource);
        }
        else
        {
            Building building = BuildingManager.getInstance().getBuildingById(id);
            if (isRent)
            {
                LoanRentManager.getInstance().addRent(new Rent(building.owner_id, status.id, rent_days, building.id, isResource));
                StatisticsManager.getInstance().rent_estate++;
            }
            else
            {
                StatisticsManager.getInstance().buyed_estate++;
            }
            building.owner_id = status.id;
            status.buildings.add(building);
        }
        return true;
    }
}
