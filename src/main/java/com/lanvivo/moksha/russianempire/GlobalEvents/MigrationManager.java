/*
 * Moves people between locals once a season and reports the changes that touch the player's local.
 * Each person may relocate with a 1-in-9 chance, if they are a non-bondman owning exactly one
 * building. They go first to a neighbour picked by chooseLocal, otherwise to a random local,
 * taking an ownerless empty plot or else an ownerless house. A separate 1-in-20 chance lets anyone
 * claim an ownerless empty plot where they now live. checkLocalHuman records each move before
 * ownHouse transfers ownership, and showMigrationMessage turns the records into one message.
 */
package com.lanvivo.moksha.russianempire.GlobalEvents;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.util.Pair;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.Random;

public class MigrationManager {
    /**
     * This must run before ownHouse, which replaces the local and estate read here. Leaving the
     * player's local adds a loss and arriving adds a gain, so a move within the player's local
     * adds both. The loss carries h's first building type only when h owns more than one building,
     * otherwise null.
     */
    static void checkLocalHuman(Human h, Building last, ArrayList<Pair<Human, BuildingType>> acts, ArrayList<Pair<Human, BuildingType>> losses){
        if(h.local_id == Status.getInstance().local_id){
            Building build = null;
            if(h.estate.size() > 1)
                build = h.estate.get(0);
            losses.add(new Pair<>(h, build != null ? build.type : null));
        }
        if(last.local_id == Status.getInstance().local_id){
            acts.add(new Pair<>(h, last.type));
        }
    }

    /**
     * Candidates are the bound locals larger than current; exactly one such local is returned at
     * once, and with none, all bound locals become candidates. Then it checks church, tavern, mill
     * and shop in that order. For the first service that current lacks and a candidate has, the
     * first such candidate is returned. Example: current size 6 with neighbours of size 8 and 4
     * returns the size-8 local.
     */
    static Integer chooseLocal(Local current, ArrayList<Integer> locals){
        ArrayList<Local> check = new ArrayList<>();
        for(int i: locals){
            Local check_local = DataManager.getInstance().world.getLocalById(i);
            if(check_local.size > current.size)
                check.add(check_local);
        }
        if(check.size() == 1) return check.get(0).id;

        if(check.size() < 1){
            for(int i: locals)
                check.add(DataManager.getInstance().world.getLocalById(i));
        }

        if(BuildingManager.getInstance().getLocalBuilding(current.id, BuildingType.Church) == null){
            for(Local l: check){
                if(BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Church) != null)
                    return l.id;
            }
        }

        if(BuildingManager.getInstance().getLocalBuilding(current.id, BuildingType.Tavern) == null){
            for(Local l: check){
                if(BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Tavern) != null)
                    return l.id;
            }
        }

        if(BuildingManager.getInstance().getLocalBuilding(current.id, BuildingType.Mill) == null){
            for(Local l: check){
                if(BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Mill) != null)
                    return l.id;
            }
        }

        if(BuildingManager.getInstance().getLocalBuilding(current.id, BuildingType.Shop) == null){
            for(Local l: check){
                if(BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Shop) != null)
                    return l.id;
            }
        }

        // This is also reached when several larger locals exist but current already has all four
        // services.
        return -1;
    }

    /**
     * This requires h to own at least one building, since get(0) throws on an empty list. Only
     * that first building is set ownerless before the estate list is emptied. Every resource is
     * released, and h then takes b at full condition and moves to b's local.
     */
    static void ownHouse(Building b, Human h){
        Building old_building = h.estate.get(0);
        boolean resourses = false;
        if(h.resources.size() > 0)
            resourses = true;

        old_building.owner_id = -1;
        h.estate.clear();

        for(Resource i: h.resources){
            i.owner_id = -1;
        }
        h.resources.clear();

        b.owner_id = h.id;
        b.condition = 100;
        h.estate.add(b);
        h.local_id = b.local_id;

        // Owning any resource before the move earns exactly one ownerless resource in the new
        // local, if one is free. Someone who held three ends with at most one.
        if(resourses){
            ownLocalResource(b.local_id, h);
        }
    }

    static void ownLocalResource(int l_id, Human h){
        ArrayList<Resource> resources = DataManager.getInstance().world.getLocalResources(l_id);
        for(Resource r: resources){
            if(r.owner_id == -1){
                r.owner_id = h.id;
                h.resources.add(r);
                break;
            }
        }
    }

    /**
     * Nothing is shown when both lists are empty. Otherwise the message has a title with the
     * player's local status and name, then one line per gain and one per loss, each led by the
     * position name. A null type picks the arrive or lost text; a building type picks buy or sold
     * with that building's name.
     */
    static void showMigrationMessage(ArrayList<Pair<Human, BuildingType>> acts, ArrayList<Pair<Human, BuildingType>> losses){
        if(acts.size() == 0 && losses.size() == 0) return;
        String local_name = DataManager.getInstance().world.getLocalNameById(Status.getInstance().local_id);
        String local_flag = DataManager.getInstance().world.getLocalStatus(Status.getInstance().local_id);
        String msg = StaticApplication.getStaticResources().getString(R.string.migration_message_title, local_flag + " " + local_name) + "\n";
        for(Pair<Human, BuildingType> p: acts){
            if(p.second == null)
                msg += SocialManager.getPositionNameByType(p.first.position) + " " + p.first.name + " " + StaticApplication.getStaticResources().getString(R.string.migration_message_arrive, local_flag) + "\n";
            else
                msg += SocialManager.getPositionNameByType(p.first.position) + " " + p.first.name + " " + StaticApplication.getStaticResources().getString(R.string.migration_message_buy, BuildingManager.getInstance().getBuildingNameByType(p.second)) + "\n";
        }

        for(Pair<Human, BuildingType> p: losses){
            if(p.second == null)
                msg += SocialManager.getPositionNameByType(p.first.position) + " " + p.first.name + " " + StaticApplication.getStaticResources().getString(R.string.migration_message_lost, local_flag) + "\n";
            else
                msg += SocialManager.getPositionNameByType(p.first.position) + " " + p.first.name + " " + StaticApplication.getStaticResources().getString(R.string.migration_message_sold, BuildingManager.getInstance().getBuildingNameByType(p.second)) + "\n";
        }
        Status.getInstance().showMessage(msg);
    }

    public static void updateMigrationSeason(){
        ArrayList<Pair<Human, BuildingType>> acts = new ArrayList<>();
        ArrayList<Pair<Human, BuildingType>> losses = new ArrayList<>();

        for(Human h: SocialManager.getInstance().people){
            if(new Random().nextInt(9) == 0){
                if(h.estate.size() == 1 && h.position != Human.Position.Bondman){
                    Local current_local = DataManager.getInstance().world.getLocalById(h.local_id);
                    Integer go_to_local = chooseLocal(current_local, DataManager.getInstance().world.getBindedLocals(current_local.id));

                    boolean migrant = true;
                    if(go_to_local != -1){
                        Building empty = null;
                        Building house = null;
                        // Of several ownerless plots or houses, the last in list order is kept,
                        // and an empty plot is preferred over a house.
                        for (Building b : BuildingManager.getInstance().getLocalBuildings(go_to_local)) {
                            if (b.type == BuildingType.Empty && b.owner_id == -1)
                                empty = b;
                            if (b.type == BuildingType.House && b.owner_id == -1)
                                house = b;
                        }
                        if (empty != null){
                            checkLocalHuman(h, empty, acts, losses);
                            ownHouse(empty, h);
                        }else if (house != null){
                            checkLocalHuman(h, house, acts, losses);
                            ownHouse(house, h);
                        }else migrant = false;
                    }else migrant = false;

                    // No suitable neighbour: try a random local instead
                    if(!migrant){
                        // The random pick can be h's own local. If it has no free plot or house, h
                        // stays this season.
                        Local go_to_local_any = DataManager.getInstance().world.locals.get(new Random().nextInt(DataManager.getInstance().world.locals.size()));
                        Building empty = null;
                        Building house = null;
                        for(Building b: BuildingManager.getInstance().getLocalBuildings(go_to_local_any.id)){
                            if(b.type == BuildingType.Empty && b.owner_id == -1)
                                empty = b;
                            if(b.type == BuildingType.House && b.owner_id == -1)
                                house = b;
                        }
                        if(empty != null){
                            checkLocalHuman(h, empty, acts, losses);
                            ownHouse(empty, h);
                        }else if(house != null){
                            checkLocalHuman(h, house, acts, losses);
                            ownHouse(house, h);
                        }
                    }
                }
            }

            // This runs for everyone, bondmen included, and uses h's local after any move above.
            // The plot stays Empty at condition 100, so a non-bondman now holds more than one
            // estate. EstateManager can then develop their empty plots into businesses, and the
            // 1-in-9 move no longer applies to them.
            if(new Random().nextInt(20) == 0){
                Building empty = null;
                for(Building b: BuildingManager.getInstance().getLocalBuildings(h.local_id)){
                    if(b.type == BuildingType.Empty && b.owner_id == -1)
                        empty = b;
                }
                if(empty != null){
                    // A gain only: h stays, so it is never reported as a loss.
                    if(empty.local_id == Status.getInstance().local_id)
                        acts.add(new Pair<>(h, empty.type));
                    h.estate.add(empty);
                    empty.owner_id = h.id;
                    empty.condition = 100;
                }
            }

        }
        // All of the season's moves are reported together in a single message.
        showMigrationMessage(acts, losses);
    }
}
