/*
 * Moves the current account's construction processes and work contracts between in-memory lists
 * and SQLite tables, filtering every query, delete and insert by Status' account_id. The load
 * methods rebuild objects from rows: processes come from active_processes, and contracts come from
 * work_contracts plus their work_contracts_work and work_contracts_items rows, joined by
 * contract_id. Processes must be loaded first, because a contract whose work is a process is
 * linked to the Process object already in that list by its work id. Every method closes the
 * database it is given, so each call needs a freshly opened one. The loads also raise the static
 * id counters past the highest ids they read.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import WelsaVio.BuildingType;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.ConstructionManagement.BarnConstruction;
import com.lanvivo.moksha.russianempire.ConstructionManagement.BuildingConstruction;
import com.lanvivo.moksha.russianempire.ConstructionManagement.BuildingDestruction;
import com.lanvivo.moksha.russianempire.ConstructionManagement.BuildingRepair;
import com.lanvivo.moksha.russianempire.ConstructionManagement.Construction;
import com.lanvivo.moksha.russianempire.ConstructionManagement.Process;
import com.lanvivo.moksha.russianempire.ConstructionManagement.StorageConstruction;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Resources.Field;
import com.lanvivo.moksha.russianempire.Resources.FieldStatus;
import com.lanvivo.moksha.russianempire.Resources.Forest;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Works.BuildingWork;
import com.lanvivo.moksha.russianempire.Works.FarmWork;
import com.lanvivo.moksha.russianempire.Works.FieldWork;
import com.lanvivo.moksha.russianempire.Works.ForestWork;
import com.lanvivo.moksha.russianempire.Works.InfoWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;
import com.lanvivo.moksha.russianempire.World2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class DBWorksHelper {

    /**
     * Replaces the contents of processes with one Process per active_processes row of the current
     * account, rebuilding its construction from the stored constr_* columns. Rows whose
     * constr_class_name is null are not added, though their id still counts toward the highest id
     * used for InfoWork.counter.
     */
    void loadToActiveProcess(SQLiteDatabase database, ArrayList<Process> processes){
        Cursor cursor = database.query("active_processes", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        processes.clear();
        int max_id = 0;
        if (cursor.moveToFirst()){
            do {
                // The id column holds the process's work_id, as written by
                // saveFromActiveProcesses.
                int work_id = cursor.getInt(cursor.getColumnIndex("id"));
                int owner_id = cursor.getInt(cursor.getColumnIndex("owner_id"));
                int build_id = cursor.getInt(cursor.getColumnIndex("build_id"));
                // The construction starts as null and is filled in below from the stored class
                // name.
                Process process = new Process(null, build_id, owner_id);
                process.work_id = work_id;
                process.isTemporary = cursor.getInt(cursor.getColumnIndex("is_temporary")) == 1;
                process.ready_wood = cursor.getInt(cursor.getColumnIndex("ready_wood"));
                process.ready_stone = cursor.getInt(cursor.getColumnIndex("ready_stone"));
                process.ready_metal = cursor.getInt(cursor.getColumnIndex("ready_metal"));
                process.ready_work = cursor.getInt(cursor.getColumnIndex("ready_work"));
                String constr_class_name = cursor.getString(cursor.getColumnIndex("constr_class_name"));
                String constr_name = cursor.getString(cursor.getColumnIndex("constr_name"));
                int constr_need_wood = cursor.getInt(cursor.getColumnIndex("constr_need_wood"));
                int constr_need_stone = cursor.getInt(cursor.getColumnIndex("constr_need_stone"));
                int constr_need_metal = cursor.getInt(cursor.getColumnIndex("constr_need_metal"));
                int constr_need_work = cursor.getInt(cursor.getColumnIndex("constr_need_work"));
                // Both enum columns are turned into values by ordinal index on every row, whatever
                // the class name, although the save writes at most one of them depending on the
                // construction type.
                BuildingType constr_build_type = BuildingType.values()[cursor.getInt(cursor.getColumnIndex("constr_build_type"))];
                AnimalManager.BarnSize constr_size = AnimalManager.BarnSize.values()[cursor.getInt(cursor.getColumnIndex("constr_size"))];
                // The class name picks the concrete construction type, and each type receives only
                // the stored amounts its constructor takes; for example, BuildingDestruction keeps
                // just the name and work hours.
                if (constr_class_name != null){
                    if (constr_class_name.equals("BuildingConstruction")){
                        process.construction = new BuildingConstruction(BuildingManager.getInstance().getBuildingImageByType(constr_build_type), constr_name, constr_need_work, constr_need_wood, constr_need_stone, constr_need_metal, constr_build_type);
                    }else if (constr_class_name.equals("BarnConstruction")){
                        process.construction = new BarnConstruction(constr_name, constr_need_work, constr_need_wood, constr_need_stone, constr_need_metal, constr_size);
                    }else if (constr_class_name.equals("StorageConstruction")){
                        process.construction = new StorageConstruction(constr_name, constr_need_work, constr_need_wood, constr_need_stone, constr_need_metal);
                    }else if (constr_class_name.equals("BuildingDestruction")){
                        process.construction = new BuildingDestruction(constr_name, constr_need_work);
                    }else if (constr_class_name.equals("BuildingRepair")){
                        process.construction = new BuildingRepair(constr_name, constr_need_work, constr_need_wood, constr_need_stone, constr_need_metal);
                    }else {
                        // Any other class name becomes a base Construction that keeps that name as
                        // its class name and uses the House image.
                        process.construction = new Construction(BuildingManager.getInstance().getBuildingImageByType(BuildingType.House), constr_name, constr_need_work, constr_need_wood, constr_need_stone, constr_need_metal, constr_class_name);
                    }
                    processes.add(process);
                }
                // Tracks the highest id seen so that newly numbered works start past it.
                if (max_id < work_id){
                    max_id = work_id;
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        // The database passed in is closed here, so the next load needs an open database of its
        // own.
        database.close();
        // InfoWork.counter is only ever raised. With ids 2 and 5 loaded and the counter at 3, it
        // becomes 6; a counter above 5 is left as is.
        if (max_id > InfoWork.counter){
            InfoWork.counter = max_id + 1;
        }
    }


    /**
     * Replaces main_contracts with the current account's contracts and attaches to each its work
     * and its bonus items. processes must already hold the loaded active processes, because
     * process-backed works are looked up in that list rather than rebuilt. world supplies the
     * forests and fields that forest and field works refer to.
     */
    void loadToWorkContracts(SQLiteDatabase main_db, ArrayList<WorkContract> main_contracts,
                             ArrayList<Process> processes,
                             World2 world){
        Cursor cursor = main_db.query("work_contracts", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        main_contracts.clear();
        int max_id = 0;
        if (cursor.moveToFirst()){
            do {
                //WORK_CONTRACT ---------------------------------------------------------------
                WorkContract contract = new WorkContract();
                contract.id = cursor.getInt(cursor.getColumnIndex("id"));
                contract.price = cursor.getInt(cursor.getColumnIndex("price"));
                contract.worker_id = cursor.getInt(cursor.getColumnIndex("worker_id"));
                contract.term_days = cursor.getInt(cursor.getColumnIndex("term_days"));
                contract.over_day = cursor.getInt(cursor.getColumnIndex("over_days"));
                //CONTRACT WORK --------------------------------------------------------------
                Cursor cursor_work = main_db.query("work_contracts_work", null, "account_id = ? AND contract_id = ?", new String[]{String.valueOf(Status.getInstance().account_id), String.valueOf(contract.id)}, null, null, null);
                if (cursor_work.moveToFirst()){
                    //WORK ------------------------------------------------------------------------------------------------------
                    String class_name = cursor_work.getString(cursor_work.getColumnIndex("class_name"));
                    int w_owner_id = cursor_work.getInt(cursor_work.getColumnIndex("owner_id"));
                    int w_work_id = cursor_work.getInt(cursor_work.getColumnIndex("work_id"));
                    boolean w_is_temporary = cursor_work.getInt(cursor_work.getColumnIndex("is_temporary")) == 1;
                    int place_id = cursor_work.getInt(cursor_work.getColumnIndex("place_id"));
                    int ww_progress = cursor_work.getInt(cursor_work.getColumnIndex("progress"));
                    int process_id = cursor_work.getInt(cursor_work.getColumnIndex("process_id"));
                    //TYPE = FARM_WORK -------------------------------------------------------------------------------------
                    if (class_name.equals("FarmWork")){
                        FarmWork farmWork = new FarmWork(place_id, w_owner_id);
                        farmWork.isTemporary = w_is_temporary;
                        farmWork.work_id = w_work_id;
                        farmWork.progress_day = ww_progress;
                        contract.work = farmWork;
                        //TYPE = FOREST_WORK -------------------------------------------------------------------------------------
                    }else if (class_name.equals("ForestWork")){
                        // A forest work is restored only if place_id still names a Forest in
                        // world. Otherwise an exception is recorded with Crashlytics and no work
                        // is set here for the contract; field works below follow the same rule.
                        Resource res = world.getResourceById(place_id);
                        if (res != null && res instanceof Forest){
                            ForestWork forestWork = new ForestWork((Forest) res, w_owner_id);
                            forestWork.work_id = w_work_id;
                            forestWork.isTemporary = w_is_temporary;
                            forestWork.progress = ww_progress;
                            forestWork.forest = (Forest) DataManager.getInstance().world.getResourceById(place_id);
                            contract.work = forestWork;
                        }else {
                            FirebaseCrashlytics.getInstance().recordException(new Exception());
                        }
                        //TYPE = FIELD_WORK -------------------------------------------------------------------------------------
                    }else if (class_name.equals("FieldWork")){
                        Resource res = world.getResourceById(place_id);
                        if (res != null && res instanceof Field){
                            FieldWork fieldWork = new FieldWork((Field) res, w_owner_id);
                            fieldWork.isTemporary = w_is_temporary;
                            fieldWork.work_id = w_work_id;
                            fieldWork.progress = ww_progress;
                            // The stored status is read as an index into FieldStatus.values().
                            FieldStatus status = FieldStatus.values()[cursor_work.getInt(cursor_work.getColumnIndex("status"))];
                            fieldWork.initialStatus = status;
                            fieldWork.field = (Field) DataManager.getInstance().world.getResourceById(place_id);
                            contract.work = fieldWork;
                        }else {
                            FirebaseCrashlytics.getInstance().recordException(new Exception());
                        }
                        //TYPE = BUILDING_WORK -------------------------------------------------------------------------------------
                    }else if (class_name.equals("BuildingWork")){
                        BuildingWork buildingWork = new BuildingWork(place_id, w_owner_id);
                        buildingWork.isTemporary = w_is_temporary;
                        buildingWork.work_id = w_work_id;
                        buildingWork.progress_day = ww_progress;
                        contract.work = buildingWork;
                    }else {
                        Process process = null;
                        for (Process process1 : processes){
                            if (process_id == process1.work_id){
                                process = process1;
                            }
                        }
                        if (process != null){
                            contract.work = process;

                        }
                    }
                    // Work ids found in contracts also count toward InfoWork.counter.
                    if (max_id < w_work_id){
                        max_id = w_work_id;
                    }
                }
                cursor_work.close();
                //BONUS-------------------------------------------------------------------------------------------------------------
                Cursor cursor_bonus = main_db.query("work_contracts_items", null, "account_id = ? AND contract_id = ?", new String[]{String.valueOf(Status.getInstance().account_id), String.valueOf(contract.id)}, null, null, null);
                if (cursor_bonus.moveToFirst()){
                    //BATCHITEM-------------------------------------------------------------------------------------------------------------
                    do {
                        String wb_classname = cursor_bonus.getString(cursor_bonus.getColumnIndex("class_name"));
                        int wb_price = cursor_bonus.getInt(cursor_bonus.getColumnIndex("price"));
                        int wb_condition = cursor_bonus.getInt(cursor_bonus.getColumnIndex("condition"));
                        Item item = Inventory.getInstance().createItem(wb_classname, wb_price, wb_condition);
                        if (item != null){
                            contract.bonus.add(item);
                        }
                    }while (cursor_bonus.moveToNext());
                }
                // The contract is kept even when its work could not be restored.
                main_contracts.add(contract);
                cursor_bonus.close();
            }while (cursor.moveToNext());
        }
        // Set past the highest loaded contract id, e.g. two contracts with ids 3 and 7 give 8.
        WorkContract.counter = 0;
        for (WorkContract loaded : main_contracts){
            if (loaded.id >= WorkContract.counter){
                WorkContract.counter = loaded.id + 1;
            }
        }
        // Same raise-only rule as in loadToActiveProcess, applied to the highest work id among the
        // contracts' works.
        if (max_id > InfoWork.counter){
            InfoWork.counter = max_id + 1;
        }
        cursor.close();
        main_db.close();
    }


    /**
     * Overwrites the current account's active_processes rows with the given list inside one
     * transaction. The delete runs after beginTransaction, so if an insert throws, endTransaction
     * runs without setTransactionSuccessful and rolls back both the delete and the inserts,
     * leaving the old rows in place. Each process needs a non-null construction, since its fields
     * are read unconditionally.
     */
    public void saveFromActiveProcesses(SQLiteDatabase main_db, ArrayList<Process> processes){
        main_db.beginTransaction();
        main_db.delete("active_processes", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        try {
            ContentValues values;
            for (Process process : processes){
                values = new ContentValues();
                // work_id is stored as id, which loadToActiveProcess reads back into work_id.
                values.put("id", process.work_id);
                values.put("owner_id", process.owner_id);
                values.put("account_id", Status.getInstance().account_id);
                values.put("is_temporary", process.isTemporary? 1 : 0);
                values.put("build_id", process.build_id);
                values.put("ready_wood", process.ready_wood);
                values.put("ready_stone", process.ready_stone);
                values.put("ready_metal", process.ready_metal);
                values.put("ready_work", process.ready_work);
                // className is the value loadToActiveProcess matches to choose the construction
                // type on reload.
                values.put("constr_class_name", process.construction.className);
                values.put("constr_name", process.construction.name);
                values.put("constr_need_wood", process.construction.wood_need);
                values.put("constr_need_stone", process.construction.stone_need);
                values.put("constr_need_metal", process.construction.metal_need);
                values.put("constr_need_work", process.construction.hours_work);
                // Only building constructions store a building type and only barns store a size;
                // the loader reads both columns as enum indexes for every row.
                if (process.construction instanceof BuildingConstruction){
                    values.put("constr_build_type", ((BuildingConstruction) process.construction).building.toInt());
                }else if (process.construction instanceof BarnConstruction){
                    values.put("constr_size", ((BarnConstruction) process.construction).size.toInt());
                }
                main_db.insert("active_processes", null, values);
            }
            main_db.setTransactionSuccessful();
        }finally {
            main_db.endTransaction();
            main_db.close();
        }
        main_db.close();
    }



    /**
     * Overwrites the current account's rows in work_contracts, work_contracts_work and
     * work_contracts_items inside one transaction, linking item and work rows to their contract by
     * contract_id. As with processes, the deletes happen inside the transaction, so they are
     * rolled back if any insert throws.
     */
    public void saveFromActiveWorkContracts(SQLiteDatabase main_db, ArrayList<WorkContract> contracts){
        main_db.beginTransaction();
        main_db.delete("work_contracts", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        main_db.delete("work_contracts_work", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        main_db.delete("work_contracts_items", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        try {
            ContentValues values;
            ContentValues values_items;
            ContentValues values_work;
            for (WorkContract contract : contracts){
                values = new ContentValues();
                //work contract ---------------------------------------------------------------------------------
                values.put("id", contract.id);
                values.put("account_id", Status.getInstance().account_id);
                values.put("worker_id",contract.worker_id);
                values.put("price", contract.price);
                values.put("term_days", contract.term_days);
                values.put("over_days", contract.over_day);
                //batchItem ---------------------------------------------------------------------------------
                for (Item item : contract.bonus){
                    values_items = new ContentValues();
                    values_items.put("class_name", item.className);
                    values_items.put("condition", item.condition);
                    values_items.put("price", item.cost);
                    values_items.put("account_id", Status.getInstance().account_id);
                    values_items.put("contract_id", contract.id);
                    main_db.insert("work_contracts_items", null, values_items);
                }
                values_work = new ContentValues();
                //infoWork -------------------------------------------------------------------------------------
                if (contract.work != null){
                    values_work.put("account_id", Status.getInstance().account_id);
                    values_work.put("work_id", contract.work.work_id);
                    values_work.put("is_temporary", contract.work.isTemporary? 1 : 0);
                    values_work.put("owner_id", contract.work.owner_id);
                    values_work.put("contract_id", contract.id);
                    values_work.put("class_name", contract.work.className);
                    // The work's subclass decides what place_id and progress hold, matching how
                    // loadToWorkContracts reads them back.
                    if (contract.work instanceof FarmWork){
                        values_work.put("place_id", ((FarmWork) contract.work).build_id);
                        values_work.put("progress", ((FarmWork) contract.work).progress_day);
                    }else if (contract.work instanceof ForestWork){
                        values_work.put("place_id", ((ForestWork) contract.work).forest.id);
                        values_work.put("progress", ((ForestWork) contract.work).progress);
                    }else if (contract.work instanceof BuildingWork){
                        values_work.put("place_id", ((BuildingWork) contract.work).building_id);
                        values_work.put("progress", ((BuildingWork) contract.work).progress_day);
                    }else if (contract.work instanceof Process){
                        values_work.put("process_id", contract.work.work_id);
                    }else if (contract.work instanceof FieldWork){
                        // The field status is written through toInt and read back as an index into
                        // FieldStatus.values().
                        values_work.put("status", ((FieldWork) contract.work).initialStatus.toInt());
                        values_work.put("place_id", ((FieldWork) contract.work).field.id);
                        values_work.put("progress", ((FieldWork) contract.work).progress);
                    }
                    main_db.insert("work_contracts_work", null, values_work);
                    main_db.insert("work_contracts", null, values);
                }

            }
            // The transaction is marked for commit only after every contract has been written.
            main_db.setTransactionSuccessful();
        }finally {
            main_db.endTransaction();
            main_db.close();
        }
        main_db.close();

    }




}
