/*
 * Models one townsperson in the simulation: identity, social rank, relations, needs and where they
 * are in the world. updateStatus turns inventory money, status hunger and status stamina into
 * boolean flags, and updateTargetAction reads those flags to pick a TargetAction, so it should run
 * after updateStatus. Position is kept as a current and a target triple (Location kind, id, pos).
 * Each makeAction call moves one step along streets and roads toward the target, using the world's
 * path queries. The enter* and lost* helpers do the transitions between buildings, streets, roads
 * and resources.
 */
package com.lanvivo.moksha.russianempire.Social;

import WelsaVio.Building;

import android.util.Pair;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.WorkManager;

import java.util.ArrayList;
import java.util.Random;

public class Human {

    /**
     * The first building is the sleeping place chosen by setTargetSleep, and hasOwnWork counts all
     * of them.
     */
    public ArrayList<Building> estate = new ArrayList<Building>();
    public ArrayList<Resource> resources = new ArrayList<Resource>();

    public String name;
    public String fatherName;

    /**
     * Shared across all instances; the constructor takes the next value as the id, so ids run 0,
     * 1, 2 in creation order.
     */
    public static int counter = 0;

    public int age;
    public int id;
    public int local_id;

    public Item itemWant;
    public Character character;

    public enum Position {
        Peasant(0),
        Priest(1),
        Gentleman(2),
        Military(3),
        Bondman(4),
        Monk(5),
        Serviceman(6);

        private final int value;
        private Position(int value) {
            this.value = value;
        }

        public int toInt() {return value;}
    }

    public enum Location {
        Road(0),
        Building(1),
        Street(2),
        Resource(3),
        Crossroad(4);

        private final int value;
        private Location(int value) {
            this.value = value;
        }

        public int toInt() {return value;}
    }

    public enum TargetAction {
        Wait,
        Sleep,
        Eat,
        Drink,
        Work,
        Trade,
        BuyFood,
        Bum,
        NeedWork,
        NeedWorker
    }

    public enum Character {
        Soft,
        Hard
    }

    public Position position = Position.Peasant;
    /**
     * The meaning of cur_location_pos depends on the kind. On a Road it is the distance from the
     * road's local1 end: 0 at local1 and road.distance at local2. On a Street it is the spot
     * within the local, where a building stands at building.position. Inside a Building or
     * Resource it is 0.
     */
    public Location currentLocation = Location.Street;
    public int cur_location_id = 0;
    public int cur_location_pos = 0;

    /**
     * makeAction stops moving only when kind, id and pos all equal the current ones, so a Building
     * or Resource target should use pos 0 to match enterBuilding and enterResource.
     */
    public Location targetLocation = Location.Street;
    public int target_location_id = 0;
    public int target_location_pos = 0;
    public TargetAction targetAction = TargetAction.Wait;

    public BaseStatus status;
    public BaseInventory inventory;

    /**
     * getRelation reports whichever of these two is larger.
     */
    public int rel_fear = 30;
    public int rel_sympathy = 50;

    /**
     * These flags are recomputed by updateStatus, except hasFood and bondman_worked, which it does
     * not touch.
     */
    public boolean hasMoney = false;
    public boolean hasMuchMoney = false;
    public boolean hasFood = false;
    public boolean isHungry = false;
    public boolean isFed = false;
    public boolean isBusy = false;
    public boolean isPeppy = false;
    public boolean hasWork = false;
    public boolean bondman_worked = false;

     Random rand = new Random();

    final String TAG = "Human";

    /**
     * Puts the human inside the building at pos 0, the same pos that setTargetSleep uses as its
     * target.
     */
    void enterBuilding(int _id){
        cur_location_pos  = 0;
        currentLocation = Location.Building;
        cur_location_id = _id;
    }

    /**
     * Called when a road walk reaches local id. For a Resource or Building target, it picks either
     * the street of this local or the next road toward the target.
     */
    void enterLocation(int id){

        DataManager.getInstance().world.getLocal(id);

        if (targetLocation == Location.Resource || targetLocation == Location.Building) {

            Pair<Integer, Integer> path;

            if (targetLocation == Location.Resource) {
                Resource res = DataManager.getInstance().world.getResourceById(target_location_id);
                // For a resource, the path is measured to the road the resource lies on, not to a
                // local.
                path = DataManager.getInstance().world.getNearestLocalInPathToRoad(res.road_id, id);
            } else {
                Building buil = BuildingManager.getInstance().getBuildingById(target_location_id);
                path = DataManager.getInstance().world.getNearestLocalInPathToLocal(buil.local_id, id);
            }


            // Starting at pos 0 on the street lets makeAction then walk pos up or down to
            // building.position.
            if (path.first == id) { //we have target on our current location
                currentLocation = Location.Street;
                cur_location_id = id;
                cur_location_pos = 0;
            } else {

                // This takes the first road joining this local to path.first. If none matches, the
                // location stays unchanged.
                ArrayList<Road> roads =  DataManager.getInstance().world.getBindedRoads(id);
                for (Road road: roads) {
                    if (road.local1_id ==path.first || road.local2_id ==path.first) {
                        currentLocation = Location.Road;
                        cur_location_id = road.id;
                        // Starting at the end we are on: a road of distance 8 entered from its
                        // local1 gives pos 0, and entered from its local2 gives pos 8.
                        cur_location_pos = road.local1_id == id ? 0 : road.distance;
                        break;
                    }
                }


            }
        }
    }

    /**
     * Inside a resource the pos is always 0.
     */
    void enterResource(int _id){
        currentLocation = Location.Resource;
        cur_location_pos  = 0;
        cur_location_id = _id;

    }

    public Human(String _name, String _fatherName, int _age, int _localId, Position _position){
        name = _name;
        fatherName = _fatherName;
        age = _age;
        local_id = _localId;
        // A null position keeps the Peasant default.
        if (_position != null)
            position = _position;
        id = counter++;
        Random random = new Random();
        status = new BaseStatus(id);
        inventory = new BaseInventory();

        // Character is a coin flip; Soft ones may choose Drink in updateTargetAction.
        if(random.nextBoolean())
            character = Character.Soft;
        else
            character = Character.Hard;
    }

    /**
     * Returns the larger of fear and sympathy. With the defaults (30, 50) this gives 50, and on a
     * tie both are equal anyway.
     */
    public int getRelation(){
        if (rel_fear<=rel_sympathy)
            return rel_sympathy;
        return rel_fear;
    }

    public boolean hasHorse(){
        ArrayList<Animal> animals = AnimalManager.getInstance().getSocialAnimalForHuman(this.id);
        for (Animal animal: animals) {
            // This compares exact classes, so an instance of a Horse subclass would not count.
            if (animal.getClass() == Horse.class)
                return true;
        }
        return false;
    }

    public boolean hasOwnWork(){
        // A single building, the one used for sleeping, is not enough: it takes two or more
        // buildings or at least one resource.
        if (estate.size() > 1 || resources.size() > 0)
            return true;
        return false;
    }

    /**
     * Asks WorkManager directly for a contract, unlike the hasWork flag, which is only refreshed
     * in updateStatus.
     */
    public boolean isHasWork(){
        return (WorkManager.getInstance().getContractByWorker(id) != null);
    }

    /**
     * _id is the building being left. The human ends up on that building's street at the
     * building's own position, so the next steps start from its door.
     */
    void lostBuilding(int _id){
        Building building = BuildingManager.getInstance().getBuildingById(_id);

        currentLocation = Location.Street;
        cur_location_id = building.local_id;
        cur_location_pos = building.position;
    }

    /**
     * Leaves a street at pos 0 onto the road toward the target. Unlike enterLocation, it has no
     * case for the target being on this same local.
     */
    void lostLocation(int _id){
        DataManager.getInstance().world.getLocal(_id);

        if (targetLocation == Location.Resource || targetLocation == Location.Building) {
            Pair<Integer, Integer> path;

            if (targetLocation == Location.Resource) {
                Resource res = DataManager.getInstance().world.getResourceById(target_location_id);
                path = DataManager.getInstance().world.getNearestLocalInPathToRoad(res.road_id, _id);
            } else {
                Building buil = BuildingManager.getInstance().getBuildingById(target_location_id);
                path = DataManager.getInstance().world.getNearestLocalInPathToLocal(buil.local_id, _id);
            }

            ArrayList<Road> roads =  DataManager.getInstance().world.getBindedRoads(_id);
            for (Road road: roads) {
                if (road.local1_id ==path.first || road.local2_id ==path.first) {
                    currentLocation = Location.Road;
                    cur_location_id = road.id;
                    cur_location_pos = road.local1_id == _id ? 0 : road.distance;
                    break;
                }
            }
        }
    }

    /**
     * Resources sit on a road at distanceFromId1 from its local1 end, so leaving one puts the
     * human on that road at that spot.
     */
    void lostResource(int _id){
        Resource res = DataManager.getInstance().world.getResourceById(_id);
        currentLocation = Location.Road;
        cur_location_pos  = res.distanceFromId1;
        cur_location_id = res.road_id;

    }

    /**
     * Moves by at most one unit of pos, or makes one transition between location kinds, per call.
     * A Building target is reached street → building. A Resource target is reached road →
     * resource. Other target kinds make no move.
     */
    public void makeAction() {
        // move one step towards the target location
        if (cur_location_id != target_location_id || cur_location_pos != target_location_pos || currentLocation != targetLocation) {

            if (targetLocation == Location.Building) {
                Building building = BuildingManager.getInstance().getBuildingById(target_location_id);

                // On the target building's own street, the human steps pos by one toward
                // building.position and enters once it matches. From pos 0 with the building at 3,
                // this takes three steps and then one more call to enter.
                if (building.local_id == cur_location_id && currentLocation == Location.Street) {

                    if (building.position == cur_location_pos) {
                        enterBuilding(building.id);
                    }
                    else{
                        if (building.position > cur_location_pos)
                            cur_location_pos = cur_location_pos + 1;
                        else
                            cur_location_pos = cur_location_pos - 1;
                    }
                }
                else if (currentLocation == Location.Building)  {
                    lostBuilding(cur_location_id);
                }
                else if (currentLocation == Location.Resource) {
                    lostResource(cur_location_id);
                }
                else if (currentLocation == Location.Street) {
                    // On any other street, the human first walks back to pos 0, which is treated
                    // as the street's exit, and then leaves onto a road.
                    if (cur_location_pos>0) {
                        cur_location_pos = cur_location_pos - 1;
                    }
                    else
                        lostLocation(cur_location_id);
                }
                else if (currentLocation == Location.Road){

                    // Both ends of the road are scored by the path's second value toward the
                    // building's local, and the human heads to the end with the smaller score. On
                    // a tie (for example 4 and 4), the human heads toward local2.
                    Road curRoad = DataManager.getInstance().world.getRoadById(cur_location_id);
                    Pair<Integer, Integer> path1 = DataManager.getInstance().world.getNearestLocalInPathToLocal(building.local_id, curRoad.local1_id);
                    Pair<Integer, Integer> path2 = DataManager.getInstance().world.getNearestLocalInPathToLocal(building.local_id, curRoad.local2_id);
                    if (path1.second>=path2.second){
                        // At the local2 end pos equals road.distance, so this is where the road is
                        // left.
                        if (cur_location_pos == curRoad.distance) {
                         //move to end of road
                            enterLocation(curRoad.local2_id);
                        }
                        else{
                            cur_location_pos = cur_location_pos + 1;
                        }
                    }
                    else{
                        if (cur_location_pos>0) {
                            cur_location_pos = cur_location_pos - 1;
                        }
                        else{
                            enterLocation(curRoad.local1_id);
                        }
                    }
                }



            } else if (targetLocation== Location.Resource){
                Resource res = DataManager.getInstance().world.getResourceById(target_location_id);

                if (currentLocation == Location.Resource)  {
                    lostResource(cur_location_id);
                }
                else if (currentLocation == Location.Road) {


                    // Already on the resource's road: with distanceFromId1 = 5 and pos 7, the
                    // human steps to 6 and then 5, and enters on the following call.
                    if (cur_location_id == res.road_id) {

                        if (cur_location_pos == res.distanceFromId1) {
                            enterResource(res.id);
                        }
                        else if (cur_location_pos > res.distanceFromId1) {
                            cur_location_pos = cur_location_pos - 1;
                        }
                        else {
                            cur_location_pos = cur_location_pos + 1;
                        }
                    }
                    else{
                        // On another road, the same end-choosing rule as the building case
                        // applies, scored by the path to the resource's road.
                        Road curRoad = DataManager.getInstance().world.getRoadById(cur_location_id);

                        Pair<Integer, Integer> path1 = DataManager.getInstance().world.getNearestLocalInPathToRoad(res.road_id, curRoad.local1_id);
                        Pair<Integer, Integer> path2 = DataManager.getInstance().world.getNearestLocalInPathToRoad(res.road_id, curRoad.local2_id);
                        if (path1.second>=path2.second){
                            if (cur_location_pos >= curRoad.distance) {
                                enterLocation(curRoad.local2_id);
                            }
                            else{
                                cur_location_pos = cur_location_pos + 1;
                            }
                        }
                        else{
                            if (cur_location_pos>0) {
                                cur_location_pos = cur_location_pos - 1;
                            }
                            else{
                                enterLocation(curRoad.local1_id);
                            }
                        }
                    }

                }
                else if (currentLocation == Location.Building)  {
                // Leaving a building puts the human on its street, from where the Street branch
                // below takes over.
                lostBuilding(cur_location_id);
            }
                else if (currentLocation == Location.Street) {
                    // As in the building case, the human walks to pos 0 of the street before
                    // lostLocation puts them on a road.
                    if (cur_location_pos>0) {
                        cur_location_pos = cur_location_pos - 1;
                    }
                else
                    lostLocation(cur_location_id);
                }

            }


        }
    }

    /**
     * Changes only the destination; targetAction is left as it was.
     */
    public void setTargetLocation(Location _location, int _id, int _pos){
        targetLocation = _location;
        target_location_id = _id;
        target_location_pos = _pos;
    }

    void setTargetBum(){
        targetAction = TargetAction.Bum;
    }

    void setTargetDrink(){
        targetAction = TargetAction.Drink;
    }

    void setTargetEat(){
        targetAction = TargetAction.Eat;
    }

    void setTargetFindFood(){
        targetAction = TargetAction.BuyFood;
    }

    void setTargetNeedWork(){
        targetAction = TargetAction.NeedWork;
    }

    void setTargetNeedWorker(){
        targetAction = TargetAction.NeedWorker;
    }

    /**
     * Only this setter also sets a destination. The others change only targetAction.
     */
    void setTargetSleep(){
        targetAction = TargetAction.Sleep;
        if (estate.size()>0){
            Building building = estate.get(0);
            // Skipped when already inside the first building, so no move is triggered.
            if (currentLocation != Location.Building || cur_location_id != building.id) {
                targetLocation = Location.Building;
                target_location_pos = 0;
                target_location_id = building.id;
            }
        }
    }

    void setTargetWork(){
        targetAction = TargetAction.Work;
    }

    public void updateStatus(){

        // With money 120: 120 ≥ 50 gives hasMoney, and 120 < 4000 leaves hasMuchMoney false. At
        // 4000 or more both are true.
        if (inventory.money < 50){
            hasMoney = false;
            hasMuchMoney = false;
        }
        else if (inventory.money < 4000) {
            hasMoney = true;
            hasMuchMoney = false;
        }
        else{
            hasMoney = true;
            hasMuchMoney = true;
        }

        // A higher hunger value means better fed: below 20 is hungry, 20–74 is neither, and 75 or
        // more is fed.
        if (status.hunger < 20){
            isHungry = true;
            isFed= false;
        }
        else if (status.hunger < 75) {
            isHungry = false;
            isFed= false;
        }
        else {
            isHungry = false;
            isFed= true;
        }

        // Stamina below 20 sets isBusy, which makes updateTargetAction choose Sleep. Stamina of 70
        // or more sets isPeppy.
        if (status.stamina < 20){
            isBusy = true;
            isPeppy = false;
        }
        else if (status.stamina < 70) {
            isBusy = false;
            isPeppy = false;
        }
        else {
            isBusy = false;
            isPeppy = true;
        }

        // The flag is set to true when a contract exists; when none is found it keeps its previous
        // value.
        if (WorkManager.getInstance().getContractByWorker(id)!= null){
            hasWork = true;
        }
    }

    /**
     * The checks run in priority order, and the first matching branch decides. The order is:
     * hunger, exhaustion, lack of food, not fed, not peppy, evening, night, money and work, then
     * idle drinking.
     */
    void updateTargetAction() {
        if (isHungry) {
            if (hasFood) {
                setTargetEat();
            } else
            if (hasMoney) {
                setTargetFindFood();
            } else {
                setTargetBum();
            }
        } else if (isBusy) {
            setTargetSleep();
        } else if (!hasFood) {
            if (hasMoney) {
                setTargetFindFood();
            } else {
                setTargetBum();
            }
        } else if (!isFed) {
            if (hasFood) {
                setTargetEat();
            } else if (hasMoney) {
                setTargetFindFood();
            } else {
                setTargetBum();
            }

        } else if (!isPeppy) {
            setTargetSleep();
        } else if (Nature.getInstance().isEvening() && character == Character.Soft) {
            if (rand.nextBoolean())
                setTargetDrink();
        }
        else if (Nature.getInstance().isNight()){
            setTargetSleep();

        } else if (!hasMuchMoney){

            if (hasWork){
                setTargetWork();

            }
            else {
                setTargetNeedWork();
            }

        } else if (hasWork){
            setTargetNeedWorker();
        }
        else if (character == Character.Soft){
            if (rand.nextBoolean())
                setTargetDrink();

        }
    }

}
