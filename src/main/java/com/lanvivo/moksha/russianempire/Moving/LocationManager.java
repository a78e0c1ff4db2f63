/*
 * Moves the player one cell at a time through the road and street network by updating the shared
 * Status singleton: current location kind, id, cell and direction. isMoveAvailable answers the
 * same question as move without changing anything. move performs the step, switching between road
 * and street at their ends, and changeRoad lets the player pick a side road at a crossroad cell.
 * last_road, written whenever a road is entered from a street, lets changeRoad alternate between
 * the two branch roads. The cell rules match those ClusterManager uses to build the cells ahead.
 */
package com.lanvivo.moksha.russianempire.Moving;

import android.util.Log;

import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.World2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class LocationManager {

    private static final LocationManager ourInstance = new LocationManager();

    public static LocationManager getInstance() {
        return ourInstance;
    }

    private void logPosition(Status status, World2 world) {
        if (status.curLocation == Human.Location.Street) {
            DataManager.getInstance().world.getLocalById(status.curId);
        }
        if (status.curLocation == Human.Location.Road) {
            world.getRoadById(status.curId);
        }

    }

    /**
     * Repeats the branch tests of move for one step in the current direction without touching
     * Status.
     */
    public boolean isMoveAvailable() {
        World2 world = DataManager.getInstance().world;
        Status status = Status.getInstance();

        int newpos = status.isReverse ? status.curPosition - 1 : status.curPosition + 1;

        if (status.curLocation == Human.Location.Road) {
            Road road = DataManager.getInstance().world.getRoadById(status.curId);

            if (newpos >= 0 && newpos < road.distance) {
                return true;
            }

            int newId = newpos < 0 ? road.local1_id : road.local2_id;
            ArrayList<Road> roads = world.getBindedRoads(newId);

            // A local can be entered from its first road, or from any other road when it has more
            // than one road, in which case entry is at its far end.
            if (roads.size() > 0) {
                if (roads.get(0).id == road.id) {
                    return true;
                } else if (roads.size() > 1) {
                    return true;
                }
            }

            return false;
        }

        if (status.curLocation == Human.Location.Street) {
            Local local = DataManager.getInstance().world.getLocalById(status.curId);

            // An unknown street id is reported to Crashlytics and treated as no available move.
            if (local == null) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable());

                return false;
            }
            ArrayList<Road> roads = world.getBindedRoads(local.id);

            if (newpos < 0) {
                // проверить, что есть дороги, ведущие из деревни
                return roads.size() > 0;
            }

            if (newpos >= local.size) {
                // проверить, что есть дороги, ведущие из деревни
                return roads.size() > 1;
            }

            return true;
        }

        return false;
    }

    /**
     * Id of the road last entered from a street; changeRoad reads it to choose which branch comes
     * next.
     */
    int last_road = 0;

    /**
     * Acts only on the crossroad cell of a street with more than two roads; anywhere else it does
     * nothing.
     */
    public void changeRoad() {
        Log.d("TAG", "Change road");
        Status status = Status.getInstance();
        int local_id = status.curId;

        if (status.curLocation == Human.Location.Street) {
            Local local = DataManager.getInstance().world.getLocalById(Status.getInstance().curId);

            ArrayList<Road> roads = DataManager.getInstance().world.getBindedRoads(local.id);

            if (status.curPosition == local.size && roads.size() > 2) {
                status.curLocation = Human.Location.Road;

                // Facing forward, it takes the third road, starting at cell 0 if that road begins
                // at this local or at its last cell otherwise, and flips the direction.
                if (!status.isReverse) {
                    status.curId = roads.get(2).id;
                    last_road = roads.get(2).id;
                    status.curPosition = roads.get(2).local1_id == local_id ? 0 : roads.get(2).distance - 1;
                    status.isReverse = !status.isReverse;
                } else {
                    // Facing back, repeated calls alternate between the second and third roads,
                    // using last_road to tell which one was taken before.
                    if (last_road == roads.get(2).id) {
                        status.curId = roads.get(1).id;
                        last_road = roads.get(1).id;
                        status.curPosition = roads.get(1).local1_id == local_id ? 0 : roads.get(1).distance - 1;
                    } else {
                        status.curId = roads.get(2).id;
                        last_road = roads.get(2).id;
                        status.curPosition = roads.get(2).local1_id == local_id ? 0 : roads.get(2).distance - 1;
                    }
                }
            }
        }
    }

    /**
     * Returns true when the position changed and false when there is no way on.
     */
    public boolean move() {

        // These run before the move is checked, so they also run when false is returned.
        AchievementsManager.hiddenIncrementVerstMoved();

        World2 world = DataManager.getInstance().world;
        Status status = Status.getInstance();

         Nature.getInstance().nextMoment();

        Log.d("TAG", "LOCATION MOVE");

        int newpos = status.isReverse ? status.curPosition - 1 : status.curPosition + 1;

        if (status.curLocation == Human.Location.Road) {
            // Recorded before any change, so the road just walked stays known after stepping into
            // a local.
            status.lastRoadId = status.curId;

            Road road =  DataManager.getInstance().world.getRoadById(status.curId);

            if (newpos >= 0 && newpos < road.distance) {
                if (status.isReverse)
                    status.curPosition--;
                else
                    status.curPosition++;

                logPosition(status, world);

                return true;
            }

            int newId = newpos < 0 ? road.local1_id : road.local2_id;
            ArrayList<Road> roads = world.getBindedRoads(newId);

            if (roads.size() > 0) {
                // Arriving via the local's first road enters the street at cell 0 walking forward.
                if (roads.get(0).id == road.id) {
                    status.curPosition = 0;
                    status.curLocation = Human.Location.Street;
                    status.curId = newId;
                    status.isReverse = false;
                    logPosition(status, world);
                    return true;
                }
                else if (roads.size() > 1) {
                    Local local = world.getLocalById(newId);

                    status.curLocation = Human.Location.Street;
                    status.curId = newId;
                    status.isReverse = true;

                    if (roads.size() == 3 && (newpos == -1 || newpos == road.distance)) {
                        status.curPosition = local.size;
                    } else {
                        status.curPosition = local.size - 1;
                    }

                    logPosition(status, world);

                    return true;
                }
            }
        }
        else if (status.curLocation == Human.Location.Street) {
            Local local = DataManager.getInstance().world.getLocalById(status.curId);

            ArrayList<Road> roads = world.getBindedRoads(local.id);

            // Leaving by the start of the street takes the first road, walking forward from cell 0
            // if the road starts here, else backward from its last cell.
            if (newpos < 0) {
                // проверить, что есть дороги, ведущие из деревни
                if (roads.size() > 0) {
                    status.curLocation = Human.Location.Road;

                    last_road = roads.get(0).id;
                    status.curId = roads.get(0).id;

                    if (local.id == roads.get(0).local2_id) {
                        status.curPosition = roads.get(0).distance - 1;
                        status.isReverse = true;
                    }
                    else {
                        status.curPosition = 0;
                        status.isReverse = false;
                    }
                    logPosition(status, world);

                    return true;
                }

                return false;
            }

            if (newpos >= local.size) {
                // проверить, что есть дороги, ведущие из деревни
                if (roads.size() > 1) {

                    // With three roads, the first step past the street lands on the crossroad cell
                    // and stays on the street; the next step goes on to the second road.
                    if (roads.size() == 3 && newpos == local.size) {
                        status.curPosition++;

                        return true;
                    }
                    else {
                        status.curLocation = Human.Location.Road;
                        last_road = roads.get(1).id;
                        status.curId = roads.get(1).id;
                        if (local.id == roads.get(1).local2_id) {
                            status.curPosition = roads.get(1).distance - 1;
                            status.isReverse = true;
                        } else {
                            status.curPosition = 0;
                            status.isReverse = false;
                        }
                        logPosition(status, world);

                        return true;
                    }
                }

                return false;
            }

            if (status.isReverse) {
                status.curPosition--;
            } else {
                status.curPosition++;
            }

            logPosition(status, world);

            return true;
        }

        return false;
    }

    /**
     * Turns around in place, so the next move or look-ahead uses the opposite direction.
     */
    public void rotate() {
        Status.getInstance().isReverse = !Status.getInstance().isReverse;
    }

}
