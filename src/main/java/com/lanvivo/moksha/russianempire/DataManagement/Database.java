/*
 * Saves one game account's state to a local SQLite database and restores it: the map, buildings,
 * people, the player's status, inventory, loans and rents, works, time and weather. Every table
 * created here has an account_id column, and every query in this class filters on
 * Status.getInstance().account_id. Each loadTo method fills an in-memory manager or list from its
 * tables, and each saveFrom method deletes that account's rows and inserts the current objects
 * again. Animals, barns, storages, sicknesses, stats, work contracts and per-person inventories
 * are handed to helper objects, which receive an open database. Some loaders depend on objects
 * loaded earlier, so the caller has to follow a set order.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import WelsaVio.Building;
import WelsaVio.BuildingType;
import WelsaVio.Church;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Pair;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.BarnManagement.Barn;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.LoanRentManagement.Loan;
import com.lanvivo.moksha.russianempire.LoanRentManagement.Rent;
import com.lanvivo.moksha.russianempire.LoanRentManager;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.LocalType;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.MapManager;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.Resources.Field;
import com.lanvivo.moksha.russianempire.Resources.FieldStatus;
import com.lanvivo.moksha.russianempire.Resources.Forest;
import com.lanvivo.moksha.russianempire.Resources.ForestType;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Services.BuildingAction;
import com.lanvivo.moksha.russianempire.Services.Service;
import com.lanvivo.moksha.russianempire.SicknessManagement.Sickness;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Storages.PublicStorage;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.Work;
import com.lanvivo.moksha.russianempire.Works.WorkContract;
import com.lanvivo.moksha.russianempire.World2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * SQLiteOpenHelper subclass that owns the schema and its version, and opens and closes the
 * database for each load or save. Each public method is a self-contained operation that gets the
 * database, works on it and closes it.
 */
public class Database extends SQLiteOpenHelper {

    /**
     * One helper per group of tables. Each is created together with this Database, and the
     * delegating methods below pass it a database from getWritableDatabase().
     */
    DBStoresHelper storesHelper = new DBStoresHelper();
    DBBarnAnimalHelper animHelper = new DBBarnAnimalHelper();
    DBSicknessHelper sickHelper = new DBSicknessHelper();
    DBWorksHelper worksHelper = new DBWorksHelper();
    DBStatsHelper statsHelper = new DBStatsHelper();
    DBHumanInventoryHelper humanHelper = new DBHumanInventoryHelper();


    /**
     * The schema version comes from GlobalSettings. When it is higher than the version stored in
     * the file, SQLiteOpenHelper calls onUpgrade the next time the database is opened. When no
     * file exists yet, it calls onCreate instead.
     */
    public Database(Context context, String name) {
        super(context, name, null, GlobalSettings.getInstance().mainDBVersion);
    }

    /**
     * Static, so it can be run against any open SQLiteDatabase and not only from onUpgrade. It
     * checks only the target version: it creates tables when newVersion is exactly 2, and for any
     * other target it does nothing. oldVersion is not read.
     */
    public static void upgradeDB(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        //Version 2
        if(newVersion == 2)
        {
            // Same definitions as the two last tables in onCreate. "if not exists" makes it a
            // no-op when they are already there, so running it on a fresh version-2 database does
            // no harm.
            db.execSQL("create table if not exists human_info (id integer primary key autoincrement, account_id integer," +
                    " money integer, loan integer,loan_term integer, owner_id integer, rel_fear integer, " +
                    "rel_sympathy integer, character integer, str1 text, num1 integer)");
            db.execSQL("create table if not exists inventory_human_items (id integer primary key, account_id integer," +
                    " class_name text,condition integer, price integer, owner_id integer, str1 text, num1 integer)");
        }
    }

    /**
     * Deletes every row of every table created in onCreate, for all accounts and not just the
     * current one. A null where-clause matches all rows. The tables stay in place, so later saves
     * need no new schema step.
     */
    public void clearDB() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("locals", null, null);
        db.delete("roads", null, null);
        db.delete("resources", null, null);
        db.delete("map_manager", null, null);
        db.delete("buildings", null, null);
        db.delete("services", null, null);
        db.delete("actions", null, null);
        db.delete("goods", null, null);
        db.delete("inventory", null, null);
        db.delete("inventory_items", null, null);
        db.delete("nature", null, null);
        db.delete("rents", null, null);
        db.delete("loans", null, null);
        db.delete("works", null, null);
        db.delete("status", null, null);
        db.delete("people", null, null);
        db.delete("storages_buildings", null, null);
        db.delete("storages_buildings_items", null, null);
        db.delete("storages_transport", null, null);
        db.delete("storages_transport_items", null, null);
        db.delete("storages_public", null, null);
        db.delete("storages_public_items", null, null);
        db.delete("animals_free", null, null);
        db.delete("animals_society", null, null);
        db.delete("barns", null, null);
        db.delete("animals_barn", null, null);
        db.delete("sicknesses", null, null);
        db.delete("active_processes", null, null);
        db.delete("work_contracts", null, null);
        db.delete("work_contracts_work", null, null);
        db.delete("work_contracts_items", null, null);
        db.delete("work_on_manor", null, null);
        db.delete("stats", null, null);
        db.delete("human_info", null, null);
        db.delete("inventory_human_items", null, null);
        db.close();
    }


    /**
     * Both helper calls receive a database from getWritableDatabase(). Animals are read before
     * barns.
     */
    public void loadToAnimals(ArrayList<Animal> freeAnimals, ArrayList<Animal> socAnimals, ArrayList<Barn> barns) {
        animHelper.loadToAnimals(getWritableDatabase(), freeAnimals, socAnimals);
        animHelper.loadToBarns(getWritableDatabase(), barns);
    }

    /**
     * Rebuilds buildingManager.buildings from the buildings table. For each building row it runs
     * three further queries by building_id, for goods, services and actions, and attaches the
     * results to that Building. Loaders that match on owner_id take this list afterwards, so it
     * has to be filled first.
     */
    public void loadToBuildingManager(BuildingManager buildingManager) {
        SQLiteDatabase db = getWritableDatabase();
        // Clearing happens before the query. If the account has no buildings, the manager ends up
        // empty instead of keeping buildings from an earlier session.
        buildingManager.buildings.clear();

        // moveToFirst returns false on an empty result, so the do/while body runs only when at
        // least one row exists. Every loader in this class uses the same pattern.
        Cursor c = db.query("buildings", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {

            do {
                int id = c.getInt(c.getColumnIndex("id"));
                int ownerId = c.getInt(c.getColumnIndex("owner_id"));

                int is_private = c.getInt(c.getColumnIndex("is_private"));
                int build_type = c.getInt(c.getColumnIndex("type"));
                int local_id = c.getInt(c.getColumnIndex("local_id"));
                int position = c.getInt(c.getColumnIndex("position"));
                int side_left = c.getInt(c.getColumnIndex("side_left"));
                float rich = c.getFloat(c.getColumnIndex("rich"));

                int cash = c.getInt(c.getColumnIndex("cash"));
                // The stored type is used as an index into BuildingType.values(). A value outside
                // that range throws ArrayIndexOutOfBoundsException and stops the whole load. The
                // same applies to every values()[...] lookup in this class. A church comes back as a
                // Church, which its actions need.
                Building b = BuildingType.values()[build_type] == BuildingType.Church
                        ? new Church("", is_private != 0, ownerId, BuildingType.Church, local_id, position, side_left != 0, rich)
                        : new Building(is_private != 0, ownerId, BuildingType.values()[build_type], local_id, position, side_left != 0, rich);
                // The stored id overwrites whatever id the constructor gave. Goods, services and
                // actions are found by this id, and the other loaders link owners through it.
                b.id = id;
                b.cash = cash;
                // Child rows are matched on both account_id and building_id. Building ids are only
                // unique within one account.
                Cursor cb_goods = db.query("goods", null, "account_id = ? AND building_id = ?", new String[]{String.valueOf(Status.getInstance().account_id), String.valueOf(b.id)}, null, null, null);
                // ставим позицию курсора на первую строку выборки
                // если в выборке нет строк, вернется false
                if (cb_goods.moveToFirst()) {
                    do {
                        String class_name = cb_goods.getString(cb_goods.getColumnIndex("class_name"));
                        int price = cb_goods.getInt(cb_goods.getColumnIndex("price"));
                        int cond = cb_goods.getInt(cb_goods.getColumnIndex("condition"));

                        // createItem builds the item from its stored class name. When it returns
                        // null, the row is skipped without an error, so an item whose class no
                        // longer resolves simply disappears from the building.
                        Item item = Inventory.getInstance().createItem(class_name,price,cond);
                        if(item!=null)
                            b.goods.add(item);
                    } while (cb_goods.moveToNext());
                }
                cb_goods.close();


                // This cursor reads the services table and fills b.services. The loop that follows
                // reads the actions table into b.actions. The table queried decides which list is
                // filled, whatever the cursor variable is called.
                Cursor cb_act = db.query("services", null, "account_id = ? AND building_id = ?", new String[]{String.valueOf(Status.getInstance().account_id), String.valueOf(b.id)}, null, null, null);
                // ставим позицию курсора на первую строку выборки
                // если в выборке нет строк, вернется false
                if (cb_act.moveToFirst()) {
                    do {
                        String class_name = cb_act.getString(cb_act.getColumnIndex("class_name"));
                        int price = cb_act.getInt(cb_act.getColumnIndex("price"));

                        Service serv = Inventory.getInstance().createService(class_name,price);
                        if(serv!=null)
                            b.services.add(serv);
                    } while (cb_act.moveToNext());
                }
                cb_act.close();


                // Actions keep only a class name. createAction rebuilds each one, and a null
                // result is skipped just like unknown goods and services.
                Cursor cb_serv = db.query("actions", null, "account_id = ? AND building_id = ?", new String[]{String.valueOf(Status.getInstance().account_id), String.valueOf(b.id)}, null, null, null);
                // ставим позицию курсора на первую строку выборки
                // если в выборке нет строк, вернется false
                if (cb_serv.moveToFirst()) {
                    do {
                        String class_name = cb_serv.getString(cb_serv.getColumnIndex("class_name"));

                        BuildingAction act = Inventory.getInstance().createAction(class_name);
                        if(act!=null)
                            b.actions.add(act);
                    } while (cb_serv.moveToNext());
                }

                // The building is added after all three child lists are filled, so the manager
                // never holds a half-built entry.
                buildingManager.buildings.add(b);
                cb_serv.close();
            } while (c.moveToNext());
        }
        // The static counter is set to the number of rows loaded, not to the highest id. With
        // three buildings loaded it becomes 3.
        Building.count = buildingManager.buildings.size();
        c.close();
        db.close();

        // Runs after the database has been closed, since it works only on the in-memory list that
        // is now complete.
        buildingManager.updateIndexes();
    }

    public void loadToHumanInventory(SocialManager social)
    {
        humanHelper.loadToHumanInventory(getWritableDatabase(),social);
    }

    /**
     * Restores the player's money, loan and carried items. The inventory table has account_id as
     * its primary key, so there is at most one row per account and only the first row is read.
     */
    public void loadToInventory(Inventory inventory)
    {
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query("inventory", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {
            // These fields are assigned only when a row exists. When none does, money, loan and
            // loan_term keep their values from before the call.
            inventory.money = c.getInt(c.getColumnIndex("money"));
            inventory.loan = c.getInt(c.getColumnIndex("loan"));
            inventory.loan_term = c.getInt(c.getColumnIndex("loan_term"));
            // num1 is a spare column that holds the carry limit. saveFromInventory writes
            // const_max_weight back to it.
            Status.getInstance().const_max_weight = c.getInt(c.getColumnIndex("num1"));
            // A stored limit of 10 or less is replaced by 30. For example, 8 becomes 30, and 11
            // stays 11.
            if(Status.getInstance().const_max_weight<=10)
                Status.getInstance().const_max_weight = 30;
        }
        // The items list is cleared whether or not the inventory row existed, so it always matches
        // the inventory_items table.
        inventory.items.clear();
        c.close();
        // Items are read in the same way as building goods. Rows whose class cannot be created are
        // dropped.
        Cursor c_item = db.query("inventory_items", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c_item.moveToFirst()) {

            do {
                String class_name = c_item.getString(c_item.getColumnIndex("class_name"));
                int price = c_item.getInt(c_item.getColumnIndex("price"));
                int cond = c_item.getInt(c_item.getColumnIndex("condition"));

                Item item = Inventory.getInstance().createItem(class_name,price,cond);
                if(item!=null)
                    inventory.items.add(item);
            } while (c_item.moveToNext());
        }
        c_item.close();

        db.close();
    }

    /**
     * Rebuilds both lists from the loans and rents tables. Each list is cleared just before its
     * table is read, so an empty table leaves an empty list.
     */
    public void loadToLoanRentManager(LoanRentManager loanRentManager) {
        loanRentManager.loans.clear();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("loans", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {
            do {
                int term = c.getInt(c.getColumnIndex("term"));
                int sum = c.getInt(c.getColumnIndex("sum"));
                int owner_id = c.getInt(c.getColumnIndex("owner_id"));
                int user_id = c.getInt(c.getColumnIndex("user_id"));

                int under_res = c.getInt(c.getColumnIndex("underResource"));
                int underId = c.getInt(c.getColumnIndex("underId"));

                // underResource is treated as a flag: only the value 1 gives true, and any other
                // value gives false. The Loan constructor takes term and sum before the owner and
                // user ids.
                loanRentManager.loans.add(new Loan(term,sum,owner_id,user_id,under_res==1,underId));

            } while (c.moveToNext());
        }
        // Rents are cleared only after the loans cursor has been read. Clearing them earlier would
        // make no difference, because the two lists are independent.
        loanRentManager.rents.clear();
        c.close();
        Cursor cr = db.query("rents", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (cr.moveToFirst()) {
            do {
                int term = cr.getInt(cr.getColumnIndex("term"));
                int object_id = cr.getInt(cr.getColumnIndex("object_id"));
                int owner_id = cr.getInt(cr.getColumnIndex("owner_id"));
                int user_id = cr.getInt(cr.getColumnIndex("user_id"));
                int is_res = cr.getInt(cr.getColumnIndex("is_resource"));

                // The Rent constructor order differs from Loan: owner and user come first, then
                // term, object id and the resource flag. is_resource follows the same rule, where
                // only 1 means true.
                loanRentManager.rents.add(new Rent(owner_id, user_id, term, object_id, is_res == 1));

            }
            while(cr.moveToNext());
        }
        cr.close();
        db.close();
    }

    /**
     * map_manager has account_id as its primary key, so one row at most holds the player's
     * position on the map. When no row exists, mapManager keeps its current values.
     */
    public void loadToMapManager(MapManager mapManager) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("map_manager", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {
            {
                // The three values are read from the columns that saveFromMapManager writes them
                // to, so a save followed by a load returns the same position, direction and path.
                mapManager.curPosId = c.getInt(c.getColumnIndex("cur_pos_id"));
                mapManager.directionId = c.getInt(c.getColumnIndex("direction_id"));
                mapManager.path = c.getInt(c.getColumnIndex("path"));
                // The str1 spare column holds the player's name, so the name is restored together
                // with the map position.
                Status.getInstance().name = c.getString(c.getColumnIndex("str1"));
            }
        }
        c.close();
        db.close();
    }

    /**
     * The nature table has one row per account, holding the game clock and weather. When no row
     * exists, every field of nature keeps its current value.
     */
    public void loadToNature(Nature nature) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("nature", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {

                nature.year = c.getInt(c.getColumnIndex("year"));
                nature.season = c.getInt(c.getColumnIndex("season"));
                nature.day = c.getInt(c.getColumnIndex("day"));
                nature.hour = c.getInt(c.getColumnIndex("hour"));
                nature.moment = c.getInt(c.getColumnIndex("moment"));
                nature.temperature = c.getInt(c.getColumnIndex("temperature"));
                // rainy is stored as an integer, and only the value 1 reads back as true.
                nature.rainy = c.getInt(c.getColumnIndex("rainy"))==1;


        }
        c.close();
        db.close();
    }
    /**
     * The list holds pairs of an Integer and a Sickness. The helper receives the list together
     * with a freshly opened database.
     */
    public void loadToSicknesses(ArrayList<Pair<Integer,Sickness>> sick_list)
    {
        sickHelper.loadToSicknesses(getWritableDatabase(),sick_list);
    }
    /**
     * Rebuilds the list of people. It links each person to the buildings and resources whose
     * owner_id equals that person's id, so the caller must pass the lists already filled by
     * loadToBuildingManager and loadToWorld.
     */
    public void loadToSocialManager(SocialManager social_manager, ArrayList<Building> buildings, ArrayList<Resource> resources) {
        social_manager.people.clear();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("people", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {
            do {
                String name = c.getString(c.getColumnIndex("name"));
                String father_name = c.getString(c.getColumnIndex("father_name"));
                int age = c.getInt(c.getColumnIndex("age"));
                int local_id = c.getInt(c.getColumnIndex("local_id"));
                int pos = c.getInt(c.getColumnIndex("position"));
                // The stored position is an ordinal into Human.Position. saveFromSocialManager
                // writes position.toInt(), so the two only agree while toInt returns the ordinal.
                Human.Position position = Human.Position.values()[pos];

                Human human = new Human(name, father_name, age, local_id, position);
                human.id = c.getInt(c.getColumnIndex("id"));

                human.cur_location_id = c.getInt(c.getColumnIndex("location_id"));
                human.cur_location_pos = c.getInt(c.getColumnIndex("location_pos"));
                human.bondman_worked = c.getInt(c.getColumnIndex("bondman_worked"))==1;
                int l = c.getInt(c.getColumnIndex("current_location")) ;
                human.currentLocation = Human.Location.values()[l];
                // The person's estate and resources are found by scanning all buildings and
                // resources, which costs people × (buildings + resources) comparisons. Items owned
                // by the player are not attached here, because loadToStatus collects them for the
                // player's id.
                for (Building b : buildings)
                    if (b.owner_id == human.id)
                        human.estate.add(b);
                for(Resource r : resources)
                    if(r.owner_id == human.id)
                        human.resources.add(r);

                social_manager.people.add(human);
            } while (c.moveToNext());
        }
        // Set past the highest loaded id; the player's id is counted in loadToStatus.
        Human.counter = 0;
        // For example, loaded ids 4, 9 and 2 leave the counter at 10. If no people are loaded, it
        // stays at 0.
        for (Human h : social_manager.people)
            if (h.id >= Human.counter) Human.counter = h.id + 1;
        c.close();
        db.close();
    }

    /**
     * Stats are loaded for one level and one StatType at a time. The helper does the querying.
     */
    public void loadToStats(HashMap<String,Integer> stats, int level, StatisticsManager.StatType type)
    {
        statsHelper.loadToStats(getWritableDatabase(),stats,level,type);
    }


    /**
     * Restores the player's own record, then rebuilds status.buildings and status.resources from
     * the lists passed in, by matching owner_id to the player's id. It must run after
     * loadToSocialManager, which resets Human.counter to 0. Run in the other order, that reset
     * would wipe out the player's id bump made here.
     */
    public void loadToStatus(Status status, ArrayList<Building> buildings, ArrayList<Resource> resources) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("status", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {

                status.id = c.getInt(c.getColumnIndex("id"));
                // Moves the shared counter past the player's id, so a new Human cannot be given
                // that id. For example, a player id of 12 with a counter of 10 raises the counter
                // to 13.
                if (status.id >= Human.counter) Human.counter = status.id + 1;
                status.local_id = c.getInt(c.getColumnIndex("local_id"));
                status.life = c.getInt(c.getColumnIndex("life"));
                status.hunger = c.getInt(c.getColumnIndex("hunger"));
                status.warm = c.getInt(c.getColumnIndex("warm"));

                status.pepiness = c.getInt(c.getColumnIndex("pepiness"));
                status.stamina = c.getInt(c.getColumnIndex("stamina"));
                status.power = c.getInt(c.getColumnIndex("power"));
                status.speed = c.getInt(c.getColumnIndex("speed"));
                status.level = c.getInt(c.getColumnIndex("level"));
                // own_position and cur_location are ordinals. A stored value outside the enum
                // range throws, and the rest of the player's status is then not loaded.
                status.ownPosition = Human.Position.values()[c.getInt(c.getColumnIndex("own_position"))];
                status.ownLocals.clear();
                // str1 holds the owned local ids as a comma-separated string. A null or empty
                // value leaves ownLocals empty.
                String locs = c.getString(c.getColumnIndex("str1"));
                if (locs != null && !locs.isEmpty()) {
                    // String.split drops trailing empty strings, so "3,5," yields 3 and 5. Any
                    // piece that is not a number makes Integer.parseInt throw.
                    List<String> localIds = Arrays.asList(locs.split(","));
                    for (String s : localIds)
                        status.ownLocals.add(Integer.parseInt(s));
                }
                status.curPosition = c.getInt(c.getColumnIndex("cur_pos"));
                status.curId = c.getInt(c.getColumnIndex("cur_id"));
                status.curLocation = Human.Location.values()[c.getInt(c.getColumnIndex("cur_location"))];

        }
        // The two lists are rebuilt even when no status row was found. In that case matching uses
        // whatever id status already held.
        status.buildings.clear();
        for(Building  b : buildings)
            if(b.owner_id == status.id)
                status.buildings.add(b);
        status.resources.clear();
        for(Resource r : resources)
            if(r.owner_id == status.id)
                status.resources.add(r);
        c.close();
        db.close();
    }

    /**
     * Package-private, unlike the other loaders. Building, transport and public storages are
     * loaded by the helper in one call.
     */
    void loadToStorage(ArrayList<Storage> build_stores, ArrayList<Storage> transport_stores, ArrayList<PublicStorage> public_stores)
    {
        storesHelper.loadToStorage(getWritableDatabase(),build_stores,transport_stores,public_stores);
    }

    /**
     * Rebuilds the list of works. The list is cleared first, so an empty table gives an empty
     * list.
     */
    public void loadToWorkManager(WorkManager workManager) {
        workManager.works.clear();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("works", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {
            do {
                int term = c.getInt(c.getColumnIndex("term"));
                int price = c.getInt(c.getColumnIndex("price"));

                int owner = c.getInt(c.getColumnIndex("owner_id"));
                int workerId = c.getInt(c.getColumnIndex("worker_id"));
                int placeId = c.getInt(c.getColumnIndex("place_id"));
                int progress = c.getInt(c.getColumnIndex("progress"));
                boolean is_resource = c.getInt(c.getColumnIndex("is_resource"))==1;

                // The Work constructor takes the owner, worker, resource flag, place, price and
                // term in that order. Progress is set afterwards because the constructor does not
                // take it.
                Work w = new Work(owner, workerId, is_resource, placeId, price,term);
                w.progress = progress;
                workManager.works.add(w);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
    }
    /**
     * The process list is filled first, and that same list is then passed to the contracts loader
     * along with the world. The contracts step therefore sees the processes that were just loaded.
     */
    public void loadToWorks(ArrayList<com.lanvivo.moksha.russianempire.ConstructionManagement.Process> active_processes,
        ArrayList<WorkContract> contracts, World2 world)
    {
        worksHelper.loadToActiveProcess(getWritableDatabase(),active_processes);
        worksHelper.loadToWorkContracts(getWritableDatabase(),contracts,active_processes,world);
    }
    /**
     * Rebuilds the map in three passes: locals, then roads, then resources. After each pass, the
     * matching static counter is set to the number of objects created.
     */
    public void loadToWorld(World2 world) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c;
        world.locals.clear();
        c = db.query("locals", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c.moveToFirst()) {
            do {
                int id = c.getInt(c.getColumnIndex("id"));

                String name = c.getString(c.getColumnIndex("name"));
                int size = c.getInt(c.getColumnIndex("size"));
                int type = c.getInt(c.getColumnIndex("type"));
                Local local = new Local(name);
                local.size = size;
                local.id = id;
                // The type is an ordinal into LocalType. saveFromWorld writes it with
                // type.toInt().
                local.type = LocalType.values()[type];

                world.locals.add(local);

            } while (c.moveToNext());
        }
        // As with buildings, the counter is the number of rows, not the highest id. For example, 5
        // locals give 5.
        Local.count = world.locals.size();
        c.close();
        world.roads.clear();
        Cursor c1;
        c1 = db.query("roads", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c1.moveToFirst()) {
            do {
                int id = c1.getInt(c1.getColumnIndex("id"));
                int id1 = c1.getInt(c1.getColumnIndex("id1"));
                int id2 = c1.getInt(c1.getColumnIndex("id2"));
                int dist = c1.getInt(c1.getColumnIndex("distance"));

                Road road = new Road(id1, id2, dist);
                road.id = id;

                world.roads.add(road);

            } while (c1.moveToNext());
        }
        Road.count = world.roads.size();
        world.resources.clear();
        c1.close();
        Cursor c2;
        c2 = db.query("resources", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (c2.moveToFirst()) {
            do {
                int id = c2.getInt(c2.getColumnIndex("id"));
                int roadId = c2.getInt(c2.getColumnIndex("id_road"));
                int distanceFromId1 = c2.getInt(c2.getColumnIndex("dist_from_id1"));
                int ownerId = c2.getInt(c2.getColumnIndex("owner_id"));
                boolean isLeft = c2.getInt(c2.getColumnIndex("is_left"))==1;
                // Which columns hold meaningful data depends on the type. Forest rows use cutted
                // and forest_type, and field rows use progress, max_res and field_status.
                PlaceType type = PlaceType.values()[c2.getInt(c2.getColumnIndex("type"))];
                // Only Forest and Field rows produce an object. A row of any other PlaceType is
                // skipped and not added to world.resources.
                if (type == PlaceType.Forest) {
                    Forest forest = new Forest(roadId, distanceFromId1,ownerId,isLeft);
                    forest.cutted = c2.getInt(c2.getColumnIndex("cutted"));
                    forest.forestType = ForestType.values()[c2.getInt(c2.getColumnIndex("forest_type"))];
                    forest.id = id;
                    world.resources.add(forest);
                } else if (type == PlaceType.Field) {
                    Field field = new Field(roadId, distanceFromId1,ownerId,isLeft);
                    field.progress = c2.getInt(c2.getColumnIndex("progress"));
                    field.maxRes = c2.getInt(c2.getColumnIndex("max_res"));
                    field.status = FieldStatus.values()[c2.getInt(c2.getColumnIndex("field_status"))];
                    field.id = id;
                    world.resources.add(field);
                }

            } while (c2.moveToNext());
        }
        // Counts only the resources that were created, so skipped rows of other types do not raise
        // the counter.
        Resource.count = world.resources.size();
        c2.close();
        db.close();
    }

    /**
     * SQLiteOpenHelper calls this only when the database file has no schema yet. Every table has
     * spare str1 and num1 columns, which this class uses for extra values: the carry limit in
     * inventory.num1, the player name in map_manager.str1 and the owned locals in status.str1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id here is a plain integer, not a key. The game supplies it, and loadToWorld reads
        // it back as the Local id.
        db.execSQL("create table if not exists locals (id integer, name text, size integer, type integer, account_id integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists roads (id integer, id1 integer, id2 integer, distance integer, account_id integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists resources (id integer, id_road integer, dist_from_id1 integer, owner_id integer, type integer, cutted integer, progress integer, max_res integer, field_status integer,forest_type integer, account_id integer, is_left integer, str1 text, num1 integer)");
        // account_id as primary key limits the table to one row per account. map_manager,
        // inventory, nature and status follow this pattern.
        db.execSQL("create table if not exists map_manager (account_id integer primary key, cur_pos_id integer, direction_id integer, path integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists buildings (id integer, is_private integer, owner_id integer, type integer," +
                "local_id integer, position integer,side_left integer,rich double, account_id integer,cash integer, str1 text, num1 integer)");
        // goods, services, actions, stats and human_info use AUTOINCREMENT ids. Inserts that leave
        // out id still get a fresh value, and that value is never read by the loaders here.
        db.execSQL("create table if not exists goods (id integer primary key autoincrement, class_name text, price integer, " +
                " condition integer, account_id integer, building_id integer, image integer,damage integer,hunger integer, warm integer," +
                "stamina integer, name text,pepiness integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists services (id integer primary key autoincrement, class_name text, name text," +
                "price integer, buying integer, account_id integer, building_id integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists actions (id integer primary key autoincrement, class_name text, name text," +
                "account_id integer, building_id integer, str1 text, num1 integer)");
        // An integer primary key is an alias for SQLite's rowid. In inventory_items, loans, rents
        // and the other tables defined that way, an insert without an id is given the next rowid.
        db.execSQL("create table if not exists inventory (account_id integer primary key, money integer, loan integer,loan_term integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists inventory_items (id integer primary key, account_id integer, class_name text," +
                "condition integer, price integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists nature (account_id integer primary key, season integer, day integer," +
                "hour integer, year integer, moment integer, temperature integer, rainy integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists status (account_id integer primary key, id integer, local_id integer, " +
                "own_position integer, life integer, stamina integer, pepiness integer, warm integer, hunger integer, power integer, speed integer," +
                "level integer, cur_location integer,cur_pos integer, cur_id integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists loans (id integer primary key, account_id integer, term integer," +
                "sum integer, owner_id integer, user_id integer, underResource integer, underId integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists rents (id integer primary key, account_id integer, term integer," +
                "object_id integer, owner_id integer, user_id integer, is_resource integer, str1 text, num1 integer)");
        // people has no primary key, so nothing in the schema stops duplicate ids. Duplicates are
        // avoided only because each save deletes the account's rows before inserting.
        db.execSQL("create table if not exists people (account_id integer, id integer, name text," +
                "father_name text, age integer, local_id integer, position integer, " +
                "current_location integer, location_id integer, location_pos integer, bondman_worked integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists works (id integer primary key, account_id integer, term integer," +
                "place_id integer, owner_id integer, worker_id integer, is_resource integer, progress integer, price integer, str1 text, num1 integer)");

        db.execSQL("create table if not exists storages_buildings (id integer primary key, account_id integer, " +
                "holder_id integer, max_weight integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists storages_buildings_items (id integer primary key, account_id integer, storage_id integer," +
                " class_name text,condition integer, price integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists storages_transport (id integer, account_id integer, " +
                "holder_id integer, max_weight integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists storages_transport_items (id integer, account_id integer, storage_id integer," +
                " class_name text,condition integer, price integer, str1 text, num1 integer)");

        db.execSQL("create table if not exists storages_public (id integer primary key, account_id integer, " +
                "holder_id integer, max_weight integer, location integer, location_pos integer, bonus integer, " +
                "is_left integer, premium integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists storages_public_items (id integer primary key, account_id integer, " +
                "storage_id integer, class_name text,condition integer, price integer, str1 text, num1 integer)");

        db.execSQL("create table if not exists animals_free (id integer primary key, account_id integer," +
                "class_name text, name text, id_owner integer, life integer, hunger integer," +
                "age integer, weight integer, resource_ready integer, resource_progress integer, gear_name text," +
                " gear_condition integer, gear_price integer, mounted integer, stamina integer," +
                "speed integer, power integer, fast_mode integer, geo_type integer, geo_id integer, geo_pos integer, " +
                "geo_command integer, str1 text, num1 integer)");

        db.execSQL("create table if not exists animals_society (id integer primary key, account_id integer," +
                "class_name text, name text, id_owner integer, life integer, hunger integer," +
                "age integer, weight integer, resource_ready integer, resource_progress integer, gear_name text," +
                " gear_condition integer, gear_price integer, mounted integer, stamina integer," +
                "speed integer, power integer, fast_mode integer, geo_type integer, geo_id integer, geo_pos integer, " +
                "geo_command integer, str1 text, num1 integer)");

        //Строения для животных
        db.execSQL("create table if not exists barns (id integer primary key, account_id integer, " +
                "holder_id integer, max_animals integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists animals_barn (id integer primary key, account_id integer," +
                "class_name text,barn_id integer, name text, id_owner integer, life integer, hunger integer," +
                "age integer, weight integer, resource_ready integer, resource_progress integer, gear_name text," +
                " gear_condition integer, gear_price integer, mounted integer, stamina integer," +
                "speed integer, power integer, fast_mode integer, geo_type integer, geo_id integer, geo_pos integer, " +
                "geo_command integer, str1 text, num1 integer)");

        db.execSQL("create table if not exists sicknesses (id integer primary key, account_id integer, owner_id integer," +
                " name text, class_name text, is_active integer, int1 integer, int2 integer," +
                "int3 integer, int4 integer, int5 integer, int6 integer, boolean1 integer, str1 text, num1 integer)");

        //Active processes table
        db.execSQL("create table if not exists active_processes (id integer primary key, account_id integer, build_id integer," +
        " owner_id integer, is_temporary integer, ready_wood integer, ready_stone integer, ready_metal integer," +
                " ready_work integer, constr_class_name text, constr_need_wood integer, constr_need_stone integer," +
                " constr_need_metal integer, constr_need_work integer,constr_build_type integer, constr_size integer," +
                " constr_name text, str1 text, num1 integer)");
        db.execSQL("create table if not exists work_contracts (id integer primary key, account_id integer, worker_id integer," +
                " term_days integer, price integer,over_days integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists work_contracts_work (id integer primary key, account_id integer, work_id integer," +
                " owner_id integer, is_temporary integer, class_name text, place_id integer, progress integer, is_finished integer," +
                " process_id integer, contract_id integer, status integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists work_contracts_items (id integer primary key, account_id integer, " +
                "contract_id integer, class_name text,condition integer, price integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists work_on_manor (id integer primary key, account_id integer, " +
                "owner_id integer, place_id integer, term integer, price integer, str1 text, num1 integer)");
        // Each stat row holds a name and value together with its type and level. These match the
        // parameters of loadToStats and saveFromStats.
        db.execSQL("create table if not exists stats (id integer primary key autoincrement, account_id integer, " +
                "name text, value integer, type integer, level integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists human_info (id integer primary key autoincrement, account_id integer," +
                " money integer, loan integer,loan_term integer, owner_id integer, rel_fear integer, " +
                "rel_sympathy integer, character integer, str1 text, num1 integer)");
        db.execSQL("create table if not exists inventory_human_items (id integer primary key, account_id integer," +
                " class_name text,condition integer, price integer, owner_id integer, str1 text, num1 integer)");

    }

    /**
     * Passes all upgrade work to upgradeDB. The schema changes therefore live in one static
     * method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeDB(db,oldVersion, newVersion);
    }

    /**
     * Same effect as saveFromBuildingManager, but all the writes run in a single transaction with
     * a precompiled insert for the building rows. If anything throws before
     * setTransactionSuccessful, endTransaction rolls back the deletes as well, and the previous
     * save stays in place.
     */
    public void saveFastFromBuildingManager(BuildingManager buildingManager) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction(); //begin transaction

            db.delete("buildings", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            db.delete("goods", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            db.delete("services", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            db.delete("actions", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            // The positional INSERT gives one value per column in the buildings definition, 12 in
            // all. Only 10 are bound, so str1 and num1 are stored as NULL.
            SQLiteStatement stmt = db.compileStatement("INSERT INTO buildings VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
            // Iterates over a copy of the list references. Changes made to
            // buildingManager.buildings while rows are written do not affect this loop.
            ArrayList<Building> u = new ArrayList<>();
            u.addAll(buildingManager.buildings);

            for (Building b : u) {
                // The statement is reused for every building. clearBindings stops the previous
                // building's values from staying in any slot that is not bound again.
                stmt.clearBindings();
                stmt.bindLong(1, b.id);
                stmt.bindLong(2, b.isPrivate ? 1 : 0);
                stmt.bindLong(3,b.owner_id);
                stmt.bindLong(4,b.type.toInt());
                stmt.bindLong(5, b.local_id);
                stmt.bindLong(6, b.position);
                stmt.bindLong(7, b.sideLeft ? 1 : 0);
                stmt.bindDouble(8, b.rich);
                stmt.bindLong(9, Status.getInstance().account_id);
                stmt.bindLong(10,b.cash);
                // The building row is written before its goods, services and actions. All of them
                // share b.id as their building_id link.
                stmt.execute();
                for (Item item : b.goods) {
                    ContentValues goodsValues = new ContentValues();
                    goodsValues.put("class_name", item.className);
                    goodsValues.put("price", item.cost);
                    goodsValues.put("condition", item.condition);
                    goodsValues.put("account_id", Status.getInstance().account_id);
                    goodsValues.put("building_id", b.id);
                    // str1 and num1 are filled with "" and 0 here. saveFromBuildingManager leaves
                    // them out, so its goods rows hold NULL in those columns.
                    goodsValues.put("str1", "");
                    goodsValues.put("num1", 0);
                    db.insert("goods", null, goodsValues);
                }
                for (Service serv : b.services) {
                    ContentValues servicesValues = new ContentValues();
                    servicesValues.put("class_name", serv.className);
                    servicesValues.put("price", serv.price);
                    servicesValues.put("account_id", Status.getInstance().account_id);
                    servicesValues.put("building_id", b.id);
                    db.insert("services", null, servicesValues);
                }
                for (BuildingAction act : b.actions) {
                    ContentValues actionsValues = new ContentValues();
                    actionsValues.put("class_name", act.className);
                    actionsValues.put("account_id", Status.getInstance().account_id);
                    actionsValues.put("building_id", b.id);
                    db.insert("actions", null, actionsValues);
                }
            }
            // Marks the transaction for commit. Without this call, endTransaction rolls back all
            // the deletes and inserts above.
            db.setTransactionSuccessful(); //commit your changes
        }

        finally {
            // Placed in finally, so the transaction ends even when an insert throws. The database
            // is closed only after that.
            db.endTransaction();
        }

        db.close();
    }


    /**
     * Animals are saved before barns, in the same order loadToAnimals reads them. Each helper call
     * receives a database from getWritableDatabase().
     */
    public void saveFromAnimals(ArrayList<Animal> freeAnimals, ArrayList<Animal> socAnimals, ArrayList<Barn> barns) {
        animHelper.saveFromAnimals(getWritableDatabase(), freeAnimals, socAnimals);
        animHelper.saveFromBarns(getWritableDatabase(), barns);
    }

    /**
     * Writes the same tables as saveFastFromBuildingManager, but without a transaction. Each
     * delete and insert commits on its own, so an exception partway through leaves the account
     * with only some of its buildings saved.
     */
    public void saveFromBuildingManager(BuildingManager buildingManager) {
        SQLiteDatabase db = getWritableDatabase();

        // Removes this account's rows from all four tables before inserting. Children are
        // rewritten together with their building, so the child tables never keep rows for a
        // building that no longer exists.
        db.delete("buildings", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        db.delete("goods", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        db.delete("services", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        db.delete("actions", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});

        // Iterates the live list directly. Unlike the fast variant, it takes no copy first.
        for (Building b : buildingManager.buildings) {
            ContentValues values = new ContentValues();
            values.put("id", b.id);
            values.put("is_private", b.isPrivate ? 1 : 0);
            values.put("owner_id", b.owner_id);
            values.put("type", b.type.toInt());
            values.put("local_id", b.local_id);
            values.put("position", b.position);
            values.put("side_left", b.sideLeft ? 1 : 0);
            values.put("rich", b.rich);
            values.put("account_id", Status.getInstance().account_id);
            db.insert("buildings", null, values);
            for (Item item : b.goods) {
                ContentValues goodsValues = new ContentValues();
                goodsValues.put("class_name", item.className);
                goodsValues.put("price", item.cost);
                goodsValues.put("condition", item.condition);
                goodsValues.put("account_id", Status.getInstance().account_id);
                goodsValues.put("building_id", b.id);
                db.insert("goods", null, goodsValues);
            }
            for (Service serv : b.services) {
                ContentValues servicesValues = new ContentValues();
                servicesValues.put("class_name", serv.className);
                servicesValues.put("price", serv.price);
                servicesValues.put("account_id", Status.getInstance().account_id);
                servicesValues.put("building_id", b.id);
                db.insert("services", null, servicesValues);
            }
            for (BuildingAction act : b.actions) {
                ContentValues actionsValues = new ContentValues();
                actionsValues.put("class_name", act.className);
                actionsValues.put("account_id", Status.getInstance().account_id);
                actionsValues.put("building_id", b.id);
                db.insert("actions", null, actionsValues);
            }
        }
        db.close();
    }

    /**
     * Only the people list is passed to the helper. The per-person money and items are saved from
     * there.
     */
    public void saveFromHumanInventory(SocialManager social)
    {
        humanHelper.saveFromHumanInventory(getWritableDatabase(),social.people);
    }

    /**
     * Rewrites the single inventory row and all inventory items inside one transaction. A failure
     * rolls back to the previous save.
     */
    public void saveFromInventory(Inventory inventory) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction(); //begin transaction
            // The row is deleted and inserted again instead of updated. With account_id as primary
            // key, a plain insert on top of the existing row would fail.
            db.delete("inventory", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            ContentValues values = new ContentValues();
            values.put("money", inventory.money);
            values.put("loan", inventory.loan);
            values.put("loan_term", inventory.loan_term);
            values.put("account_id", Status.getInstance().account_id);
            // Stores the carry limit in the spare num1 column, where loadToInventory reads it
            // back.
            values.put("num1", Status.getInstance().const_max_weight);
            db.insert("inventory", null, values);
            db.delete("inventory_items", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});

            for (Item item : inventory.items) {
                ContentValues valuesItem = new ContentValues();
                valuesItem.put("class_name", item.className);
                valuesItem.put("condition", item.condition);
                valuesItem.put("price", item.cost);
                valuesItem.put("account_id", Status.getInstance().account_id);
                db.insert("inventory_items", null, valuesItem);
            }
            // Commits both tables together. Otherwise endTransaction in the finally block discards
            // the changes.
            db.setTransactionSuccessful(); //commit your changes
        }
        finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Deletes and rewrites loans and rents with no transaction around them. The loans' flag and
     * both rents' flags are stored as 1 or 0, matching the checks for 1 in loadToLoanRentManager.
     */
    public void saveFromLoanRentManager(LoanRentManager loanRentManager) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("loans", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        db.delete("rents", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        // No id is given, so SQLite assigns a rowid. The loader does not read ids, so the objects
        // come back without them.
        for (Loan loan : loanRentManager.loans) {
            ContentValues values = new ContentValues();
            values.put("term", loan.term_day);
            values.put("sum", loan.sum);
            values.put("owner_id", loan.owner_id);
            values.put("user_id", loan.user_id);
            values.put("underId", loan.underId);
            values.put("underResource", loan.isUnderResource ? 1 : 0);

            values.put("account_id", Status.getInstance().account_id);
            db.insert("loans", null, values);
        }
        for (Rent rent : loanRentManager.rents) {
            ContentValues values = new ContentValues();
            values.put("term", rent.term_days);
            values.put("object_id", rent.object_id);
            values.put("owner_id", rent.owner_id);
            values.put("user_id", rent.user_id);
            values.put("is_resource", rent.isResource ? 1 : 0);

            values.put("account_id", Status.getInstance().account_id);
            db.insert("rents", null, values);
        }
        db.close();
    }

    /**
     * Replaces the account's single map_manager row with the current position, direction and path.
     */
    public void saveFromMapManager(MapManager mapManager) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("map_manager", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        ContentValues values = new ContentValues();
        values.put("account_id", Status.getInstance().account_id);
        values.put("cur_pos_id", mapManager.curPosId);
        values.put("direction_id", mapManager.directionId);
        values.put("path", mapManager.path);
        // Writes the player's name into str1, the column loadToMapManager reads it from. num1 is
        // set to 0.
        values.put("str1", Status.getInstance().name);
        values.put("num1", 0);
        db.insert("map_manager", null, values);
        db.close();
    }
    /**
     * Replaces the account's single nature row with the current clock and weather. rainy is stored
     * as 1 or 0.
     */
    public void saveFromNature(Nature nature) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("nature", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});

        ContentValues values = new ContentValues();
        values.put("year", nature.year);
        values.put("season", nature.season);
        values.put("day", nature.day);
        values.put("hour", nature.hour);
        values.put("moment",nature.moment);
        values.put("temperature", nature.temperature);
        values.put("rainy", nature.rainy ? 1 : 0);
        values.put("account_id", Status.getInstance().account_id);
        db.insert("nature", null, values);
        db.close();
    }
    /**
     * The list pairs an Integer with each Sickness. The helper writes them using a freshly opened
     * database.
     */
    public void saveFromSicknesses(ArrayList<Pair<Integer,Sickness>> sick_list)
    {
        sickHelper.saveFromSicknesses(getWritableDatabase(),sick_list);
    }
    /**
     * Rewrites all people for the account inside one transaction, so a failure leaves the previous
     * list intact. Estates and resources are not stored here, because loadToSocialManager rebuilds
     * them from owner_id.
     */
    public void saveFromSocialManager(SocialManager social_manager) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction(); //begin transaction
            db.delete("people", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            for (Human human : social_manager.people) {
                ContentValues values = new ContentValues();
                values.put("id", human.id);
                values.put("local_id", human.local_id);
                values.put("name", human.name);
                values.put("father_name", human.fatherName);
                values.put("age", human.age);
                values.put("position", human.position.toInt());
                values.put("current_location", human.currentLocation.toInt());
                values.put("location_id", human.cur_location_id);
                values.put("location_pos", human.cur_location_pos);
                values.put("account_id", Status.getInstance().account_id);
                values.put("bondman_worked", human.bondman_worked ? 1 : 0);

                db.insert("people", null, values);
            }
            db.setTransactionSuccessful(); //commit your changes
        }
        finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Saves one level and one StatType at a time. These are the same keys loadToStats filters on.
     */
    public void saveFromStats(HashMap<String,Integer> stats, int level, StatisticsManager.StatType type)
    {
        statsHelper.saveFromStats(getWritableDatabase(),stats,level,type);
    }
    /**
     * Replaces the account's single status row. ownPosition and ownLocals are read from
     * Status.getInstance() rather than from the argument, so they match the argument only when it
     * is the singleton.
     */
    public void saveFromStatus(Status status) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("status", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});

        ContentValues values = new ContentValues();
        values.put("id", status.id);
        values.put("local_id", status.local_id);
        values.put("life", status.life);
        values.put("stamina", status.stamina);
        values.put("hunger", status.hunger);
        values.put("warm", status.warm);
        values.put("pepiness", status.pepiness);
        values.put("power", status.power);
        values.put("speed", status.speed);
        values.put("level", status.level);
        values.put("account_id", Status.getInstance().account_id);
        // Written with toInt and read back in loadToStatus as an ordinal into Human.Position.
        values.put("own_position", Status.getInstance().ownPosition.toInt());
        String locals = "";

        // Builds the owned local ids as a comma-separated string with a comma after every id. For
        // example, ids 3 and 5 give "3,5,", which loadToStatus splits back into 3 and 5.
        for (int i : Status.getInstance().ownLocals)
            locals += i + ",";
        if (locals.length() > 0) {
            locals.substring(0, locals.length() - 1);

            values.put("str1", locals);
        }
        // cur_location is written with toInt and read back as an ordinal into Human.Location.
        // cur_pos and cur_id are stored as they are.
        values.put("cur_pos", status.curPosition);
        values.put("cur_location", status.curLocation.toInt());
        values.put("cur_id", status.curId);


        db.insert("status", null, values);
        db.close();
    }

    /**
     * All three groups of storages are passed to the helper in one call, the same grouping used by
     * loadToStorage.
     */
    public void saveFromStorage(ArrayList<Storage> build_stores, ArrayList<Storage> transport_stores, ArrayList<PublicStorage> public_stores)
    {
        storesHelper.saveFromStorage(getWritableDatabase(),build_stores,transport_stores,public_stores);
    }
    /**
     * Deletes and rewrites the account's works without a transaction. The resource flag is stored
     * as 1 or 0, and only 1 reads back as true.
     */
    public void saveFromWorkManager(WorkManager workManager) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("works", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        for (Work w : workManager.works) {
            ContentValues values = new ContentValues();
            values.put("term", w.term);
            values.put("price", w.price);
            values.put("owner_id", w.owner_id);
            values.put("worker_id", w.worker_id);
            values.put("progress", w.progress);
            values.put("place_id", w.place_id);
            values.put("is_resource", w.isTypeResource ? 1 : 0);

            values.put("account_id", Status.getInstance().account_id);
            db.insert("works", null, values);
        }
        db.close();
    }
    /**
     * Active processes are saved before work contracts. Each call receives a database from
     * getWritableDatabase().
     */
    public void saveFromWorks(ArrayList<com.lanvivo.moksha.russianempire.ConstructionManagement.Process> active_processes,
    ArrayList<WorkContract> contracts)
    {
        worksHelper.saveFromActiveProcesses(getWritableDatabase(),active_processes);
        worksHelper.saveFromActiveWorkContracts(getWritableDatabase(),contracts);
    }
    /**
     * Rewrites locals, roads and resources inside one transaction. If any insert throws, all three
     * tables roll back together to the previous save.
     */
    public void saveFromWorld(World2 world) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction(); //begin transaction
            db.delete("locals", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});

            for (Local local : world.locals) {
                ContentValues values = new ContentValues();
                values.put("id", local.id);
                values.put("name", local.name);
                values.put("size", local.size);
                values.put("type", local.type.toInt());
                values.put("account_id", Status.getInstance().account_id);
                values.put("str1", "");
                values.put("num1", 0);
                db.insert("locals", null, values);
            }

            db.delete("roads", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            for (Road road : world.roads) {
                ContentValues values = new ContentValues();
                values.put("id", road.id);
                values.put("id1", road.local1_id);
                values.put("id2", road.local2_id);
                values.put("distance", road.distance);
                values.put("account_id", Status.getInstance().account_id);
                values.put("str1", "");
                values.put("num1", 0);
                db.insert("roads", null, values);
            }
            db.delete("resources", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            for (Resource resource : world.resources) {
                ContentValues values = new ContentValues();
                values.put("id", resource.id);
                values.put("id_road", resource.road_id);
                values.put("dist_from_id1", resource.distanceFromId1);
                values.put("owner_id", resource.owner_id);
                // The type column decides which subclass loadToWorld builds, and which of the
                // columns below it reads.
                values.put("type", resource.type.toInt());

                values.put("account_id", Status.getInstance().account_id);
                values.put("is_left", resource.isLeft?1:0);
                // The casts depend on the type field matching the object's class. A Field must
                // report PlaceType.Field and a Forest PlaceType.Forest, or the cast throws.
                // Columns that do not apply to the row's type are left NULL.
                if (resource.type == PlaceType.Field) {
                    Field field = (Field) resource;
                    values.put("progress", field.progress);
                    values.put("field_status", field.status.toInt());
                    values.put("max_res", field.maxRes);
                } else if (resource.type == PlaceType.Forest) {
                    Forest forest = (Forest) resource;
                    values.put("cutted", forest.cutted);
                    values.put("forest_type", forest.forestType.toInt());
                }
                // The spare columns are filled explicitly so that resource rows never hold NULL
                // there. The locals and roads rows above do the same.
                values.put("str1", "");
                values.put("num1", 0);
                db.insert("resources", null, values);
            }
            // Commits locals, roads and resources together. Without this call, endTransaction in
            // the finally block undoes all three deletes and every insert.
            db.setTransactionSuccessful(); //commit your changes
        }
        finally {
            db.endTransaction();
        }
        db.close();
    }

}
