/*
 * Models a placed building in the town: its kind, owner, placement beside the road, condition,
 * stock of goods, services and actions, and the cash it collects. Each construction takes the next
 * value of a shared counter as its id. isOpenNow decides whether trade can happen by checking
 * where the owner and any workers contracted for this building currently are. It reads the
 * player's position from Status and everyone else's from SocialManager. Cash builds up on the
 * building until getCash moves it into an inventory.
 */
package WelsaVio;

import android.util.Log;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Services.BuildingAction;
import com.lanvivo.moksha.russianempire.Services.Service;
import com.lanvivo.moksha.russianempire.ShopManagement.Purchasable;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.BuildingWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;

import java.util.ArrayList;
import java.util.Random;

public class Building implements Purchasable{

    /////ARCHITECTURE//////
    public int id;
    /**
     * Shared by every Building and subclass, so ids are unique across them and follow construction
     * order; nothing here resets it.
     */
    public static int count = 0;

    /**
     * Takings held by the building; IncomeManager adds item costs and service prices here, and
     * getCash empties it.
     */
    public int cash = 0;

    /////STATS/////

    public int condition = 100;
    /**
     * Random distance from the road, 0 to 79 inclusive, chosen in each constructor.
     */
    public int offsetFromRoad = 0;

    /////SIMPLE FIELDS////
    public boolean isPrivate = true;
    /**
     * Compared with the Status id to tell whether the player owns the building; otherwise it is
     * looked up as a Human in SocialManager.
     */
    public int owner_id;
    public BuildingType type;
    public float rich;
    public int position;
    public int local_id;
	public boolean sideLeft; //true - left, false - right

    public ArrayList<Item> goods;

    public ArrayList<Service> services;

    public ArrayList<BuildingAction> actions;

    /// GENERATORS/////

    public Building (BuildingType type)
    {
        // Minimal constructor: owner_id, position, local_id and rich keep their default zero
        // values, and isPrivate stays true.
        this.type = type;
        this.sideLeft = true;
        goods = new ArrayList<Item>();
        services = new ArrayList<Service>();
        actions = new ArrayList<BuildingAction>();
        Random rand = new Random();
        offsetFromRoad = rand.nextInt(80);

        // Post-increment, so the first building gets id 0, the next 1, and so on.
        id = count++;
    }

    /**
     * Full constructor used by the subclasses; it fills every placement field, while condition and
     * cash keep their initial 100 and 0.
     */
    public Building(boolean nprivate, int _owner_id, BuildingType _type,  int _local_id,  int _position, boolean _sideLeft, float _rich)
    {
        isPrivate = nprivate;
        owner_id = _owner_id;
        type = _type;
        local_id = _local_id;
        position = _position;
        sideLeft = _sideLeft;
        rich = _rich;

        goods = new ArrayList<Item>();
        services = new ArrayList<Service>();
        actions = new ArrayList<BuildingAction>();
        Random rand = new Random();

        offsetFromRoad = rand.nextInt(80);

        id = count++;
    }

    public void getCash(Inventory inventory)
    {
        // The whole balance is passed at once, and resetting to zero afterwards keeps the same
        // takings from being collected twice.
        inventory.earnMoney(cash);
        cash = 0;
    }


    /**
     * Returns true when the owner, or a worker contracted for this building, is currently inside
     * it. The player is located through Status curLocation and curId, anyone else through their
     * Human currentLocation and cur_location_id.
     */
    public boolean isOpenNow()
    {
        Log.d ("TAG" , "" + owner_id + " " + Status.getInstance().id);
        if (owner_id == Status.getInstance().id)
        {
            if (Status.getInstance().curLocation == Human.Location.Building)
            {
                if (Status.getInstance().curId == id)
                {
                    return true;
                }
            }
        }
        else
        {
            Human temp = SocialManager.getInstance().getHumanById(owner_id);
            // A missing owner ends the check with false before any workers are examined.
            if (temp ==null) {return false; }
            if (temp.currentLocation == Human.Location.Building)
            {
                if (temp.cur_location_id == id)
                {
                    return true;
                }
            }
        }

        //CHECK WORKERS/////
        ArrayList<WorkContract> contractArrayList = WorkManager.getInstance().getAllContractsWithId(owner_id);
        // Only contracts whose work belongs to this owner, is exactly a BuildingWork (getClass
        // equality, so subclasses do not match) and names this building's id are considered.
        for (WorkContract contract: contractArrayList) {
            if (contract.work.owner_id == owner_id)
            {
                if (contract.work.getClass() == BuildingWork.class)
                {
                    if (((BuildingWork) contract.work).building_id == id)
                    {
                        if (contract.worker_id == Status.getInstance().id)
                        {
                            if (Status.getInstance().curLocation == Human.Location.Building)
                            {
                                if (Status.getInstance().curId == id)
                                {
                                    return true;
                                }
                            }
                        }
                        else
                        {
                            Human temp = SocialManager.getInstance().getHumanById(contract.worker_id);
                            // An unknown worker returns false at once, so contracts later in the
                            // list are not checked.
                            if (temp ==null) {return false; }

                            if (temp.currentLocation == Human.Location.Building)
                            {
                                if (temp.cur_location_id == id)
                                {
                                    return true;
                                }
                            }
                        }
                    }

                }
            }
        }


        // Reached when neither the owner nor any matching worker is in this building.
        return false;

    }


}
