/*
 * Base type for farm animals that can be bought. It holds the shared state (life, hunger, weight,
 * age, location and produced resources) and no-op hooks for feeding, hourly and daily ticks,
 * harvesting and slaughter, which Chicken, Cow and Pig override as they need.
 */
package com.lanvivo.moksha.russianempire.Animals;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.ShopManagement.Purchasable;
import com.lanvivo.moksha.russianempire.Storages.Storage;

import java.util.ArrayList;

public class Animal implements Purchasable {

    /**
     * Process-wide counter shared by all subclasses; each constructor takes its current value as
     * the new id and then increments it.
     */
    public static int count = 0;
    public int id_owner;
    public String name;
    public int image;
    public String className;
    public int id;

    /**
     * Life and hunger start full at 100; the subclass ticks and feeding keep them between 0 and
     * 100.
     */
    public int life = 100;
    public int hunger = 100;
    public AnimalGeo geo;

    public int weight = 100;
    public int age;
    /**
     * Units produced but not yet collected, and progress toward the next unit on a 0 to 100 scale.
     */
    public int resourcesReady = 0;
    public int resourceProgress = 0;

    public Animal(int id_owner, String name, int image, int age, String className){
        this.id_owner = id_owner;
        this.name = name;
        this.age = age;
        this.image = image;
        this.geo = new AnimalGeo(GeoType.Barn, 0,0);
        this.className = className;
        this.id = count++;
    }

    /**
     * Constructor without owner or age, which leaves id_owner and age at 0.
     */
    public Animal(String name, int image, String className){
        id = count++;
        this.geo = new AnimalGeo(GeoType.Barn, 0,0);
        this.image = image;
        this.name = name;
        this.className = className;
    }

    public void eat(Item feed){}

    public void nextHour(){}

    public void nextDay() {}

    public ArrayList<Item> getReadyResources(){
        return new ArrayList<>();
    }

    public void getResource(Storage global) {}
    public void getResource(Inventory global) {}

    @Override
    public int getPrice() {
        return 0;
    }

    public void kill(Inventory global) {

    }
}
