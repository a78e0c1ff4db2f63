/*
 * Builds and keeps the population of non-player people for a generated world, and hands the player
 * a starting estate. generateSociety walks the given buildings and resources, creates people and
 * assigns ownership. When the private-lock setting is on, it then picks one person who fits the
 * level's filters, copies that person's id, local, resources, estate and position into the Status
 * singleton, equips them with storages, animals and chosen purchases, and removes them from
 * people. forceAddBuilding, forceAddAnimal and handlePurchasable send new property either to the
 * player through Status or to a person in people, chosen by id. Later, nextDay, nextYear and
 * makeBadRelationLocal adjust the relation values of the people kept, and updateInventories
 * refills their items from BoxManager.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.util.Log;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.Chicken;
import com.lanvivo.moksha.russianempire.Animals.Cow;
import com.lanvivo.moksha.russianempire.Animals.Pig;
import com.lanvivo.moksha.russianempire.Animals.Sheap;
import com.lanvivo.moksha.russianempire.Boxes.BoxManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Services.Service;
import com.lanvivo.moksha.russianempire.ShopManagement.GlobalInventory;
import com.lanvivo.moksha.russianempire.ShopManagement.MoneyInApp;
import com.lanvivo.moksha.russianempire.ShopManagement.Purchasable;
import com.lanvivo.moksha.russianempire.ShopManagement.StarterPack;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class SocialManager {
    /**
     * Java runs static initializers in order, so this instance is built before the static names
     * array below is filled; the constructor must therefore not read names.
     */
    private static final SocialManager ourInstance = new SocialManager();
    /**
     * Every non-player person, found by linear scans in the lookups below. generateSociety clears
     * it first, and the person chosen as the player is removed from it.
     */
    public ArrayList<Human> people = new ArrayList<>();
    /**
     * This unseeded generator is replaced in the constructor by one seeded with
     * GlobalSettings.SEED, so the same seed and the same order of calls give the same draws.
     */
    Random rand = new Random();
    /**
     * Read from app resources when the class is first loaded, so StaticApplication resources must
     * be available by then. A first name is drawn from here and a second name from secondNames
     * independently, so the two indices need not match.
     */
    public static String[] names = {StaticApplication.getStaticResources().getString(R.string.name_mihail),StaticApplication.getStaticResources().getString(R.string.name_alexey),StaticApplication.getStaticResources().getString(R.string.name_molchan),
            StaticApplication.getStaticResources().getString(R.string.name_bogdan),StaticApplication.getStaticResources().getString(R.string.name_semen),StaticApplication.getStaticResources().getString(R.string.name_potap),
            StaticApplication.getStaticResources().getString(R.string.name_antip),StaticApplication.getStaticResources().getString(R.string.name_nikodim),StaticApplication.getStaticResources().getString(R.string.name_arhip),
            StaticApplication.getStaticResources().getString(R.string.name_ignat),StaticApplication.getStaticResources().getString(R.string.name_terentiy),StaticApplication.getStaticResources().getString(R.string.name_nikita),
            StaticApplication.getStaticResources().getString(R.string.name_frol),StaticApplication.getStaticResources().getString(R.string.name_anisim),StaticApplication.getStaticResources().getString(R.string.name_egor),
            StaticApplication.getStaticResources().getString(R.string.name_osip),StaticApplication.getStaticResources().getString(R.string.name_saveliy),StaticApplication.getStaticResources().getString(R.string.name_kuzma),
            StaticApplication.getStaticResources().getString(R.string.name_nikula),StaticApplication.getStaticResources().getString(R.string.name_makar),StaticApplication.getStaticResources().getString(R.string.name_danila),
            StaticApplication.getStaticResources().getString(R.string.name_gavrila),StaticApplication.getStaticResources().getString(R.string.name_zahar),StaticApplication.getStaticResources().getString(R.string.name_zahariy),
            StaticApplication.getStaticResources().getString(R.string.name_eremey),StaticApplication.getStaticResources().getString(R.string.name_ermola),StaticApplication.getStaticResources().getString(R.string.name_vlas),
            StaticApplication.getStaticResources().getString(R.string.name_yakim),StaticApplication.getStaticResources().getString(R.string.name_luka),StaticApplication.getStaticResources().getString(R.string.name_karp),
            StaticApplication.getStaticResources().getString(R.string.name_klim),StaticApplication.getStaticResources().getString(R.string.name_klimentiy),StaticApplication.getStaticResources().getString(R.string.name_ofromey),
            StaticApplication.getStaticResources().getString(R.string.name_ostash),StaticApplication.getStaticResources().getString(R.string.name_stepan),StaticApplication.getStaticResources().getString(R.string.name_trofim),
            StaticApplication.getStaticResources().getString(R.string.name_tihon),StaticApplication.getStaticResources().getString(R.string.name_yakov)};
    String[] secondNames ={StaticApplication.getStaticResources().getString(R.string.sec_name_mihail),StaticApplication.getStaticResources().getString(R.string.sec_name_alexey),StaticApplication.getStaticResources().getString(R.string.sec_name_molchan),
            StaticApplication.getStaticResources().getString(R.string.sec_name_bogdan),StaticApplication.getStaticResources().getString(R.string.sec_name_semen),StaticApplication.getStaticResources().getString(R.string.sec_name_potap),
            StaticApplication.getStaticResources().getString(R.string.sec_name_antip),StaticApplication.getStaticResources().getString(R.string.sec_name_nikodim),StaticApplication.getStaticResources().getString(R.string.sec_name_arhip),
            StaticApplication.getStaticResources().getString(R.string.sec_name_ignat),StaticApplication.getStaticResources().getString(R.string.sec_name_terentiy),StaticApplication.getStaticResources().getString(R.string.sec_name_nikita),
            StaticApplication.getStaticResources().getString(R.string.sec_name_frol),StaticApplication.getStaticResources().getString(R.string.sec_name_anisim),StaticApplication.getStaticResources().getString(R.string.sec_name_egor),
            StaticApplication.getStaticResources().getString(R.string.sec_name_osip),StaticApplication.getStaticResources().getString(R.string.sec_name_saveliy),StaticApplication.getStaticResources().getString(R.string.sec_name_kuzma),
            StaticApplication.getStaticResources().getString(R.string.sec_name_nikula),StaticApplication.getStaticResources().getString(R.string.sec_name_makar),StaticApplication.getStaticResources().getString(R.string.sec_name_danila),
            StaticApplication.getStaticResources().getString(R.string.sec_name_gavrila),StaticApplication.getStaticResources().getString(R.string.sec_name_zahar),StaticApplication.getStaticResources().getString(R.string.sec_name_zahariy),
            StaticApplication.getStaticResources().getString(R.string.sec_name_eremey),StaticApplication.getStaticResources().getString(R.string.sec_name_ermola),StaticApplication.getStaticResources().getString(R.string.sec_name_vlas),
            StaticApplication.getStaticResources().getString(R.string.sec_name_yakim),StaticApplication.getStaticResources().getString(R.string.sec_name_luka),StaticApplication.getStaticResources().getString(R.string.sec_name_karp),
            StaticApplication.getStaticResources().getString(R.string.sec_name_klim),StaticApplication.getStaticResources().getString(R.string.sec_name_klimentiy),StaticApplication.getStaticResources().getString(R.string.sec_name_ofromey),
            StaticApplication.getStaticResources().getString(R.string.sec_name_ostash),StaticApplication.getStaticResources().getString(R.string.sec_name_stepan),StaticApplication.getStaticResources().getString(R.string.sec_name_trofim),
            StaticApplication.getStaticResources().getString(R.string.sec_name_tihon),StaticApplication.getStaticResources().getString(R.string.sec_name_yakov)};

    /**
     * The position the player's person must have during the filtered phase of the selection loop
     * in generateSociety, unless pos_random is set. It is set per level there.
     */
    public Human.Position targetPosition = Human.Position.Peasant;
    /**
     * The lowest World2.getLocalChain value the player's local may have while the selection loop
     * is still filtering.
     */
    public int MIN_CHAIN = 10;

    /**
     * Gives the localized name for a position. Any value not listed returns an empty string,
     * unlike positionToString, which falls back to the position_other string.
     */
    public static String getPositionNameByType(Human.Position position)
    {
        switch (position)
        {
            case Gentleman:
                return StaticApplication.getStaticResources().getString(R.string.position_gentleman);
            case Peasant:
                return StaticApplication.getStaticResources().getString(R.string.position_peasant);
            case Bondman:
                return StaticApplication.getStaticResources().getString(R.string.position_bondman);
            case Priest:
                return StaticApplication.getStaticResources().getString(R.string.position_priest);
            case Military:
                return StaticApplication.getStaticResources().getString(R.string.position_military);
                default:
                    return "";
        }
    }

    /**
     * Inclusive bounds on a candidate player's estate size and resource count, set per level by
     * generateSociety. Estate size counts every owned building, not only houses; for example, with
     * min_houses 1 and max_houses 3, a person holding a House and two Empty plots passes.
     */
    public int min_houses = 1;
    public int min_resources = 1;
    public int max_houses = 2;
    public int max_resources = 3;
    /**
     * When true, the selection loop accepts a person of any position. generateSociety sets it for
     * level 6 and above.
     */
    boolean pos_random = false;
    /**
     * When true, the chosen player keeps only House and Empty buildings; every other building is
     * released with owner -1. Nothing in this class sets it.
     */
    public boolean no_commercial_buildings = false;

    /**
     * The animal goes to the last House or Manor of the owner, since the loops don't break. A
     * House is built when there is none. The player, who may still be in people, is served once.
     */
    public void forceAddAnimal(int ownerId, Animal animal)
    {
        if(ownerId == Status.getInstance().id)
        {
            int id_barn = -1;
            for(Building building : Status.getInstance().buildings)
            {
                if(building.type == BuildingType.House||building.type == BuildingType.Manor)
                    id_barn = building.id;
            }
            if(id_barn==-1)
            {
                id_barn = forceAddBuilding(ownerId, BuildingType.House);
            }

            AnimalManager.getInstance().forceAddAnimalByHolderId(id_barn,animal);
            return;
        }
        for(Human person : people) {
            if (person.id== ownerId){
                int id_barn = -1;
                for (Building building : person.estate) {
                    if (building.type == BuildingType.House || building.type == BuildingType.Manor)
                        id_barn = building.id;
                }
                if (id_barn==-1){
                    id_barn = forceAddBuilding(person.id, BuildingType.House);
                }

                AnimalManager.getInstance().forceAddAnimalByHolderId(id_barn,animal);

            }}
    }
    /**
     * Gives the owner a building of the given type and returns its id. It first turns a matching
     * Empty plot in the owner's local into that type. Only when none exists does it register a new
     * building, plus a fresh Empty plot, and grow the local by one.
     */
    public int forceAddBuilding(int owner_id, BuildingType type)
    {
        ArrayList<Building> link_building_list;
        int link_local_id;
        if (owner_id == Status.getInstance().id) {
            link_building_list = Status.getInstance().buildings;
            link_local_id = Status.getInstance().local_id;
        } else {
            // owner_id must be the player's id or belong to someone in people; otherwise
            // getHumanById returns null and reading estate throws a NullPointerException.
            Human human = SocialManager.getInstance().getHumanById(owner_id);
            link_building_list = human.estate;
            link_local_id = human.local_id;
        }
        World2 world = DataManager.getInstance().world;
        for (Building building : BuildingManager.getInstance().buildings) {
            // An unowned or the owner's own Empty plot in the owner's local is reused first, and then
            // no new plot is made.
            if (building.local_id == link_local_id && building.type == BuildingType.Empty
                    && (building.owner_id == -1 || building.owner_id == owner_id)) {
                building.type = type;
                building.owner_id = owner_id;
                // A reused plot may already belong to this owner and so already be in their list;
                // the check keeps it from being listed twice.
                if (!link_building_list.contains(building))
                    link_building_list.add(building);
                return building.id;
            }
        }

        // If the owner's local cannot be found, the first local supplies the size, the building
        // keeps the owner's local id, and the case is reported to Crashlytics.
        Local local = world.getLocalById(link_local_id);
        if(local == null)
        {
            local = world.locals.get(0);
            FirebaseCrashlytics.getInstance().recordException(new Throwable());
        }
        // Both the new building and the extra unowned Empty plot get the local's current size;
        // only then does the size grow by one. A later call for the same local can reuse that
        // Empty plot in the loop above.
        Building building = new Building(true, owner_id, type, link_local_id, local.size, true, 1);
        BuildingManager.getInstance().buildings.add(building);
        link_building_list.add(building);
        BuildingManager.getInstance().buildings.add(new Building(true, -1, BuildingType.Empty, link_local_id, local.size, false, 1));
        local.size += 1;
        return building.id;
    }

    /**
     * Puts an item into the player's first House or Manor, creating a House if the player has
     * none. Unlike forceAddAnimal, the loop breaks, so the first match is used.
     */
    void forceAddItemToStoragePlayer(Item item) {
        Status player = Status.getInstance();
        int id_house = -1;
        for (Building building : player.buildings) {
            if (building.type == BuildingType.House||building.type == BuildingType.Manor) {
                id_house = building.id;
                break;
            }
        }
        if (id_house == -1) {
            id_house = SocialManager.getInstance().forceAddBuilding(player.id, BuildingType.House);
        }
        // Each storage of the house is tried in turn, and the first whose addItem returns true
        // takes the item. If none does, a new big storage is added and the item goes there.
        for (Storage storage : StoragesManager.getInstance().getStoragesForBuilding(id_house)) {
            if (StoragesManager.getInstance().addItem(storage.id, item)) {
                return;
            }
        }
        int id_storage = StoragesManager.getInstance().addStorage(id_house, Storage.StoreSize.big);
        StoragesManager.getInstance().addItem(id_storage, item);
    }

    /**
     * Creates a person with a random first name and second name, a third argument drawn from 20 to
     * 59 (nextInt(40) gives 0 to 39, plus 20), the given local and position, and appends them to
     * people.
     */
    public Human generateNewHuman(Human.Position position,int local_id)
    {
        Human human = new Human(names[rand.nextInt(names.length)],secondNames[rand.nextInt(secondNames.length)]
                ,rand.nextInt(40)+20,local_id,position);
        people.add(human);
        return human;
    }

    /**
     * Rebuilds people from scratch. The order of steps matters: Houses, Manors and churches create
     * people as the building list is walked, so an Empty plot, Shop, Tavern or Mill can only go to
     * someone created from an earlier building in the same list. Resources are then shared out,
     * extra landless peasants are added, the player is chosen, and inventories are filled last.
     */
    public void generateSociety(ArrayList<Building> buildings,ArrayList<Resource> resources,ArrayList<Local> locals,int level)
    {
        people.clear();
        // Levels 0–5 set both the target position and the limits. Level 6 and above keep the
        // current targetPosition and set pos_random. pos_random is cleared first, so lower levels
        // use the target position again.
        pos_random = false;
        switch (level)
        {
            case 0:
            {
                targetPosition = Human.Position.Peasant;
                // Level 0 wants zero buildings and zero resources, so only a peasant given nothing
                // here passes the filter, such as one of the extra peasants added per local below.
                min_houses = 0;
                max_houses = 0;
                min_resources = 0;
                max_resources = 0;
            }
            break;
            case 1:
            {
                targetPosition = Human.Position.Peasant;
                // Level 1 wants exactly one building and no resource, which fits a peasant holding
                // only their House.
                min_houses = 1;
                max_houses = 1;
                min_resources = 0;
                max_resources = 0;
            }
            break;
            case 2:
            {
                targetPosition = Human.Position.Peasant;
                min_houses = 1;
                max_houses = 1;
                // Level 2 wants one building and 1 to 3 resources.
                min_resources = 1;
                max_resources = 3;
            }
            break;
            case 3:
            {
                targetPosition = Human.Position.Peasant;
                min_houses = 1;
                // Level 3 allows 1 to 3 buildings and 3 to 6 resources.
                max_houses = 3;
                min_resources = 3;
                max_resources = 6;
            }
            break;
            case 4:
            {
                // Levels 4 and 5 allow 0 to 5 buildings and 0 to 10 resources, and differ only in
                // the target position.
                targetPosition = Human.Position.Gentleman;
                min_houses = 0;
                max_houses = 5;
                min_resources = 0;
                max_resources = 10;
            }
            break;
            case 5:
            {
                targetPosition = Human.Position.Priest;
                min_houses = 0;
                max_houses = 5;
                min_resources = 0;
                max_resources = 10;
            }
            break;
            case 6:
            {
                min_houses = 0;
                max_houses = 5;
                min_resources = 0;
                max_resources = 10;
                pos_random = true;
            }
            break;
            default:{
                min_houses = 0;
                max_houses = 5;
                min_resources = 0;
                max_resources = 10;
                pos_random = true;
            }
            break;
        }
        for(Building building : buildings)
        {
            // A building comes in with its local's id as owner_id. One that no person takes below
            // is unowned (-1).
            building.owner_id = -1;
            if(building.type == BuildingType.House)
            {
                // rand.nextInt(10) returns 0 to 9, so 9 houses in 10 get a new occupant. Where the
                // local has a Manor, nextInt(4) < 3 makes 3 in 4 of them Bondmen instead of
                // Peasants.
                if(rand.nextInt(10)>0) {
                    Human.Position nextPos = Human.Position.Peasant;
                    if(BuildingManager.getInstance().getLocalBuilding(building.local_id,BuildingType.Manor)!=null && rand.nextInt(4)<3)
                        nextPos = Human.Position.Bondman;
                    Human human = generateNewHuman(nextPos, building.local_id);
                    building.owner_id = human.id;
                    human.estate.add(building);
                }
                else building.owner_id = -1;
            }else if(building.type == BuildingType.Empty)
            {
                // Half of the Empty plots stay unowned. The rest go to a random peasant already
                // created in the same local, or stay unowned if there is none yet.
                if(rand.nextBoolean())
                    building.owner_id = -1;
                else {
                    ArrayList<Human> human = getHumans(building.local_id, Human.Position.Peasant);
                    if(human.size()>0){
                        Human h = human.get(rand.nextInt(human.size()));
                        if(h!=null) {
                            building.owner_id = h.id;
                            h.estate.add(building);
                        }}
                    else {
                        building.owner_id = -1;
                    }
                }
            }else if(building.type == BuildingType.Manor)
            {
                // Each Manor creates its own Gentleman, who becomes a candidate for the Shops,
                // Taverns, Mills and resources of that local.
                Human human = generateNewHuman(Human.Position.Gentleman,building.local_id);
                building.owner_id = human.id;
                human.estate.add(building);
                for(Local local : locals)
                {
                    getHumans(local.id, Human.Position.Gentleman);
                }
            }else if(building.type == BuildingType.Church||building.type == BuildingType.PrioryHouse)
            {
                // Churches and PrioryHouses each create a Priest, who receives a House after the
                // building loop.
                Human human = generateNewHuman(Human.Position.Priest,building.local_id);
                building.owner_id = human.id;
                human.estate.add(building);
            }
            else if(building.type == BuildingType.Shop)
            {
                // Shop, Tavern and Mill share this rule: a gentleman of the same local is
                // preferred, then a peasant. With neither, the building stays unowned.
                ArrayList<Human> human = getHumans(building.local_id, Human.Position.Gentleman);
                if(human.size()>0){
                    int pos = rand.nextInt(human.size());
                    building.owner_id = human.get(pos).id;
                    human.get(pos).estate.add(building);
                }else{
                    ArrayList<Human> humanPeasant = getHumans(building.local_id, Human.Position.Peasant);
                    if(humanPeasant.size()>0){
                        int pos = rand.nextInt(humanPeasant.size());
                        building.owner_id = humanPeasant.get(pos).id;
                        humanPeasant.get(pos).estate.add(building);
                    }
                }
            }
            else if(building.type == BuildingType.Tavern)
            {
                ArrayList<Human> human = getHumans(building.local_id, Human.Position.Gentleman);
                if(human.size()>0){
                    int pos = rand.nextInt(human.size());
                    building.owner_id = human.get(pos).id;
                    human.get(pos).estate.add(building);
                }else{
                    ArrayList<Human> humanPeasant = getHumans(building.local_id, Human.Position.Peasant);
                    if(humanPeasant.size()>0){
                        int pos = rand.nextInt(humanPeasant.size());
                        building.owner_id = humanPeasant.get(pos).id;
                        humanPeasant.get(pos).estate.add(building);
                    }
                }
            }
            else if(building.type == BuildingType.Mill)
            {
                ArrayList<Human> human = getHumans(building.local_id, Human.Position.Gentleman);
                if(human.size()>0){
                    int pos = rand.nextInt(human.size());
                    building.owner_id = human.get(pos).id;
                    human.get(pos).estate.add(building);
                }else{
                    ArrayList<Human> humanPeasant = getHumans(building.local_id, Human.Position.Peasant);
                    if(humanPeasant.size()>0){
                        int pos = rand.nextInt(humanPeasant.size());
                        building.owner_id = humanPeasant.get(pos).id;
                        humanPeasant.get(pos).estate.add(building);
                    }
                }
            }
        }
        for(Local local : locals)
        {
            getHumans(local.id, Human.Position.Gentleman);
        }
        // forceAddBuilding takes an unowned Empty plot of the priest's local if one exists, so
        // priests may use up plots before the extra-peasant step.
        for(Human h : people)
        {
            if(h.position == Human.Position.Priest)
                forceAddBuilding(h.id,BuildingType.House);
        }
        for(Resource resource : resources)
        {
            // An owner_id of -1 on entry means the resource starts unowned, and it stays so.
            if(resource.owner_id==-1)
				continue;
            // On entry resource.owner_id holds a local id, not a person id. It selects candidates
            // from that local and is then overwritten with the chosen owner's id. -1 marks an
            // unowned resource, and so is one that nobody matches.
            ArrayList<Human> human = getHumans(resource.owner_id, Human.Position.Gentleman);
            if(human.size()>0){
                int pos = rand.nextInt(human.size());
                resource.owner_id = human.get(pos).id;
                human.get(pos).resources.add(resource);
            }else{ //Gentleman not available
                ArrayList<Human> humanPri;
                // With no gentleman in the local, rand.nextInt(5) == 1 sends 1 resource in 5 to a
                // priest and the rest to a peasant. If that group is empty, the resource becomes
                // unowned even when the other group has people.
                if(rand.nextInt(5)==1) {
                    humanPri = getHumans(resource.owner_id, Human.Position.Priest);
                }
                else    //Priest or Peasant
                {
                    humanPri = getHumans(resource.owner_id, Human.Position.Peasant);
                }
                if(humanPri.size()>0){
                    int pos = rand.nextInt(humanPri.size());
                    resource.owner_id = humanPri.get(pos).id;
                    humanPri.get(pos).resources.add(resource);
                }
                else resource.owner_id = -1;
            }
        }

        // Locals larger than 2 get extra landless peasants. The local variable people hides the
        // field here. A size of 9 gives nextInt(4), so 0 to 3 extra peasants; a size of 3 gives
        // nextInt(3), so 0 to 2.
        for(Local local : locals)
        {
            if(local.size>2) {
                int people;
                if(local.size > 4)
                {
                    people = rand.nextInt(local.size/2);
                }
                else
                {
                    people = rand.nextInt(local.size);
                }
                for(int i=0;i<people;i++)
                    generateNewHuman(Human.Position.Peasant, local.id);
            }
        }
    // The whole player selection, and the sympathy setup after it, runs only when isPrivateLock is
    // set.
    if(GlobalSettings.getInstance().isPrivateLock)
    {
        StarterPack chosenPack = GlobalInventory.getInstance().getChosenPack();
        ArrayList<Purchasable> chosen_list = GlobalInventory.getInstance().getChosenList();

        // need_valid is true when the chosen starter pack has buildings or the chosen list holds a
        // Building. It makes the selection prefer a local at least half the maximum village size.
        boolean need_valid = false;
        if (chosenPack!=null)
        {
            if(chosenPack.builds.size()>0) {
                need_valid = true;
            }
        }

        for(Purchasable purchasable : chosen_list)
        {
            if(purchasable instanceof Building)
            {
                need_valid =true;
            }
        }
        Log.d("Social", "Need target = "+targetPosition+" min res = "+min_resources+" max res = "+max_resources+
                " min houses = "+min_houses+" max_houses "+max_houses);
        // Draws with replacement, so iteration counts attempts, not distinct people. After
        // people.size() attempts, the filters, the chain check and the village-size check all stop
        // applying, and the next draw is taken as is. With 3 people, for example, only the first
        // three draws can be rejected. An empty people list makes nextInt(0) throw
        // IllegalArgumentException.
        boolean start = false;
        int local_id = 0;
        int iteration = 0;
        while (!start) {
            int pos = rand.nextInt(people.size());
            if(iteration<people.size()) {
                iteration++;
                // Rejects a person whose resource count or estate size lies outside the inclusive
                // level bounds.
                if (people.get(pos).resources.size() < min_resources || people.get(pos).estate.size() > max_houses || people.get(pos).resources.size() > max_resources
                        || people.get(pos).estate.size() < min_houses) {
                    Log.d("Social", "Continue target = "+people.get(pos).position+" resources = "+people.get(pos).resources.size()+" houses = "+people.get(pos).estate.size());
                    continue;
                }
                if(people.get(pos).position!=targetPosition && !pos_random)
                    continue;
                else
                {
                    Log.d("Social", "FOUND target = "+people.get(pos).position+" resources = "+people.get(pos).resources.size()+" houses = "+people.get(pos).estate.size());
                }
            }
            Human human = people.get(pos);
            // Because iteration is raised before these checks, the draw that brings iteration up
            // to people.size() is already exempt from the chain and size checks.
            if (DataManager.getInstance().world.getLocalChain(human.local_id) < MIN_CHAIN && iteration<people.size())
                continue;
            else {
                // Integer division halves the setting: with a MAX_VILLAGE_SIZE of 15, the local
                // needs a size of at least 7.
                if(need_valid && DataManager.getInstance().world.getLocalById(human.local_id).size<GlobalSettings.getInstance().MAX_VILLAGE_SIZE/2 && iteration<people.size())
                {
                    continue;
                }
                human = people.get(pos);
                // Status is given the chosen person's id before any purchase is handled, so
                // forceAddAnimal and forceAddBuilding take their player branch. The resources and
                // buildings fields now refer to the same list objects as the person's, so changes
                // to one show in the other.
                Status.getInstance().setId(human.id);
                Status.getInstance().local_id = human.local_id;
                local_id = human.local_id;
                Status.getInstance().resources = human.resources;
                Status.getInstance().buildings = human.estate;
                Status.getInstance().ownPosition = human.position;
                Status.getInstance().ownLocals.clear();
                if(Status.getInstance().ownPosition== Human.Position.Gentleman)    //Особая геройская феодальность
                {
                    Status.getInstance().ownLocals.add(Status.getInstance().local_id);
                }
                // The Iterator's remove is used so buildings can be dropped from the list while it
                // is being walked. Manors are dropped here as well.
                if(no_commercial_buildings)
                {
                    Iterator<Building> iterator = Status.getInstance().buildings.iterator();
                    while (iterator.hasNext()) {
                        Building building = iterator.next();
                        if(building.type == BuildingType.House||building.type == BuildingType.Empty)
                            continue;
                        else {
                            building.owner_id = -1;
                            iterator.remove();
                        }
                    }
                }
                // Every building kept by the player gets a little storage. A House or Manor also
                // gets a little barn and starting animals owned by the player's id.
                for (Building building : Status.getInstance().buildings) {
                    StoragesManager.getInstance().addStorage(building.id, Storage.StoreSize.little);
                    if (building.type == BuildingType.House||building.type == BuildingType.Manor) {
                        AnimalManager.getInstance().addNewBarn(building.id, AnimalManager.BarnSize.little);
                        // The counts are 0 to 1 cows, 1 to 3 chickens, 0 to 2 pigs and 0 to 1
                        // sheep, plus a horse half the time. addAnimalByHolderIdIfNotFull is used,
                        // so a barn that fills up takes fewer. rand.nextInt(1) is always 0, so
                        // those two horse arguments are always 1.
                        int cows = rand.nextInt(2);
                        for (int i = 0; i < cows; i++) {
                            AnimalManager.getInstance().addAnimalByHolderIdIfNotFull(building.id, new Cow(human.id,
                                    rand.nextInt(4)));
                        }
                        int chickens = rand.nextInt(3) + 1;
                        for (int i = 0; i < chickens; i++) {
                            AnimalManager.getInstance().addAnimalByHolderIdIfNotFull(building.id, new Chicken(human.id,
                                    rand.nextInt(2)));
                        }
                        int pigs = rand.nextInt(3);
                        for (int i = 0; i < pigs; i++) {
                            AnimalManager.getInstance().addAnimalByHolderIdIfNotFull(building.id, new Pig(human.id,
                                    rand.nextInt(2)));
                        }
                        int sheaps = rand.nextInt(2);
                        for (int i = 0; i < sheaps; i++) {
                            AnimalManager.getInstance().addAnimalByHolderIdIfNotFull(building.id, new Sheap(human.id,
                                    rand.nextInt(2)));
                        }
                        boolean havehorse = rand.nextBoolean();
                        if (havehorse) {
                            AnimalManager.getInstance().addAnimalByHolderIdIfNotFull(building.id, new Horse(human.id,
                                    rand.nextInt(4), rand.nextInt(1) + 1, rand.nextInt(1) + 1));
                        }
                    }
                }
                // The starter pack's objects are appended to the chosen list, so a pack and single
                // purchases are handled the same way.
                StarterPack startPack = GlobalInventory.getInstance().getChosenPack();
                if (startPack != null) {
                    chosen_list.addAll(startPack.getAllObjects());
                }
                // Items are given by Inventory.initInventory, which runs after this.
                for (Purchasable purchasable : chosen_list) {
                    if (!(purchasable instanceof Item))
                        handlePurchasable(human.id, purchasable);
                }

                // The chosen person leaves people, so later lookups by id, such as getHumanById,
                // no longer find them; from here on Status stands for the player.
                people.remove(human);
                start = true;
            }
        }
        for(Human human : people)
        {
            if(human.local_id == local_id)
            {
                // People sharing the player's local start with sympathy from 55 to 64, which
                // nextDay then pulls back toward 55 one step a day.
                human.rel_sympathy = 55 + rand.nextInt(10);
            }
        }
    }
        for(Local local : locals) {
            getHumans(local.id, Human.Position.Gentleman);
        }
        // Inventories are refilled after the player has left people, so only the people kept
        // receive items.
        updateInventories();
    }

    /**
     * Linear scan that returns the first match, or null when no one in people has the id, as is
     * the case for the player after generateSociety has run.
     */
    public Human getHumanById(int id)
    {
        for(Human human : people)
        {
            if(human.id == id)
                return human;
        }
        return null;
    }

    /**
     * Joins the first name, the second name and the social_manager_son string with spaces. An
     * unknown id gives an empty string.
     */
    public String getHumanFullname(int id)
    {
        for(Human human : people)
        {
            if(human.id == id)
                return human.name + " " + human.fatherName + " " + StaticApplication.getStaticResources().getString(R.string.social_manager_son);
        }
        return "";
    }
    /**
     * Same mapping as positionToString, but an unknown id, or a position not listed in the switch,
     * gives an empty string.
     */
    public String getHumanPosition(int id)
    {
        for(Human human : people)
        {
            if(human.id == id) {
                switch (human.position) {
                    case Peasant:
                        return StaticApplication.getStaticResources().getString(R.string.position_peasant);
                    case Gentleman:
                        return StaticApplication.getStaticResources().getString(R.string.position_gentleman);
                    case Priest:
                        return StaticApplication.getStaticResources().getString(R.string.position_priest);
                    case Bondman:
                        return StaticApplication.getStaticResources().getString(R.string.position_bondman);
                    case Military:
                        return StaticApplication.getStaticResources().getString(R.string.position_military);
                }
            }
        }
        return "";
    }



    /**
     * Returns a new list of the people in a local who have the given position; adding to it or
     * removing from it leaves people unchanged. generateSociety uses it to find owners by local.
     */
    public ArrayList<Human> getHumans(int local_id,Human.Position position)
    {
        ArrayList<Human> humans = new ArrayList<>();
        for(Human human : people)
        {
            if(human.local_id == local_id) {
                if (human.position == position)
                    humans.add(human);
            }
        }
        return humans;
    }
    /**
     * Matches on where a person currently is, through currentLocation and cur_location_id, not on
     * their home local_id.
     */
    public ArrayList<Human> getHumans(Human.Location location,int id_location)
    {
        ArrayList<Human> humans = new ArrayList<>();
        for(Human human : people)
        {
            if(human.currentLocation == location) {
                if (human.cur_location_id == id_location) {
                    humans.add(human);
                }
            }
        }
        return humans;
    }
    /**
     * Narrows the previous lookup further by cur_location_pos.
     */
    public ArrayList<Human> getHumans(Human.Location location,int id_location,int id_position)
    {
        ArrayList<Human> humans = new ArrayList<>();
        for(Human human : people)
        {
            if(human.currentLocation == location) {
                if (human.cur_location_id == id_location) {
                    if(human.cur_location_pos==id_position)
                        humans.add(human);
                }
            }
        }
        return humans;
    }

    /**
     * Everyone whose home local matches, of any position.
     */
    public ArrayList<Human> getHumansFromLocal(int local_id)
    {
        ArrayList<Human> humans = new ArrayList<>();
        for(Human human : people)
        {
            if(human.local_id == local_id)
                humans.add(human);
        }
        return humans;
    }

    public static SocialManager getInstance() {
        return ourInstance;
    }

    /**
     * Reseeding here ties all random generation in this class to GlobalSettings.SEED as read when
     * the class is first used.
     */
    private SocialManager()
    {
        rand = new Random(GlobalSettings.getInstance().SEED);
    }

    /**
     * Grants one bought object to an owner by its runtime type. The first matching instanceof
     * branch wins, and an object of any other type is ignored. Items, money and services always go
     * to the player's Inventory and Status, whatever id_owner is.
     */
    public void handlePurchasable(int id_owner,Purchasable obj)
    {
        if (obj instanceof Animal) {
            Animal animal = (Animal) obj;
            animal.id_owner = id_owner;
            forceAddAnimal(id_owner,animal);
        } else if (obj instanceof Building) {
            Building building = (Building) obj;
            // Only the type of the passed Building is used; the owner gets a reused or new plot
            // through forceAddBuilding, not this object itself.
            forceAddBuilding(id_owner,building.type);
        } else if (obj instanceof Resource) {
            Resource resource = (Resource) obj;
            DataManager.getInstance().world.forceAddResource(id_owner,resource);
        } else if (obj instanceof Item) {
            Item item = (Item) obj;
            safeAddItem(item);
        }
        else if(obj instanceof MoneyInApp)
        {
            MoneyInApp money = (MoneyInApp)obj;
            Inventory.getInstance().money += money.value;
        }
        else if(obj instanceof Service)
        {
            ((Service) obj).make(Status.getInstance(),Inventory.getInstance());
        }
    }

    /**
     * Lowers sympathy by 3 for everyone in the local, stopping at 0: 10 becomes 7, and 2 becomes
     * 0.
     */
    public void makeBadRelationLocal(int local_id)
    {
        for(Human human : people)
        {
            if (human.local_id==local_id){
                if(human.rel_sympathy>3){
                    human.rel_sympathy-=3;
                } else
                {
                    human.rel_sympathy = 0;
                }
            }
        }
    }

    /**
     * Moves each person's relations one step a day toward a resting value: sympathy toward 55 in
     * the player's local and 45 elsewhere, and fear toward 30 everywhere. For example, sympathy 60
     * in the player's local becomes 59, and 40 becomes 41; a value already at its resting value
     * stays put.
     */
    public void nextDay()
    {
        for(Human human : people)
        {
            if(human.local_id==Status.getInstance().local_id) {
                if (human.rel_sympathy > 55)
                    human.rel_sympathy--;
                else if(human.rel_sympathy < 55)
                {
                    human.rel_sympathy++;
                }

                if (human.rel_fear > 30)
                    human.rel_fear--;
                else if(human.rel_fear<30)
                {
                    human.rel_fear++;
                }


            }
            else
            {
                if (human.rel_sympathy > 45)
                    human.rel_sympathy--;
                else if(human.rel_sympathy<45) {
                    human.rel_sympathy++;
                }

                if (human.rel_fear > 30)
                    human.rel_fear--;

                else if(human.rel_fear<30)
                {
                    human.rel_fear++;
                }
            }

        }
    }

    /**
     * Clears bondman_worked for everyone, once a year.
     */
    public void nextYear()
    {
        for(Human human : people)
        {
            human.bondman_worked = false;
        }
    }

    /**
     * Localized position name, falling back to the position_other string for any position not
     * listed.
     */
    public String positionToString(Human.Position position)
    {
        String pos = StaticApplication.getStaticResources().getString(R.string.position_other);
        switch (position)
        {
            case Gentleman:
                pos = StaticApplication.getStaticResources().getString(R.string.position_gentleman);
                break;
            case Priest:
                pos = StaticApplication.getStaticResources().getString(R.string.position_priest);
                break;
            case Bondman:
                pos = StaticApplication.getStaticResources().getString(R.string.position_bondman);
                break;
            case Peasant:
                pos = StaticApplication.getStaticResources().getString(R.string.position_peasant);
                break;
            case Military:
                pos = StaticApplication.getStaticResources().getString(R.string.position_military);
                break;
        }
        return pos;
    }

    /**
     * The item goes into the carried Inventory only while the total stays strictly below
     * max_weight; otherwise it goes to storage in the player's house. With a weight of 18, an item
     * of 2 and a max of 20, the total 20 is not below 20, so the item is stored.
     */
    public void safeAddItem(Item item) {
        if(Inventory.getInstance().getWeight()+item.weight<Status.getInstance().max_weight) {
            Inventory.getInstance().items.add(item);
        }
        else
        {
            forceAddItemToStoragePlayer(item);
        }
    }
    /**
     * Replaces every non-player's items and wish. A Gentleman gets one premium item and a premium
     * itemWant. Anyone else gets one poor item, a second one 1 time in 10 (nextInt(10) == 1), and
     * a poor itemWant. Each draw is a separate call, so the wanted item may differ from the ones
     * held.
     */
    public void updateInventories()
    {
        for(Human human : people)
        {
            if(human.id == Status.getInstance().id)
                continue;
            human.inventory.items.clear();
            human.itemWant = null;
            if(human.position== Human.Position.Gentleman)
            {
                human.inventory.items.add(BoxManager.getInstance().getRandomPremiumItem());
                human.itemWant = BoxManager.getInstance().getRandomPremiumItem();
            }
            else
            {
                human.inventory.items.add(BoxManager.getInstance().getRandomPoorItem());
                if(rand.nextInt(10)==1)
                    human.inventory.items.add(BoxManager.getInstance().getRandomPoorItem());
                human.itemWant = BoxManager.getInstance().getRandomPoorItem();
            }
        }
    }


}
