/*
 * Tracks the player's position along a settlement's single street and turns movement into game
 * effects. curPos runs from 0 to village.size-1. Forward and back change it by one and finish the
 * hosting activity when the player walks past either end. Left and right open the interior screen
 * of the building on that side. Every move first advances the shared clock through
 * Nature.nextMoment. The getters read the building list to label the buttons and the position and
 * to find neighbouring buildings; the activity calls them after each move to redraw.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class VillageMovingManager {

    Activity activity;
    /**
     * Each visit starts at position 0, the first house.
     */
    public int curPos = 0, local_id;
    World2 world;
    /**
     * May be null when getLocalById finds no settlement. getCurrentPositionName checks for this;
     * the other methods read village without a check.
     */
    Local village;
    public boolean isChurchMode = false;
    BuildingManager buildManager;
    /**
     * Buildings of this settlement, filtered once at construction. getLeftBuilding and
     * getRightBuilding use this copy, while the other methods scan the full shared list each time.
     */
    ArrayList<Building> localBuilds;

    public VillageMovingManager(Activity _activity, int loc_id){
        local_id = loc_id;
        activity = _activity;
        buildManager = BuildingManager.getInstance();
        world = DataManager.getInstance().world;
        village = world.getLocalById(local_id);
        // Moves the animals that follow the player to position 0 on entry.
        AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, GeoType.Village, local_id, curPos);
        ArrayList<Building> buildings = buildManager.buildings;
        localBuilds = new ArrayList<>();
        for (Building building : buildings){
            if (building.local_id == local_id)
                localBuilds.add(building);
        }
    }

    /**
     * The clock advances even when this step leaves the settlement. For example, with size 5 the
     * positions are 0 to 4, and a forward step at 4 finishes the activity instead of moving. The
     * church distance is updated in both cases.
     */
    public void moveForward(){
        Nature.getInstance().nextMoment();
        if (curPos < village.size-1){
            curPos++;
            AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, GeoType.Village, local_id, curPos);
        } else {
            activity.finish();
        }
        if (isChurchMode) updateChurchDistance();
    }

    /**
     * At position 0 the step leaves the settlement. Otherwise it moves one back and brings the
     * player's animals along. No church distance update happens here.
     */
    public void moveBack(){
        Nature.getInstance().nextMoment();
        if (curPos == 0){
            activity.finish();
        }
        else {
            curPos--;
            AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, GeoType.Village, local_id, curPos);
        }
    }

    /**
     * Looks for a building on the left at the current position and opens InterriorActivity with
     * its id. A PrioryGates building ends the search, so it cannot be entered. When nothing stands
     * there, only the clock advances.
     */
    public void moveLeft(){
        Nature.getInstance().nextMoment();
        ArrayList<Building> buildings = buildManager.buildings;
        for (Building building : buildings){
            if (building.local_id == local_id && building.position == curPos && building.sideLeft){
                if (building.type == BuildingType.PrioryGates) return;
                Intent intent = new Intent(activity, InterriorActivity.class);
                Log.d("TAG", "Building inside: " + String.valueOf(building.id));
                intent.putExtra("building_id", building.id);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * Mirror of moveLeft for buildings whose sideLeft is false.
     */
    public void moveRight(){
        Nature.getInstance().nextMoment();
        ArrayList<Building> buildings = buildManager.buildings;
        for (Building building : buildings){
            if (building.local_id == local_id && building.position == curPos && !building.sideLeft){
                if (building.type == BuildingType.PrioryGates) return;
                Intent intent = new Intent(activity, InterriorActivity.class);
                Log.d("TAG", "Building inside: " + String.valueOf(building.id));
                intent.putExtra("building_id", building.id);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Position shown to the player is 1-based. With size 10 and curPos 2 it shows 3, or 8 when the
     * player's direction is reversed.
     */
    public String getCurrentPositionName(){
        // With no settlement loaded, the name is left blank.
        if (village == null) return "";
        int result;
        if (Status.getInstance().isReverse) result = village.size - 1 - curPos;
        else result = curPos;
        return village.name + " " + String.valueOf(result + 1) + " " + StaticApplication.getStaticResources()
                .getString(R.string.village_manager_houses);
    }

    /**
     * Matches moveForward: the "forward" label appears while a further position exists, otherwise
     * the leave label. A settlement of size 1 always shows the leave label.
     */
    public String getBtnForwardName(){
        if (village.size - 1 > curPos)
            return StaticApplication.getStaticResources().getString(R.string.village_manager_forward);
        else return StaticApplication.getStaticResources()
                .getString(R.string.village_manager_lost_village);
    }

    /**
     * Matches moveBack: at position 0 the back button leaves the settlement.
     */
    public String getBtnBackName(){
        if (curPos == 0) return StaticApplication.getStaticResources()
                .getString(R.string.village_manager_lost_village);
        else return StaticApplication.getStaticResources()
                .getString(R.string.village_manager_back);
    }

    /**
     * Returns the first House or Manor at the current position owned by the player's id, or null.
     * The activity passes it to the horse module.
     */
    public Building getPlayersHouse(){
        for (Building building : buildManager.buildings){
            if (building.local_id == local_id && building.position == curPos &&
                    (building.type == BuildingType.House || building.type == BuildingType.Manor)
                    && building.owner_id == Status.getInstance().id) {
                Log.d("TAG", "player building " + String.valueOf(building.position) + " "
                        + String.valueOf(building.local_id) + " " + String.valueOf(building.owner_id) );
                return building;
            }
        }
        return null;
    }



    /**
     * Uses the first left-side building at the current position whose type has a label. A type
     * with no label here, such as PrioryGates, is skipped and the scan goes on; an empty string
     * means no labelled building on that side.
     */
    public String getBtnLeftName(){
        ArrayList<Building> buildings = buildManager.buildings;
        for (Building building : buildings){
            if (building.local_id == local_id && building.position == curPos){
                if (building.sideLeft){
                    if (building.type == BuildingType.Empty)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_land);
                    else if (building.type == BuildingType.Church)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_church);
                    else if (building.type == BuildingType.Tavern)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_tavern);
                    else if (building.type == BuildingType.Station)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_station);
                    else if (building.type == BuildingType.Shop)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_shop);
                    else if (building.type == BuildingType.Adminisration)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_admin);
                    else if (building.type == BuildingType.House)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_house);
                    else if (building.type == BuildingType.Manor)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_manor);
                    else if (building.type == BuildingType.Mill)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_mill);
                    else if (building.type == BuildingType.Hospital)
                        return StaticApplication.getStaticResources()
                                .getString(R.string.village_manager_go_to_hospital);
                }
            }
        }
        return "";
    }

    /**
     * Same scan for the right side. It adds a label for PrioryHouse, which the left side lacks.
     */
    public String getBtnRightName(){
        ArrayList<Building> buildings = buildManager.buildings;
        for (Building building : buildings){
            if (building.local_id == local_id && building.position == curPos){
                if (!building.sideLeft){
                    if (building.type == BuildingType.Empty)
                        return StaticApplication.getStaticResources()
                                .getString(R.string.village_manager_go_to_land);
                    else if (building.type == BuildingType.Church)
                        return StaticApplication.getStaticResources()
                                .getString(R.string.village_manager_go_to_church);
                    else if (building.type == BuildingType.Tavern)
                        return StaticApplication.getStaticResources()
                                .getString(R.string.village_manager_go_to_tavern);
                    else if (building.type == BuildingType.Station)
                        return StaticApplication.getStaticResources()
                                .getString(R.string.village_manager_go_to_station);
                    else if (building.type == BuildingType.Shop)
                        return StaticApplication.getStaticResources()
                                .getString(R.string.village_manager_go_to_shop);
                    else if (building.type == BuildingType.Adminisration)
                        return StaticApplication.getStaticResources()
                                .getString(R.string.village_manager_go_to_admin);
                    else if (building.type == BuildingType.House)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_house);
                    else if (building.type == BuildingType.Manor)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_manor);
                    else if (building.type == BuildingType.Mill)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_mill);
                    else if (building.type == BuildingType.Hospital)
                        return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_hospital);
                    else if (building.type == BuildingType.PrioryHouse)
                        return StaticApplication.getStaticResources()
                                .getString(R.string.village_manager_go_to_priory_building);
                }
            }
        }
        return "";
    }

    /**
     * Looks at curPos + offset in the snapshot taken at construction and returns the first
     * left-side match, or null. With offset 0 and curPos 3, it checks position 3.
     */
    public Building getLeftBuilding(int offset){
        for (Building building : localBuilds){
            if (building.position == curPos + offset && building.sideLeft){
                return building;
            }
        }
        return null;
    }

    public Building getRightBuilding(int offset){
        for (Building building : localBuilds){
            if (building.position == curPos + offset && !building.sideLeft){
                return building;
            }
        }
        return null;
    }

    /**
     * Passes the absolute street distance to the settlement's church to the sound manager. For a
     * church at 7 and curPos 3, the distance is 4. Nothing happens when the settlement has no
     * church.
     */
    void updateChurchDistance(){
        Building building = BuildingManager.getInstance().getLocalBuilding(local_id, BuildingType.Church);
        if (building != null){
            int curPosChurch = building.position > curPos ? building.position - curPos : curPos - building.position;
            SoundManager.getInstance().setChurchDistance(curPosChurch);
        }
    }
}
