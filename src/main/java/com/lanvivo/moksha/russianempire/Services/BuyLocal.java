/*
 * A service that buys a whole locality. The constructor gathers the estate of the locality's first
 * Gentleman, counts its bondmen and peasants, and fixes the price and label. make later transfers
 * the gathered items.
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

public class BuyLocal extends Service {
    int local_id;
    ArrayList<Building> builds;
    ArrayList<Resource> resources;

    public BuyLocal(int local_id_) {
        super("", 0, R.drawable.deal, "BuyLocal");
        local_id = local_id_;
        builds = new ArrayList<Building>();
        resources = new ArrayList<Resource>();
        Local local = DataManager.getInstance().world.getLocalById(local_id);
        int bondmans = SocialManager.getInstance().getHumans(local_id, Human.Position.Bondman).size();
        int peasants = SocialManager.getInstance().getHumans(local_id, Human.Position.Peasant).size();
        ArrayList<Human> gentlemans = SocialManager.getInstance().getHumans(local_id, Human.Position.Gentleman);
        Log.d("TAG", "buy_local gentlemans = " + gentlemans.size() + " local = " + local_id);
        // With no Gentleman present, builds and resources stay empty and the price comes from the
        // people counts alone.
        if (gentlemans.size() > 0) {
            Human human = gentlemans.get(0);
            for (Building building : human.estate) {
                if (building.local_id == local_id)
                    builds.add(building);
            }
            for (Resource resource : human.resources) {
                Road road = DataManager.getInstance().world.getRoadById(resource.road_id);
                // A resource belongs to the locality when its road touches it at either end.
                if (road.local1_id == local_id || road.local2_id == local_id)
                    resources.add(resource);
            }
        }
        // The price is fixed at construction time. For 2 buildings, 1 resource, 10 bondmen and 5
        // peasants, the base is 10000 + 2000 + 17000 + 2000 = 31000.
        price = builds.size()*5000 + resources.size()*2000 + bondmans*1700 + peasants*400;
        float percent_inc = local.size*0.02f;
        // The price rises 2% per unit of local.size: with size 5, 31000 becomes 34100, truncated
        // by the int cast.
        price = (int)(price*(1.0f + percent_inc));
        name = StaticApplication.getStaticResources().getString(R.string.buy_local_text) + " " + local.name + "(" + bondmans + " " + StaticApplication.getStaticResources().getString(R.string.local_people_count) + ")";
    }

    @Override
    public boolean make(Status status, Inventory inventory) {
        Log.d("TAG", "make buy local");
        // Each building gathered in the constructor is appended to the Status singleton's list and
        // its owner set to the given status's id; make always returns true.
        for (Building building: builds)
        {
            Status.getInstance().buildings.add(building);
            building.owner_id = status.id;
        }
        for (Resource resource: resources)
        {
            Status.getInstance().resources.add(resource);
            resource.owner_id = status.id;
        }
        Log.d("TAG", "builds = " + builds.size() + " res = " + resources.size());
        status.ownLocals.add(local_id);
        return true;
    }
}
