/*
 * Builds the labels of the four navigation buttons and the position caption from the player's
 * place in the Status singleton, and carries out the matching presses. On a street, curPosition
 * indexes the building slots of a Local, and curPosition == local.size is the crossroad where the
 * bound roads meet. On a road, curPosition is a distance along it where resources may stand. Left
 * and right come from comparing a building's sideLeft or a resource's isLeft with isReverse, so
 * facing back swaps sides. Each label method applies the same tests as its move method, and each
 * move first advances Nature by one moment.
 */
package com.lanvivo.moksha.russianempire.Scene;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.InterriorActivity;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Moving.LocationManager;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.ResourceActivity;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Social.Human.Location;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.World2;

import java.util.ArrayList;

public class SceneMovingManager {
	Activity activity;
	World2 world;
	BuildingManager buildManager;
	/**
	 * When set, each moveForward recomputes the distance to this street's church and hands it to
	 * SoundManager.
	 */
	public boolean isChurchMode = false;
	/**
	 * Read only by getBtnForwardName; the other methods call Status.getInstance() each time
	 * instead.
	 */
	Status mStatus = Status.getInstance();

	public SceneMovingManager(Activity act) {
		activity = act;
		buildManager = BuildingManager.getInstance();
		world = DataManager.getInstance().world;
		// Places the animals around the player's current spot at once, before any move, after
		// mapping the Location to the GeoType AnimalManager takes.
		AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, convertLocation(Status.getInstance().curLocation),Status.getInstance().curId,Status.getInstance().curPosition);
	}

	/**
	 * Street maps to Village and Road maps to Road; Resource and every other Location value fall
	 * back to Resource.
	 */
	public static GeoType convertLocation(Location location) {
		switch (location) {
			case Street: return GeoType.Village;
			case Road: return GeoType.Road;
			case Resource: return GeoType.Resource;
			default: return GeoType.Resource;
		}
	}
	

	/**
	 * The back button shows the same turn-around label whatever the location.
	 */
	public String getBtnBackName() {
		return StaticApplication.getStaticResources().getString(R.string.map_manager_turn_around);
	}

	/**
	 * Hides the forward button by returning an empty label in one case only. That case is a street
	 * with exactly one bound road, with the player on the last slot before the crossroad
	 * (curPosition == local.size-1, e.g. 4 when size is 5) and not facing back. Every other place,
	 * roads included, gets the forward label.
	 */
	public String getBtnForwardName() {
		if (mStatus.curLocation == Location.Street) {
			Local local = (Local) DataManager.getInstance().world.getLocalById(mStatus.curId);
			if (DataManager.getInstance().world.getBindedRoads(local.id).size() == 1 && mStatus.curPosition == local.size-1 && !Status.getInstance().isReverse){
				return "";
			}
		}
		return StaticApplication.getStaticResources().getString(R.string.village_manager_forward);
	}

	/**
	 * Returns the label for whatever lies on the player's left, or an empty string when nothing
	 * does. A building is on the left when sideLeft differs from isReverse: sideLeft true while
	 * facing forward, or false while facing back.
	 */
	public String getBtnLeftName() {
		if (Status.getInstance().curLocation == Location.Street) {
			int local_id = Status.getInstance().curId;
			int curPosition = Status.getInstance().curPosition;

			// The first building at this local and slot on the left side decides the label. A type
			// outside the chain below, such as PrioryGates, matches no branch, and the scan goes
			// on to the next building.
			for (Building build: this.buildManager.buildings) {
				if ((build.local_id == local_id) && (build.position == curPosition)) {
					if (build.sideLeft != Status.getInstance().isReverse) {
						if (build.type == BuildingType.Empty) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_land);
						} else if (build.type == BuildingType.Church) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_church);
						} else if (build.type == BuildingType.Tavern) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_tavern);
						} else if (build.type == BuildingType.Station) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_station);
						} else if (build.type == BuildingType.Shop) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_shop);
						} else if (build.type == BuildingType.Adminisration) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_admin);
						} else if (build.type == BuildingType.House) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_house);
						} else if (build.type == BuildingType.Manor) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_manor);
						} else if (build.type == BuildingType.Mill) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_mill);
						} else if (build.type == BuildingType.Hospital) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_hospital);
						} else if (build.type == BuildingType.PrioryHouse) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_priory_building);
						}
					}
				}
			}

			// At the crossroad (curPosition == local.size) facing forward, left always leads onto
			// a road. Facing back, it does so only when more than two roads are bound and the one
			// at index 1 is lastRoadId; getBtnRightName checks index 2 the same way.
			Local local = (Local) DataManager.getInstance().world.getLocalById(local_id);
			if (curPosition == local.size && !Status.getInstance().isReverse) {
				return StaticApplication.getStaticResources().getString(R.string.go_to_road);
			} else if (curPosition == local.size && Status.getInstance().isReverse) {
				ArrayList<Road> roads = DataManager.getInstance().world.getBindedRoads(local_id);
				if (roads.size() > 2 && roads.get(1).id == Status.getInstance().lastRoadId) {
					return StaticApplication.getStaticResources().getString(R.string.go_to_road);
				}
			}
		} else if (Status.getInstance().curLocation == Location.Road) {
			int road_id = Status.getInstance().curId;
			int curPosition = Status.getInstance().curPosition;
			// On a road, a resource matches when it lies on this road with distanceFromId1 equal
			// to curPosition; that distance is compared as is, whether or not the player faces
			// back.
			for (Resource res: DataManager.getInstance().world.resources) {
				if (res.road_id == road_id && res.distanceFromId1 == curPosition) {
					if (res.isLeft != Status.getInstance().isReverse) {
						// Forest gets the forest label; every other PlaceType is labelled as a
						// field.
						if (res.type == PlaceType.Forest) {
							return StaticApplication.getStaticResources().getString(R.string.map_manager_to_forest);
						} else {
							Log.d("TAG", "Field on left side curPos = "+curPosition+" isLeft = "+res.isLeft);
							return StaticApplication.getStaticResources().getString(R.string.map_manager_to_field);
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * Mirror of getBtnLeftName: a building or resource is on the right when its side flag equals
	 * isReverse, e.g. sideLeft false while facing forward.
	 */
	public String getBtnRightName() {
		if (Status.getInstance().curLocation == Location.Street) {
			int local_id = Status.getInstance().curId;
			int curPosition = Status.getInstance().curPosition;

			for (Building build: this.buildManager.buildings) {
				if ((build.local_id == local_id) && (build.position == curPosition)) {
					if (build.sideLeft == Status.getInstance().isReverse) {
						if (build.type == BuildingType.Empty) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_land);
						} else if (build.type == BuildingType.Church) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_church);
						} else if (build.type == BuildingType.Tavern) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_tavern);
						} else if (build.type == BuildingType.Station) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_station);
						} else if (build.type == BuildingType.Shop) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_shop);
						} else if (build.type == BuildingType.Adminisration) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_admin);
						} else if (build.type == BuildingType.House) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_house);
						} else if (build.type == BuildingType.Manor) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_manor);
						} else if (build.type == BuildingType.Mill) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_mill);
						} else if (build.type == BuildingType.Hospital) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_hospital);
						} else if (build.type == BuildingType.PrioryHouse) {
							return StaticApplication.getStaticResources().getString(R.string.village_manager_go_to_priory_building);
						}
					}
				}
			}
			// Facing forward at the crossroad the right label stays empty. Only the reversed case,
			// where the road at index 2 is lastRoadId, offers a road.
			Local local = (Local) DataManager.getInstance().world.getLocalById(local_id);
			if (curPosition == local.size && Status.getInstance().isReverse) {
				ArrayList<Road> roads = DataManager.getInstance().world.getBindedRoads(local_id);
				if (roads.size() > 2 && roads.get(2).id == Status.getInstance().lastRoadId) {
					return StaticApplication.getStaticResources().getString(R.string.go_to_road);
				}
			}
		} else if (Status.getInstance().curLocation == Location.Road) {
			int road_id = Status.getInstance().curId;
			int curPosition = Status.getInstance().curPosition;
			for (Resource res: DataManager.getInstance().world.resources) {
				if (res.road_id == road_id && res.distanceFromId1 == curPosition) {
					if (res.isLeft == Status.getInstance().isReverse) {
						if (res.type == PlaceType.Forest) {
							return StaticApplication.getStaticResources().getString(R.string.map_manager_to_forest);
						} else {
							Log.d("TAG", "Field on right side curPos = " + curPosition + " isLeft = " + res.isLeft);
							return StaticApplication.getStaticResources().getString(R.string.map_manager_to_field);
						}
					}
				}
			}

		}
		return "";
	}

	/**
	 * Street slots are shown 1-based, so curPosition 0 reads as 1, and curPosition == local.size
	 * reads as the crossroad title.
	 */
	public String getCurrentPositionName() {
		if (Status.getInstance().curLocation == Location.Street) {
			Local local = (Local)DataManager.getInstance().world.getLocalById(Status.getInstance().curId);
			if (Status.getInstance().curPosition == local.size) {
				return StaticApplication.getStaticResources().getString(R.string.crossroad_title);
			} else {
				return (Status.getInstance().curPosition+1) + " " + StaticApplication.getStaticResources().getString(R.string.village_manager_houses);
			}
		} else {
			// Any location other than Street is treated as a road and looked up by curId; an
			// unknown id gives an empty caption.
			Road road = (Road)DataManager.getInstance().world.getRoadById(Status.getInstance().curId);
			if (road == null) {
				return "";
			}
			// Facing back, the count is taken from the far end: on a road of distance 10 at
			// curPosition 3 the caption reads 7 / 10.
			if (Status.getInstance().isReverse){ 
				return (road.distance - Status.getInstance().curPosition) + " / " + road.distance + " " + StaticApplication.getStaticResources().getString(R.string.map_manager_verst);
			} else {
				return Status.getInstance().curPosition + " / " + road.distance + " " + StaticApplication.getStaticResources().getString(R.string.map_manager_verst);
			}
		}
	}

	/**
	 * Returns the first House or Manor owned by the player at the exact current street slot, or
	 * null when off the street or when nothing matches.
	 */
	public Building getPlayersHouse() {
		if (Status.getInstance().curLocation == Location.Street) {
			for (Building building: buildManager.buildings) {
				if ((building.owner_id == Status.getInstance().id) && (building.local_id == Status.getInstance().curId) && (building.position == Status.getInstance().curPosition)) {
					if ((building.type == BuildingType.House) || (building.type == BuildingType.Manor)) {
						if (building.owner_id == Status.getInstance().id) {
							Log.d("TAG", "player building " + String.valueOf(building.position) + " " + String.valueOf(building.local_id) + " " + String.valueOf(building.owner_id));
							return building;
						}
					}
				}
			}
		}
		return null;
	}
	
	//click methods
	public void moveBack() { 
		// Turning around only advances Nature one moment and refreshes the animals near the
		// current spot; this method itself changes no Status field.
		Nature.getInstance().nextMoment();
		AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, convertLocation(Status.getInstance().curLocation),  Status.getInstance().curId, Status.getInstance().curPosition);
	}

	public void moveForward() {
		// Same time step and animal refresh as moveBack, plus the church distance update when
		// isChurchMode is set.
		Nature.getInstance().nextMoment();
		AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, convertLocation(Status.getInstance().curLocation), Status.getInstance().curId, Status.getInstance().curPosition);
		if (this.isChurchMode) {
			this.updateChurchDistance();
		}
	}

	/**
	 * Returns true only when changeRoad was called at the crossroad; entering a building or
	 * resource starts an activity and returns false. A PrioryGates on the left returns false at
	 * once, skipping the crossroad checks.
	 */
	public boolean moveLeft() {
		Nature.getInstance().nextMoment();
		if (Status.getInstance().curLocation == Location.Street) {
			for (Building building: buildManager.buildings) {
				if ((building.local_id == Status.getInstance().curId) && (building.position == Status.getInstance().curPosition)) {
					if (building.sideLeft != Status.getInstance().isReverse) {
						if (building.type == BuildingType.PrioryGates) return false;
						// Starting the activity doesn't leave the loop, so the scan and the
						// crossroad checks below still run.
						Intent intent = new Intent(activity, InterriorActivity.class); 
						Log.d("TAG","Building inside: "+String.valueOf(building.id));
						intent.putExtra("building_id", building.id);
						activity.startActivity(intent);
						
					}
				}
			}

			// Same crossroad rules as getBtnLeftName, so a shown road label and a road change go
			// together.
			Local local = (Local)DataManager.getInstance().world.getLocalById(Status.getInstance().curId);
			if (Status.getInstance().curPosition == local.size && !Status.getInstance().isReverse) {
				LocationManager.getInstance().changeRoad();
				return true;
			} else if (Status.getInstance().curPosition == local.size && Status.getInstance().isReverse) {
				ArrayList<Road> roads = DataManager.getInstance().world.getBindedRoads(local.id);
				if (roads.size() > 2 && roads.get(1).id == Status.getInstance().lastRoadId) {
					LocationManager.getInstance().changeRoad();
					return true;
				}
			}

		} else if (Status.getInstance().curLocation == Location.Road) {
			int road_id = Status.getInstance().curId;
			int curPosition = Status.getInstance().curPosition;
			for (Resource res: DataManager.getInstance().world.resources) {
				if (res.road_id == road_id && res.distanceFromId1 == curPosition) {
					if (res.isLeft != Status.getInstance().isReverse) {
						Intent intent = new Intent(activity, ResourceActivity.class);
						intent.putExtra("resource_id", res.id);
						// Together with the call at the top, entering a resource advances Nature
						// by two moments.
						Nature.getInstance().nextMoment();
						activity.startActivity(intent);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Mirror of moveLeft with the side tests flipped. At the crossroad, only the reversed case
	 * whose road at index 2 is lastRoadId changes road.
	 */
	public boolean moveRight() {
		Nature.getInstance().nextMoment();
		if (Status.getInstance().curLocation == Location.Street) {
			for (Building building: buildManager.buildings) {
				if ((building.local_id == Status.getInstance().curId) && (building.position == Status.getInstance().curPosition)) {
					if (building.sideLeft == Status.getInstance().isReverse) {
						if (building.type == BuildingType.PrioryGates) return false;
						Intent intent = new Intent(activity, InterriorActivity.class);
						Log.d("TAG","Building inside: "+String.valueOf(building.id));
						intent.putExtra("building_id", building.id);
						activity.startActivity(intent);
						
					}
				}
			}

			Local local = (Local)DataManager.getInstance().world.getLocalById(Status.getInstance().curId);
			if (Status.getInstance().curPosition == local.size && Status.getInstance().isReverse) {
				ArrayList<Road> roads = DataManager.getInstance().world.getBindedRoads(local.id);
				if (roads.size() > 2 && roads.get(2).id == Status.getInstance().lastRoadId) {
					LocationManager.getInstance().changeRoad();
					return true;
				}
			}
		} else if (Status.getInstance().curLocation == Location.Road) {
			int road_id = Status.getInstance().curId;
			int curPosition = Status.getInstance().curPosition;
			for (Resource res: DataManager.getInstance().world.resources) {
				if (res.road_id == road_id && res.distanceFromId1 == curPosition) {
					if (res.isLeft == Status.getInstance().isReverse) {
						Intent intent = new Intent(activity, ResourceActivity.class);
						intent.putExtra("resource_id", res.id);
						// As in moveLeft, visiting a resource advances Nature twice.
						Nature.getInstance().nextMoment();
						activity.startActivity(intent);
					}
				}
			}


		}
		return false;
	}

	/**
	 * Sends the absolute slot distance between the player and this street's church, e.g. a church
	 * at 7 and a player at 3 give 4. Off the street, or with no church on this local, nothing is
	 * sent.
	 */
	void updateChurchDistance() {
		if (Status.getInstance().curLocation == Location.Street) {
			Building church = BuildingManager.getInstance().getLocalBuilding(Status.getInstance().curId, BuildingType.Church);

			if (church != null) {
				int distance = 0;
				if (church.position > Status.getInstance().curPosition) {
					distance = church.position - Status.getInstance().curPosition;
				} else {
					distance = Status.getInstance().curPosition - church.position;
				}
				SoundManager.getInstance().setChurchDistance(distance);
			}
		}	
	}
}
