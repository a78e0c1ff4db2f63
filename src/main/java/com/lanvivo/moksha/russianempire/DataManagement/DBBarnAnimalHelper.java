/*
 * Loads and saves the current account's animals and barns in SQLite. Loading turns each row into
 * the matching animal subclass through loadAnimal, filling the free and society lists and each
 * barn's animal list. It also updates the static counters Animal.count and Barn.counter. Saving
 * deletes the account's rows in a table pair and reinserts them from the objects through
 * saveAnimal. Every method here that takes a database closes it, so each call needs its own
 * handle. loadToBarns adds to Animal.count, which loadToAnimals sets, so the animal load should
 * run first.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.Animals.Chicken;
import com.lanvivo.moksha.russianempire.Animals.Cow;
import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.Animals.Pig;
import com.lanvivo.moksha.russianempire.Animals.Sheap;
import com.lanvivo.moksha.russianempire.BarnManagement.Barn;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;

public class DBBarnAnimalHelper {
    /////===============LOAD===============
    Animal loadAnimal(Cursor c){
        Animal animal;
        String className = c.getString(c.getColumnIndex("class_name"));
        if(className.equals("Horse")) animal = new Horse();
        else if(className.equals("Cow")) animal = new Cow();
        else if(className.equals("Sheap")) animal = new Sheap();
        else if(className.equals("Pig")) animal = new Pig();
        else animal = new Chicken();
        animal.id = c.getInt(c.getColumnIndex("id"));
        animal.age = c.getInt(c.getColumnIndex("age"));
        animal.hunger = c.getInt(c.getColumnIndex("hunger"));
        animal.life = c.getInt(c.getColumnIndex("life"));
        animal.weight = c.getInt(c.getColumnIndex("weight"));
        animal.id_owner = c.getInt(c.getColumnIndex("id_owner"));
        animal.name = c.getString(c.getColumnIndex("name"));
        animal.resourceProgress = c.getInt(c.getColumnIndex("resource_progress"));
        animal.resourcesReady = c.getInt(c.getColumnIndex("resource_ready"));
        animal.geo.geoType = GeoType.values()[c.getInt(c.getColumnIndex("geo_type"))];
        animal.geo.command = AnimalCommand.values()[c.getInt(c.getColumnIndex("geo_command"))];
        animal.geo.geo_id = c.getInt(c.getColumnIndex("geo_id"));
        animal.geo.geo_pos = c.getInt(c.getColumnIndex("geo_pos"));
        // This is an exact class match, so only Horse itself, not a subclass, reads the horse
        // columns.
        if(animal.getClass()==Horse.class) {
            Horse hors = (Horse) animal;
            hors.mounted = c.getInt(c.getColumnIndex("mounted")) == 1;
            hors.speed = c.getInt(c.getColumnIndex("speed"));
            hors.power = c.getInt(c.getColumnIndex("power"));
            hors.stamina = c.getInt(c.getColumnIndex("stamina"));
            hors.fastMode = c.getInt(c.getColumnIndex("fast_mode")) == 1;
            String gearName = c.getString(c.getColumnIndex("gear_name"));
            int gearCondition = c.getInt(c.getColumnIndex("gear_condition"));
            int gearPrice = c.getInt(c.getColumnIndex("gear_price"));
            // An empty gear_name means no gear, which is what saveAnimal writes for a horse
            // without gear. Otherwise the item is rebuilt by name with its saved price and
            // condition and cast to Gear.
            if (!gearName.isEmpty())
                hors.gear = (Gear) Inventory.getInstance().createItem(gearName, gearPrice, gearCondition);
        }
        return animal;
    }
    /**
     * Replaces the contents of both lists from the account's free and society tables, then resets
     * Animal.count to their combined size.
     */
    void loadToAnimals(SQLiteDatabase sql, ArrayList<Animal> free_animals, ArrayList<Animal> society_animals){
        Cursor c = sql.query("animals_free", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        free_animals.clear();
        if (c.moveToFirst()) {
            do {
                free_animals.add(loadAnimal(c));
            } while (c.moveToNext());
        }
        c.close();
        c = sql.query("animals_society", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        society_animals.clear();
        if (c.moveToFirst()) {
            do {
                society_animals.add(loadAnimal(c));
            } while (c.moveToNext());
        }
        Animal.count = free_animals.size()+society_animals.size();
        c.close();
        // The handle passed in is closed here and cannot be reused by the caller.
        sql.close();
    }
    /**
     * Rebuilds barns from the barns table, running a second query per barn on animals_barn by
     * barn_id to fill that barn's animals. The number of barn animals found is added onto
     * Animal.count instead of replacing it.
     */
    void loadToBarns(SQLiteDatabase sql, ArrayList<Barn> barns){
        int counter = 0;
        Cursor c = sql.query("barns", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        barns.clear();
        if (c.moveToFirst()) {
            do {
                Barn barn = new Barn();
                barn.id = c.getInt(c.getColumnIndex("id"));
                barn.holder_id = c.getInt(c.getColumnIndex("holder_id"));
                barn.max_animals = c.getInt(c.getColumnIndex("max_animals"));
                Cursor c2 = sql.query("animals_barn", null, "account_id = ? AND barn_id = ?", new String[]{String.valueOf(Status.getInstance().account_id), String.valueOf(barn.id)}, null, null, null);
                if (c2.moveToFirst()) {
                    do {
                        barn.animals.add(loadAnimal(c2));
                        counter++;
                    } while (c2.moveToNext());
                }
                c2.close();
                barns.add(barn);
            } while (c.moveToNext());
        }
        // Set from the number of barns loaded, so three barn rows give 3 whatever their ids are.
        Barn.counter = barns.size();
        Animal.count += counter;
        c.close();
        sql.close();
    }
    ////////===============SAVE===============
    ContentValues saveAnimal(Animal animal){
        ContentValues cv = new ContentValues();
        cv.put("id", animal.id);
        cv.put("id_owner", animal.id_owner);
        cv.put("account_id", Status.getInstance().account_id);
        cv.put("name", animal.name);
        cv.put("life", animal.life);
        cv.put("hunger", animal.hunger);
        cv.put("age", animal.age);
        cv.put("weight", animal.weight);
        cv.put("resource_ready", animal.resourcesReady);
        cv.put("resource_progress", animal.resourceProgress);
        cv.put("class_name", animal.className);
        cv.put("geo_type", animal.geo.geoType.toInt());
        cv.put("geo_pos", animal.geo.geo_pos);
        cv.put("geo_id", animal.geo.geo_id);
        cv.put("geo_command", animal.geo.command.toInt());
        if(animal.getClass()==Horse.class){
            Horse horse = (Horse)animal;
            // A horse without gear stores an empty name and omits condition and price; loadAnimal
            // reads that as no gear.
            if(horse.gear==null) cv.put("gear_name", "");
            else {
                cv.put("gear_name", ((Item) horse.gear).className);
                cv.put("gear_condition", ((Item) horse.gear).condition);
                cv.put("gear_price", ((Item) horse.gear).cost);
            }
            cv.put("mounted", horse.mounted?1:0);
            cv.put("stamina", horse.stamina);
            cv.put("power", horse.power);
            cv.put("speed", horse.speed);
            cv.put("fast_mode", horse.fastMode?1:0);
        }
        return cv;
    }
    /**
     * Deletes and inserts share one transaction, so the old rows stay unless the whole insert loop
     * completes and the transaction is marked successful.
     */
    public void saveFromAnimals(SQLiteDatabase sql, ArrayList<Animal> free_animals, ArrayList<Animal> society_animals)
    {
        sql.beginTransaction();
        sql.delete("animals_free", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        sql.delete("animals_society", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        try {
            for(Animal animal : free_animals) sql.insert("animals_free", null, saveAnimal(animal));
            for(Animal animal : society_animals) sql.insert("animals_society", null, saveAnimal(animal));
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
            // The handle is closed in the finally block, so it closes even when an insert throws.
            sql.close();
        }
    }
    /**
     * Replaces the account's barns and barn animals in one transaction. Each barn row is followed
     * by its animals, and each animal row is tagged with that barn's id.
     */
    public void saveFromBarns(SQLiteDatabase sql, ArrayList<Barn> barns)
    {
        sql.beginTransaction();
        sql.delete("barns", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        sql.delete("animals_barn", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
        try {
            for(Barn barn : barns)
            {
                ContentValues cv = new ContentValues();
                cv.put("id", barn.id);
                cv.put("holder_id", barn.holder_id);
                cv.put("account_id", Status.getInstance().account_id);
                cv.put("max_animals", barn.max_animals);
                sql.insert("barns", null, cv);
                for(Animal animal : barn.animals)
                {
                    ContentValues cv2 = saveAnimal(animal);
                    // This barn_id column is what loadToBarns filters on to regroup animals under
                    // their barn.
                    cv2.put("barn_id", barn.id);
                    sql.insert("animals_barn", null, cv2);
                }
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
            sql.close();
        }
        sql.close();
    }
}
