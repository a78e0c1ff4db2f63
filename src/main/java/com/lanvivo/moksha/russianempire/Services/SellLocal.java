/*
 * Prices and carries out the sale of a whole locality the player owns. The constructor gathers the
 * player's buildings in the locality and the resources on roads that touch it, counts the bondmen
 * and free peasants living there, and from these sets the price and the label. make() hands the
 * gathered holdings to a gentleman of the locality and removes the locality from the player's
 * owned list. The lists are built once at construction, so a sale transfers the holdings as they
 * stood when the object was made.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import android.util.Log;

import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class SellLocal extends Service {

    /**
     * Locality being sold; builds and resources hold the player's holdings gathered for it by the
     * constructor.
     */
    int local_id;
    ArrayList<Building> builds;
    ArrayList<Resource> resources;

    public SellLocal(int local_id) {
        super("" , 0, R.drawable.deal, "SellLocal");
        this.local_id = local_id;
        buying = true;
        Local local = DataManager.getInstance().world.getLocalById(local_id);
        // For an unknown locality the constructor stops here, leaving the name empty, the price 0
        // and both lists null.
        if(local == null){
            Log.d("TAG", "Sell local null id = " + local_id);
            return;
        }

        builds = new ArrayList<>();
        resources = new ArrayList<>();

        // Only bondmen and free peasants living in the locality affect the price.
        int bondmans = SocialManager.getInstance().getHumans(local_id, Human.Position.Bondman).size();
        int free = SocialManager.getInstance().getHumans(local_id, Human.Position.Peasant).size();

        for(Building b : Status.getInstance().buildings){
            if(b.local_id == local_id){
                builds.add(b);
            }
        }

        for(Resource r : Status.getInstance().resources){
            Road road = DataManager.getInstance().world.getRoadById(r.road_id);
            // A resource counts when its road has this locality at either end.
            if(road.local1_id == local_id || road.local2_id == this.local_id) {
                resources.add(r);
            }
        }

        // Each holding adds a fixed amount, then a size markup is applied. For example, 2
        // buildings, 1 resource, 3 bondmen and 5 peasants give 9000 + 1900 + 4500 + 1500 = 16900.
        // A locality of size 10 gives a factor of 1.2, so the price becomes 20280 once truncated
        // back to an int.
        price += builds.size() * 4500 + resources.size() * 1900 + bondmans * 1500 + free * 300;
        float factor = 1 + (0.02f * local.size);
        price *= factor;
        name = StaticApplication.getStaticResources().getString(R.string.sell_local_text) + " " + local.name;

        this.local_id = local_id;
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        Log.d("TAG", "make sell local");
        Human hu;
        // The first gentleman found in the locality becomes the buyer; if there is none, one is
        // generated for it.
        ArrayList<Human> gentlemen = SocialManager.getInstance().getHumans(local_id, Human.Position.Gentleman);
       if(gentlemen.size() > 0){
            hu = gentlemen.get(0);
        } else {
            hu = SocialManager.getInstance().generateNewHuman( Human.Position.Gentleman, local_id);
        }
        // Each gathered holding is removed from the player's lists, given the buyer's id as owner
        // and added to the buyer's estate or resources.
        for(Building b : builds){
            Status.getInstance().buildings.remove(b);
            b.owner_id = hu.id;
            hu.estate.add(b);
        }
        for(Resource r : resources){
            Status.getInstance().resources.remove(r);
            r.owner_id = hu.id;
            hu.resources.add(r);
        }
        Log.d("TAG", "builds = " + builds.size() + "res = " + resources.size());

        // The result is true only if the locality id is found in ownLocals and removed. The
        // transfers above happen even when it is not found.
        Iterator<Integer> it = Status.getInstance().ownLocals.iterator();
        while(it.hasNext()){
            if(it.next() == local_id){
                it.remove();
                return true;
            }
        }
        return false;
    }
}
