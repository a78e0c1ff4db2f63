/*
 * Builds the cluster shown a given number of cells ahead of the player, reading the current
 * location kind, id, cell and direction from the shared Status without changing it. getNextCluster
 * carries the target cell across road and street boundaries using the same position rules that
 * LocationManager.move applies. It then delegates to a generator for a road, village, crossroad or
 * dead-end cluster. Before building a road or village cluster, it passes the target location and
 * cell to HumanObjectManager together with the supplied human and animal lists. A local's bound
 * roads are used by index: the first meets the start of the street, the second its far end, and
 * with three roads the street gains an extra crossroad cell at index size.
 */
package com.lanvivo.moksha.russianempire.Moving;

import WelsaVio.Building;

import android.content.Context;
import android.util.Log;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Scene.AnimalObject;
import com.lanvivo.moksha.russianempire.Scene.HumanObject;
import com.lanvivo.moksha.russianempire.Scene.HumanObjectManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Storages.PublicStorage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.World2;

import java.util.ArrayList;

public class ClusterManager {

    /**
     * Finds the resources placed on this road at the given cell and splits them by side relative
     * to the walking direction. It then builds a road cluster that includes a storage box when the
     * cell's public storage holds items.
     */
    static Cluster generateRoadCluster(Road road,
                                       int pos,
                                       boolean isReverse,
                                       Context context,
                                       float dist,
                                       int width,
                                       int height,
                                       float balanceKoef) {
        Resource resource1 = null;
        Resource resource2 = null;

        for (Resource resource: DataManager.getInstance().world.resources) {
            if (resource.road_id == road.id && resource.distanceFromId1 == pos) {
                // A resource goes to the first slot when its side flag differs from the reverse
                // flag, so turning around swaps the side it appears on.
                if (resource.isLeft != isReverse) {
                    resource1 = resource;
                }
                else {
                    resource2 = resource;
                }
            }
        }

        PublicStorage publicStorage = StoragesManager.getInstance().getPublicStorage(Human.Location.Road, road.id, pos);

        // Storage only counts when it exists and is non-empty; otherwise id -1 and non-premium are
        // passed on.
        boolean hasStorage = false;
        if (publicStorage != null && publicStorage.items.size() > 0) {
            hasStorage = true;
        }

        return new RoadClusterHQ(context, dist, width, height,
                resource1,
                resource2,
                hasStorage,
                hasStorage ? publicStorage.id : -1,
                hasStorage ? publicStorage.premium : false,
                balanceKoef);
    }

    /**
     * Picks the left and right building at the given street cell and swaps them when walking in
     * reverse, since the viewer's left is then the street's right.
     */
    static Cluster generateVillageCluster(Local local,
                                          int pos,
                                          boolean isReverse,
                                          Context context,
                                          float dist, int width,
                                          int height,
                                          float balanceKoef) {
        DataManager.getInstance().world.getBindedRoads(local.id);
        Building leftBuilding = null;
        Building rightBuilding = null;

        for (Building building: BuildingManager.getInstance().getLocalBuildings(local.id)) {
            if (building.local_id == local.id && building.position == pos) {
                if (building.sideLeft)
                    leftBuilding = building;
                else
                    rightBuilding = building;
            }
        }

        return new VillageCluster(context,
                dist,
                (isReverse ? rightBuilding : leftBuilding),
                (isReverse ? leftBuilding : rightBuilding),
                width,
                height,
                balanceKoef);
    }

    static Cluster generateCrossroadCluster(Context context,
                                            float dist,
                                            int width,
                                            int height,
                                            boolean isLeftTurn,
                                            float balanceKoef) {
        return new CrossroadCluster(context, dist, width, height, isLeftTurn, balanceKoef);
    }

    static Cluster generateEndCluster(Context context, float dist, int width, int height, float balanceKoef) {
        return new EndCluster(context, dist, width, height, balanceKoef);
    }

    /**
     * step is how many cells ahead to look; the cluster is built for that cell, but Status is left
     * unchanged.
     */
    public static Cluster getNextCluster(Context context,
                                        int step,
                                        float dist,
                                        int width,
                                        int height,
                                         ArrayList<HumanObject> mHumansObjects,
                                         ArrayList<AnimalObject> mAnimalsObjects,
                                         float balanceKoef) {
        World2 world = DataManager.getInstance().world;
        int curPos = Status.getInstance().curPosition;
        int curId = Status.getInstance().curId;
        Human.Location curLocation = Status.getInstance().curLocation;
        boolean isReverse = Status.getInstance().isReverse;
        // Target cell in the current location's coordinates. It may fall outside that location, in
        // which case the overshoot is carried into the neighbouring location below.
        int newpos = isReverse ? curPos - step : curPos + step;

        if (curLocation == Human.Location.Road) {
            Road road = world.getRoadById(curId);

            if (newpos >= 0 && newpos < road.distance) {
                HumanObjectManager.updateHumans(mHumansObjects, Human.Location.Road, curId, newpos, dist, context, width, height);
                HumanObjectManager.updateAnimals(mAnimalsObjects, Human.Location.Road, curId, newpos, dist, context, width, height);

                return generateRoadCluster(road, newpos, isReverse, context, dist, width, height, balanceKoef);
            } else {
                // Overshoot into a local: on a road of distance 10, newpos 12 gives cell 2 past
                // local2, and newpos -3 gives cell 2 past local1.
                int newPosition = newpos < 0 ? newpos * -1 - 1 : newpos - road.distance;
                int newId = newpos < 0 ? road.local1_id : road.local2_id;

                ArrayList<Road> roads = world.getBindedRoads(newId);

                // When this road is the local's first road, the street is entered from its start
                // walking forward; beyond the street's last cell, a dead-end cluster is shown.
                if (roads.get(0).id == road.id) {
                    Local local = world.getLocalById(newId);

                    if (local.size - newPosition - 1 >= 0) {
                        HumanObjectManager.updateHumans(mHumansObjects, Human.Location.Street, newId, newPosition, dist, context, width, height);
                        HumanObjectManager.updateAnimals(mAnimalsObjects, Human.Location.Street, newId, newPosition, dist, context, width, height);
                        return generateVillageCluster(local, newPosition, false, context, dist, width, height, balanceKoef);
                    } else {
                      return   generateEndCluster(context, dist, width, height, balanceKoef);
                    }
                } else {
                    // Entering a two-road local from its far end, the cell is counted back from
                    // the end and walked in reverse, e.g. size 5 and overshoot 0 give cell 4.
                    if (roads.size() == 2) {
                        Local local = world.getLocalById(newId);
                        int correctedPosition = local.size - newPosition - 1;

                        if (correctedPosition >= 0) {
                            HumanObjectManager.updateHumans(mHumansObjects, Human.Location.Street, newId, correctedPosition, dist, context, width, height);
                            HumanObjectManager.updateAnimals(mAnimalsObjects, Human.Location.Street, newId, correctedPosition, dist, context, width, height);
                            return generateVillageCluster(local, correctedPosition, true, context, dist, width, height, balanceKoef);
                        } else {
                            return   generateEndCluster(context, dist, width, height, balanceKoef);
                        }
                    }
                    // Three roads add a crossroad cell at index size, so the count back starts one
                    // higher: overshoot 0 gives cell size and yields the crossroad, while
                    // overshoot 1 gives size-1.
                    if (roads.size() == 3) {
                        Local local = world.getLocalById(newId);
                        int correctedPosition = local.size - newPosition;

                        if (correctedPosition >= 0) {
                            if (correctedPosition == local.size) {
                                Log.d("TAG", "Cluster manager CROSS " + (roads.get(1).id == road.id ? "left" : "right"));
                                // The turn is drawn to the left when arriving on the local's
                                // second road, otherwise to the right.
                                return generateCrossroadCluster(context, dist, width, height, roads.get(1).id == road.id, balanceKoef);
                            }

                            HumanObjectManager.updateHumans(mHumansObjects, Human.Location.Street, newId, correctedPosition, dist, context, width, height);
                            HumanObjectManager.updateAnimals(mAnimalsObjects, Human.Location.Street, newId, correctedPosition, dist, context, width, height);
                            return generateVillageCluster(local, correctedPosition, true, context, dist, width, height, balanceKoef);
                        } else {
                            return   generateEndCluster(context, dist, width, height, balanceKoef);
                        }
                    }
                }
            }
        } else if (curLocation == Human.Location.Street) {
            Local local = world.getLocalById(curId);

            // Still inside the street, so the village cell is built directly, with buildings
            // mirrored when reversed.
            if (newpos >= 0 && newpos < local.size) {
                HumanObjectManager.updateHumans(mHumansObjects, Human.Location.Street, curId, newpos, dist, context, width, height);
                HumanObjectManager.updateAnimals(mAnimalsObjects, Human.Location.Street, curId, newpos, dist, context, width, height);
                return generateVillageCluster(local, newpos, isReverse, context, dist, width, height, balanceKoef);
            } else {
                ArrayList<Road> roads = world.getBindedRoads(curId);

                // Leaving through the start of the street onto the first road: newpos -1 becomes
                // road cell 0 if the road starts at this local, or cell distance-1 if it ends
                // here, walking toward local1 in that case.
                if (newpos < 0) {
                    if (roads.size() > 0) {
                        Road road = roads.get(0);
                        int newPosition = road.local1_id == local.id ? newpos * -1 - 1 : road.distance + newpos;
                        HumanObjectManager.updateHumans(mHumansObjects, Human.Location.Road, road.id, newPosition, dist, context, width, height);
                        HumanObjectManager.updateAnimals(mAnimalsObjects, Human.Location.Road, road.id, newPosition, dist, context, width, height);
                        return generateRoadCluster(road, newPosition, road.local2_id == local.id, context, dist, width, height, balanceKoef);
                    } else {
                        return   generateEndCluster(context, dist, width, height, balanceKoef);
                    }
                } else {
                    // Leaving through the far end: with one road there is no exit that way, so a
                    // dead end is shown.
                    if (roads.size() == 1) {
                        return   generateEndCluster(context, dist, width, height, balanceKoef);
                    } else if (roads.size() == 2) {
                        Road road = roads.get(1);
                        // The overshoot newpos-size maps onto the second road counting up from 0
                        // or down from distance-1, e.g. size 5 and newpos 6 give 1 or distance-2.
                        int newPosition = road.local1_id == local.id ? newpos - local.size : road.distance - (newpos - local.size) - 1;
                        HumanObjectManager.updateHumans(mHumansObjects, Human.Location.Road, road.id, newPosition, dist, context, width, height);
                        HumanObjectManager.updateAnimals(mAnimalsObjects, Human.Location.Road, road.id, newPosition, dist, context, width, height);
                        return generateRoadCluster(road, newPosition, road.local2_id == local.id, context, dist, width, height, balanceKoef);
                    }
                    else if (roads.size() == 3) {
                        // With three roads, the crossroad cell at index size sits between street
                        // and road, so the mapping shifts by one: size 5 and newpos 5 give -1 or
                        // distance, and newpos 6 gives 0 or distance-1.
                        Road road = roads.get(1);
                        int newPosition;

                        if (road.local1_id == local.id) {
                            newPosition = newpos - local.size - 1;
                        }
                        else {
                            newPosition = road.distance - (newpos - local.size);
                        }

                        // Those two out-of-range values mean the target is the crossroad cell
                        // itself.
                        if (newPosition != -1 && newPosition != road.distance) {
                            HumanObjectManager.updateHumans(mHumansObjects, Human.Location.Road, road.id, newPosition, dist, context, width, height);
                            HumanObjectManager.updateAnimals(mAnimalsObjects, Human.Location.Road, road.id, newPosition, dist, context, width, height);

                            return generateRoadCluster(road, newPosition, road.local2_id == local.id, context, dist, width, height, balanceKoef);
                        }
                        else {
                            Log.d("TAG", "Cluster manager CROSS left true");
                            return generateCrossroadCluster(context, dist, width, height, true, balanceKoef);
                        }
                    }
                }
            }
        }

        // Reached when no branch above matched, such as a location that is neither road nor street
        // or a bound-road count the branches do not handle; an empty base cluster is returned.
        return new Cluster(context, dist, balanceKoef);
    }

}
