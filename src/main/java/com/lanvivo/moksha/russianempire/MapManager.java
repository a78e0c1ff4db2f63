/*
 * Tracks where the player is on the world map and turns the four direction buttons into moves. The
 * position is either a village, when path is 0, or a point path units along the road from curPosId
 * to directionId. updateDirections must run after every position change, because it fills in the
 * target ids, distances and place types. The button-label getters and the move methods both read
 * those fields. Moves either change the position and step Nature forward, or open another activity
 * for a village scene or a field or forest resource.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.Random;

public class MapManager {
    /**
     * The constructor runs before MainActivity copies Status.local_id here, so the first animal
     * update uses these defaults: local 5, direction 0, path 0.
     */
    public int curPosId = 5;
    public int directionId = 0;
    public int path = 0;

    Activity activity;

    /**
     * These fields are filled by updateDirections. A value of -1 means no target exists in that
     * direction.
     */
    int idForw = 0, idBackw = 0, idRight = 0, backwDist = 0, idLeft = 0, leftDist = 0, rightDist = 0;
    /**
     * A curPlace of Field or Forest blanks the side buttons and changes the labels. moveBack is
     * the only shown place that sets it back to Road.
     */
    PlaceType curPlace = PlaceType.Road, rightType = PlaceType.Incorrect, leftType = PlaceType.Incorrect, backwType = PlaceType.Incorrect;
    World2 world;

    /**
     * When this is true, moveForward passes the nearest church distance to the sound manager.
     */
    public boolean modeChurch = false;

    public MapManager(World2 world, Activity activity) {
        this.activity = activity;
        this.world = world;
        AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, GeoType.Road, this.world.getRoadId(curPosId, directionId), path);

    }

    /**
     * Returning from a field or forest, or turning around on a road, comes before the village
     * case. In a village the label shows the first bound local and its distance.
     */
    public String getBtnBackwardName() {
        if (curPlace == PlaceType.Forest || curPlace == PlaceType.Field) return StaticApplication.getStaticResources().getString(R.string.map_manager_return_to_road);
        else {
            if (path != 0)  return StaticApplication.getStaticResources().getString(R.string.map_manager_turn_around);
            if (idBackw == -1) return new String();
            return StaticApplication.getStaticResources().getString(R.string.map_manager_move_to)+" " + world.getLocalStatus(idBackw) + " " + world.getLocalNameById(idBackw) + "("+backwDist+" "+StaticApplication.getStaticResources().getString(R.string.map_manager_verst)+")";
        }
    }

    /**
     * On a road the forward label means continue moving. In a village it means visiting the local,
     * which matches moveForward opening the scene.
     */
    public String getBtnForwardName() {
        if (curPlace == PlaceType.Forest) {
            return StaticApplication.getStaticResources().getString(R.string.forest_work);
        } else if (curPlace == PlaceType.Field) {
            return StaticApplication.getStaticResources().getString(R.string.map_manager_start_work);
        } else {
            if (path != 0) return StaticApplication.getStaticResources().getString(R.string.map_manager_continue_moving);
            else {
                if (path == 0) return StaticApplication.getStaticResources().getString(R.string.map_manager_visit_local);
            }
        }
        return "";
    }

    /**
     * On a road the side targets may be roads, fields or forests, as given by getRoadPoints. In a
     * village they can only be roads.
     */
    public String getBtnLeftName() {
        if (curPlace == PlaceType.Field || curPlace == PlaceType.Forest) return "";
        else {
            if (idLeft == -1) return new String();
            if (leftType == PlaceType.Field) {
                return StaticApplication.getStaticResources().getString(R.string.map_manager_to_field);
            } else if (leftType == PlaceType.Forest) {
                return StaticApplication.getStaticResources().getString(R.string.map_manager_to_forest);
            } else  if (leftType == PlaceType.Road){
                return StaticApplication.getStaticResources().getString(R.string.map_manager_move_to) + " " + world.getLocalStatus(idLeft) + " " + world.getLocalNameById(idLeft) + "(" + leftDist + " "+StaticApplication.getStaticResources().getString(R.string.map_manager_verst)+")";
            } else return new String();
        }
    }

    public String getBtnRightName() {
        if (curPlace == PlaceType.Field || curPlace == PlaceType.Forest) return "";
        else {
            if (idRight == -1) return new String();
            if (rightType == PlaceType.Field) {
                return StaticApplication.getStaticResources().getString(R.string.map_manager_to_field);
            } else if (rightType == PlaceType.Forest) {
                return StaticApplication.getStaticResources().getString(R.string.map_manager_to_forest);
            } else  if (rightType == PlaceType.Road){
                return StaticApplication.getStaticResources().getString(R.string.map_manager_move_to) + " " + world.getLocalStatus(idRight) + " " + world.getLocalNameById(idRight) + "(" + rightDist + " "+StaticApplication.getStaticResources().getString(R.string.map_manager_verst)+")";
            } else return new String();
        }
    }


    /**
     * On a road the name describes the destination. For example, going to local 7 at path 4 shows
     * the road text, the status and name of local 7, then "(4)".
     */
    public String getCurrentPositionName() {
        String curName = world.getLocalNameById(curPosId),
                dirName = world.getLocalNameById(directionId),
                curStatus = world.getLocalStatus(curPosId),
                dirStatus = world.getLocalStatus(directionId);
        if (curPlace == PlaceType.Field) {
            return StaticApplication.getStaticResources().getString(R.string.resource_field_name);
        }
        if (curPlace == PlaceType.Forest) {
            return StaticApplication.getStaticResources().getString(R.string.resource_forest_name);
        }
        if (path == 0)
            return curStatus + " " + curName;
        else
            return StaticApplication.getStaticResources().getString(R.string.map_manager_road_text) + " " + dirStatus + " " + dirName + "(" + path + ")";
    }

    /**
     * The image is chosen at random on each call, so the picture can change with every redraw even
     * when the position stays the same.
     */
    int getImgResource() {
        Random rand = new Random();
        if (path == 0) return rand.nextBoolean() ? R.drawable.village1 : R.drawable.village2;
        int rnd = rand.nextInt(3);
        switch (rnd) {
            case 0: return R.drawable.forest1;
            case 1: return R.drawable.forest2;
            default: return R.drawable.forest3;

        }

    }

    Human.Location getLocationType()
    {
        if(path == 0) {
            return Human.Location.Street;
        } else {
            return Human.Location.Road;
        }
    }

    /**
     * A village is identified by its local id. A road is identified by the road id of its two
     * ends, so it is the same id that animals and storages use.
     */
    int getLocationId() {
        if(path == 0) {
            return curPosId;
        } else {
            return world.getRoadId(curPosId,directionId);
        }
    }

    int getLocationPos() {
        return path;
    }

    // Distance to the nearest church, capped at 30
    int getNearestChurch() {
        // Inside a village, a church in the local gives its position. Otherwise each bound local's
        // church position is added to the distance to that local. On a road both ends count. For
        // example, with a road of length 10 at path 3, a church at position 2 in the direction
        // local gives 2 + 10 - 3 = 9.
        int res = 30;
        if(path == 0) {
            if (BuildingManager.getInstance().getLocalBuilding(curPosId, WelsaVio.BuildingType.Church) != null) {
                res = (BuildingManager.getInstance().getLocalBuilding(curPosId, WelsaVio.BuildingType.Church).position);
                res = (res < 30) ? res : 30;
            } else {
                ArrayList<Integer> ids = world.getBindedLocals(curPosId);
                for(Integer id : ids) {
                    if (BuildingManager.getInstance().getLocalBuilding(id, WelsaVio.BuildingType.Church) != null) {
                        int newres = (BuildingManager.getInstance().getLocalBuilding(id, WelsaVio.BuildingType.Church).position + world.getDistance(curPosId, id));
                        res = (newres < res) ? newres : res;
                    }
                }
            }
        } else {
            if (BuildingManager.getInstance().getLocalBuilding(curPosId, WelsaVio.BuildingType.Church) != null) {
                int val = BuildingManager.getInstance().getLocalBuilding(curPosId, WelsaVio.BuildingType.Church).position;
                int newres = path + val;
                res = (newres < res) ? newres : res;
            }
            if (BuildingManager.getInstance().getLocalBuilding(directionId, WelsaVio.BuildingType.Church) != null) {
                int val = (BuildingManager.getInstance().getLocalBuilding(directionId, WelsaVio.BuildingType.Church).position);
                int newres = val + world.getDistance(curPosId, directionId) - path;
                res = (newres < res) ? newres : res;
            }
        }
        return res;
    }


    public void moveBack() {
        if (curPlace == PlaceType.Forest || curPlace == PlaceType.Field)
            curPlace = PlaceType.Road;
        // Turning around on a road swaps the ends and mirrors the path. For example, a road of
        // length 10 at path 3 becomes path 7 heading back toward the old curPosId.
        if (path > 0) {
            path = world.getDistance(curPosId, directionId) - path;
            int tmp = directionId;
            directionId = curPosId;
            curPosId = tmp;
            updateDirections();
        }
        else {
            // Leaving a village backward starts the road to the first bound local at path 1.
            if (backwType == PlaceType.Road) {
                path = 1;
                directionId = idBackw;
                updateDirections();
            }

        }
    }

    public void moveForward() {
        // Every call counts one verst and advances Nature, including a call that only opens the
        // village scene.
        StatisticsManager.getInstance().moved_verst++;

        if(modeChurch)
            SoundManager.getInstance().setChurchDistance(getNearestChurch());

        Nature.getInstance().nextMoment();
        // A mounted player moves by the animal's speed, and a player on foot moves by 1. Reaching
        // or passing the road length puts the player in the destination village. For example,
        // length 12, path 10 and speed 3 gives 13, which is at least 12, so the player arrives.
        if (path > 0) {
            if(Status.getInstance().mount) {
                path += Status.getInstance().mountedAnim.getSpeed();
                Status.getInstance().mountedAnim.ride();
            } else {
                Status.getInstance().walk();
                path += 1;
            }
            if (world.getDistance(curPosId, directionId) <= path){
                path = 0;
                curPosId = directionId;
                directionId = 0;
            }
            // These use the endpoints as they are after any arrival, so the animal and player
            // positions follow the new location.
            AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, GeoType.Road, world.getRoadId(curPosId,directionId), path);
            Status.getInstance().setCurPos(Human.Location.Road, path,world.getRoadId(curPosId,directionId));
        }
        else {
            Intent intent = new Intent(activity, SceneActivity.class);
            intent.putExtra("local_id", curPosId);
            StatisticsManager.getInstance().visitVillage(curPosId);
            activity.startActivity(intent);
        }
        updateDirections();

    }

    public void moveLeft() {

        // An Incorrect type only logs a warning and makes no move.
        if (leftType == PlaceType.Incorrect)
            Log.w("TAG", "Left type is incorrect");
        if (leftType == PlaceType.Road) {
            path = 1;
            directionId = idLeft;
            updateDirections();
            Nature.getInstance().nextMoment();
        }
        else if (leftType == PlaceType.Field || leftType == PlaceType.Forest) {
            // Fields and forests open the resource screen for that target id, and the map position
            // does not change.
            Intent intent = new Intent(activity, ResourceActivity.class);
            intent.putExtra("resource_id", idLeft);
            activity.startActivity(intent);
            Nature.getInstance().nextMoment();
        }


    }

    public void moveRight() {
        if (rightType == PlaceType.Incorrect)
            Log.w("TAG", "Right type is incorrect");
        if (rightType == PlaceType.Road) {
            path = 1;
            directionId = idRight;
            Nature.getInstance().nextMoment();
            updateDirections();
        }
        else if (rightType == PlaceType.Field || rightType == PlaceType.Forest) {
            Intent intent = new Intent(activity, ResourceActivity.class);
            intent.putExtra("resource_id", idRight);
            Nature.getInstance().nextMoment();

            activity.startActivity(intent);
        }

    }

    /**
     * In a village the bound locals fill the directions in order: index 0 is backward, 1 is left
     * and 2 is right. Any fourth or later local gets no button.
     */
    public void updateDirections() {
        if (path == 0) {
            idForw = -1;
            idBackw = -1;
            idLeft = -1;
            idRight = -1;
            rightType = PlaceType.Incorrect;
            leftType = PlaceType.Incorrect;
            backwType = PlaceType.Incorrect;
            ArrayList<Integer> ids = world.getBindedLocals(curPosId);
            idForw = curPosId;
            if (ids.size() > 0) {
                idBackw = ids.get(0);
                backwDist = world.getDistance(curPosId, idBackw);
                backwType = PlaceType.Road;
                if (ids.size() > 1) {
                    idLeft = ids.get(1);
                    leftDist = world.getDistance(curPosId, idLeft);
                    leftType = PlaceType.Road;
                    if (ids.size() > 2) {
                        idRight = ids.get(2);
                        rightDist = world.getDistance(curPosId, idRight);
                        rightType = PlaceType.Road;
                    }
                }
            }


        } else {
            idLeft = -1;
            idRight = -1;
            idBackw = -1;
            rightType = PlaceType.Incorrect;
            leftType = PlaceType.Incorrect;
            backwType = PlaceType.Incorrect;
            ArrayList<Pair<Integer, PlaceType>> ids = world.getRoadPoints(curPosId, directionId, path);
            if (ids.size() > 0) {
                idLeft = ids.get(0).first;
                leftType = ids.get(0).second;
            }
            if (ids.size() > 1) {
                idRight = ids.get(1).first;
                rightType = ids.get(1).second;
            }

        }
    }


}
