/*
 * Stores one navigation target and tells the movement and side buttons whether to light up so the
 * player can walk to it. setTarget turns a building into a street spot (street id, position, side)
 * or a resource into a road spot (road id, distance, side) and switches the compass on;
 * resetCompass and switchCompass change only the flag and target id. Each button query reads the
 * player's location kind, id, position, facing and last road from the Status singleton and
 * compares them with the target. When the player is on a road and the target is on a street, or
 * the other way round, it also reads the world's roads and their bound streets. isHighlighted
 * instead checks whether a given building or resource sits exactly at the target spot.
 */
package com.lanvivo.moksha.russianempire.Scene;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Social.Human.Location;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;

public class Compass {
    /**
     * Every button query returns false while this is off; isHighlighted does not read it.
     */
    private boolean activated = false;

    /**
     * After a successful setTarget this is Street for buildings or Road for resources, and
     * targetId, targetPos and targetLeft describe the spot on that street or road.
     */
    private Human.Location targetLocation;
    private int targetId;
    private int targetPos;
    private boolean targetLeft;
    private Local targetLocal;
    private Road targetRoad;

    public boolean isActive() {
        return activated;
    }

    public boolean isBackwardButtonHighlighted() {
        if (!activated) return false;

        int curId  = Status.getInstance().curId;
        Human.Location curLocation = Status.getInstance().curLocation;
        int curPos = Status.getInstance().curPosition;
        boolean isReverse = Status.getInstance().isReverse;
        // Same street or road: facing forward, a smaller target position lies behind. For example,
        // target 3, current 5, not reversed gives true; reversed, target 7, current 5 also gives
        // true.
        if (targetLocation == curLocation && targetId == curId) {
            if (targetPos < curPos && !isReverse) return true;
            else if (targetPos > curPos && isReverse) return true;
        }
        // On a road heading for a street: the road's local1 end lies behind while facing forward,
        // and its local2 end lies behind only while reversed.
        if (targetLocation == Location.Street && curLocation == Location.Road) {
            Road curRoad = DataManager.getInstance().world.getRoadById(curId);
            if (curRoad.local1_id == targetId) {
                if (!isReverse) return true;
            } else if (curRoad.local2_id == targetId) {
                if (!isReverse) return false; else return true;
            }
        }

        if (targetLocation == Location.Road && curLocation == Location.Street) {
            Local curLocal = DataManager.getInstance().world.getLocal(curId);
            ArrayList<Road> bindedRoads = DataManager.getInstance().world.getBindedRoads(curId);
            // At the street's end position (curPos equals its size), backward lights only when
            // reversed and the target is the road last walked. Elsewhere the target's index among
            // the bound roads decides: index 0 while facing forward, index 1 or 2 while reversed.
            if (curPos == curLocal.size) {
                if (isReverse && Status.getInstance().lastRoadId == targetId) {
                    return true;
                }
            } else {
                if (bindedRoads.size() > 0 && bindedRoads.get(0).id == targetId) {
                    if (!isReverse) {
                        return true;
                    }
                } else if (bindedRoads.size() > 1 && bindedRoads.get(1).id == targetId) {
                    if (!isReverse) {
                        return false;
                    }
                    else {
                        return true;
                    }
                } else if (bindedRoads.size() > 2 && bindedRoads.get(2).id == targetId) {
                    if (!isReverse) return false; else return true;
                }
            }
        }
        return false;
    }

    public boolean isForwardButtonHighlighted() {
        if (!activated) return false;

        int curId  = Status.getInstance().curId;
        Human.Location curLocation = Status.getInstance().curLocation;
        int curPos = Status.getInstance().curPosition;
        boolean isReverse = Status.getInstance().isReverse;
        if (targetLocation == curLocation && targetId == curId) {
            if (targetPos < curPos && isReverse) return true;
            else if (targetPos > curPos && !isReverse) return true;
        }

        // Mirror of the backward rule: local1 is ahead only when reversed, and local2 only when
        // facing forward.
        if (targetLocation == Location.Street && curLocation == Location.Road) {
            Road curRoad = DataManager.getInstance().world.getRoadById(curId);
            if (curRoad.local1_id == targetId) {
                if (!isReverse) return false; else return true;
            } else if (curRoad.local2_id == targetId) {
                if (!isReverse) return true; else return false;
            }
        }

        if (targetLocation == Location.Road && curLocation == Location.Street) {
            Local curLocal = DataManager.getInstance().world.getLocal(curId);
            ArrayList<Road> bindedRoads = DataManager.getInstance().world.getBindedRoads(curId);
            // At the street's end, forward lights only for the bound road at index 1 while facing
            // forward. Any other road there falls through to false.
            if (curPos == curLocal.size) {
                if (bindedRoads.size() > 1 && bindedRoads.get(1).id == targetId) {
                    if (!isReverse) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
            } else {
                if (bindedRoads.size() > 0 && bindedRoads.get(0).id == targetId) {
                    if (!isReverse) return false; else return true;
                } else if (bindedRoads.size() > 1 && bindedRoads.get(1).id == targetId) {
                    if (!isReverse) return true; else return false;
                } else if (bindedRoads.size() > 2 && bindedRoads.get(2).id == targetId) {
                    if (!isReverse) return true; else return false;
                }
            }
        }
        return false;
    }

    /**
     * Matches only the target kinds set by setTarget: a building against a street target, or a
     * resource against a road target. Street id or road id, position or distance, and side must
     * all be equal.
     */
    public boolean isHighlighted(Human.Location location, int id) {
        if (location == Location.Building && targetLocation == Location.Street) {
            Building building = BuildingManager.getInstance().getBuildingById(id);
            if (building.local_id == targetId && building.position == targetPos && building.sideLeft == targetLeft) {
                return true;
            }
        }

        if (location == Location.Resource && targetLocation == Location.Road) {
            Resource res = DataManager.getInstance().world.getResourceById(id);
            if (res.road_id == targetId && res.distanceFromId1 == targetPos && res.isLeft == targetLeft) {
                return true;
            }
        }
        return false;
    }

    public boolean isLeftButtonHighlighted() {
        if (!activated) return false;

        int curId  = Status.getInstance().curId;
        Human.Location curLocation = Status.getInstance().curLocation;
        int curPos = Status.getInstance().curPosition;
        boolean isReverse = Status.getInstance().isReverse;
        // At the street's end with a road as target, side buttons choose between the bound roads
        // at indexes 1 and 2, so the exact-spot check below is skipped.
        if (targetLocation == Location.Road && curLocation == Location.Street) {
            Local curLocal = DataManager.getInstance().world.getLocalById(curId);
            ArrayList<Road> binded = DataManager.getInstance().world.getBindedRoads(curId);
            if (curPos == curLocal.size) {
                if (isReverse) {
                    // Reversed: if the target is the road just come from, left stays off; left
                    // lights only when the player came from index 1 and the target is index 2.
                    if (binded.size() > 2 && Status.getInstance().lastRoadId == targetId) return false;
                    for (Road r: binded) {
                        if (binded.size() > 2 && binded.get(1).id == Status.getInstance().lastRoadId && binded.get(2).id == targetId) return true;
                    }
                } else {
                    if (binded.size() > 2 && binded.get(2).id == targetId) return true;
                }
                return false;
            }
        }

        // Standing on the target's exact spot: facing forward, left lights for a left-side target;
        // reversed, the sides swap, so left lights for a right-side target.
        if (targetLocation == curLocation) {
            if (curId == targetId && (targetLocation == Location.Street || targetLocation == Location.Road) && curPos == targetPos) {
                if (isReverse && !targetLeft) return true;
                if (!isReverse && targetLeft) return true;
            }
        }
        return false;
    }

    public boolean isRightButtonHighlighted() {
        if (!activated) return false;

        int curId  = Status.getInstance().curId;
        Human.Location curLocation = Status.getInstance().curLocation;
        int curPos = Status.getInstance().curPosition;
        boolean isReverse = Status.getInstance().isReverse;
        if (targetLocation == Location.Road && curLocation == Location.Street) {
            Local curLocal = DataManager.getInstance().world.getLocalById(curId);
            ArrayList<Road> binded = DataManager.getInstance().world.getBindedRoads(curId);
            if (curPos == curLocal.size) {
                if (isReverse) {
                    if (binded.size() > 2 && Status.getInstance().lastRoadId == targetId) return false;
                    for (Road r: binded) {
                        // Right is the reverse of the left rule: reversed and coming from index 2
                        // toward a target at index 1. Facing forward at the street's end, right
                        // never lights.
                        if (binded.size() > 2 && binded.get(2).id == Status.getInstance().lastRoadId && binded.get(1).id == targetId) return true;
                    }
                }
                return false;
            }
        }
        // Same exact-spot rule as left with the sides swapped: reversed with a left target, or
        // forward with a right target.
        if (targetLocation == curLocation) {
            if (curId == targetId && (targetLocation == Location.Street || targetLocation == Location.Road) && curPos == targetPos) {
                if (isReverse && targetLeft) return true;
                if (!isReverse && !targetLeft) return true;
            }
        }
        return false;
    }

    /**
     * Only targetId and the flag are cleared; targetLocation, targetPos and targetLeft keep their
     * values.
     */
    public void resetCompass() {
        targetId = 0;
        activated = false;
    }

    /**
     * The compass is switched on before the lookup, so a null building or resource leaves the
     * previous target fields in place while active.
     */
    public void setTarget(Human.Location location, int target_id) {
        activated = true;

        if (location == Location.Building) {
            Building b2 = BuildingManager.getInstance().getBuildingById(target_id);
            if (b2 != null) {
                targetId = b2.local_id;
                targetPos = b2.position;
                targetLeft = b2.sideLeft;
                targetLocation = Location.Street;
                targetLocal = DataManager.getInstance().world.getLocalById(targetId);
            }
        }
        else if (location == Location.Resource) {
            Resource rs = DataManager.getInstance().world.getResourceById(target_id);
            if (rs != null) {
                targetId = rs.road_id;
                targetPos = rs.distanceFromId1;
                targetLeft = rs.isLeft;
                targetLocation = Location.Road;
                targetRoad = DataManager.getInstance().world.getRoadById(targetId);
            }
        }
    }

    /**
     * Flips the flag without touching the target, so switching back on resumes the old target.
     */
    public void switchCompass() {
        activated = !activated;
    }
}
