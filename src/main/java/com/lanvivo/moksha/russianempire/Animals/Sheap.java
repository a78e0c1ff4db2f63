/*
 * A sheep-like farm animal whose hunger, life and weight change on hourly and daily ticks. While
 * fed, it builds up wool that can be collected into an inventory or a storage, and it can be
 * killed for meat or priced for sale. Hunger drives all of it: above 50 it feeds wool progress,
 * weight gain and healing, and at 0 it costs life and weight every hour.
 */
package com.lanvivo.moksha.russianempire.Animals;

import com.lanvivo.moksha.russianempire.Corn;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Hay;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.PigMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wool;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class Sheap extends Animal {

    public Sheap(){
        super(StaticApplication.getStaticResources().getString(R.string.animal_sheap_name), R.drawable.sheap, "Sheap");
    }
    /**
     * Starting weight depends on the age the superclass stored: under 1 gives 15, under 2 gives
     * 40, and anything older gives 100.
     */
    public Sheap(int age, int life){
        super(age,StaticApplication.getStaticResources().getString(R.string.animal_sheap_name), R.drawable.sheap, life, "Sheap");
        if(this.age < 1)
            weight = 15;
        else if(this.age < 2)
            weight = 40;
        else weight = 100;
    }
    /**
     * Only the exact Corn and Hay classes count, so any other item does nothing. Corn at hunger 20
     * gives 100, and at 30 it caps at 100; Hay adds 50 only while hunger is 50 or less. Both foods
     * bump the used_corn counter.
     */
    public void eat (Item item){
        if(item.getClass() == Corn.class) {
            if (hunger <= 20)
                hunger += 80;
            else hunger = 100;
            StatisticsManager.getInstance().used_corn++;
        }
        if(item.getClass() == Hay.class) {
            if (hunger <= 50)
                hunger += 50;
            else hunger = 100;
            StatisticsManager.getInstance().used_corn++;
        }
    }
    /**
     * Daily growth needs hunger and life above 50 and weight under 300. The cap is checked before
     * adding, so weight 299 at age 2 becomes 303.
     */
    public void nextDay(){
        if(hunger > 50) {
            if (life > 50) {
                if(weight < 300) {
                    if (age < 1)
                        weight += 2;
                    else if (age < 3)
                        weight += 4;
                    else weight += 2;
                }
            }
        }
        if(hunger > 50 && life < 100)
            life += 1;
    }
    /**
     * Starting from progress 0, each fed hour adds 5, so the 21st hour reaches 105 and yields one
     * wool unless 10 are already waiting. Progress resets to 0 either way, so a full animal loses
     * that unit.
     */
    public void nextHour(){
        if(hunger > 50)
            resourceProgress += 5;
        if(resourceProgress > 100 && resourcesReady < 10)
            resourcesReady += 1;
        if(resourceProgress > 100)
            resourceProgress = 0;

        if(hunger >= 2)
            hunger -= 2;
        else
            hunger = 0;
        if(hunger <= 0){
            if(life >= 3)
                life -= 3;
            else
                life = 0;
            if(weight > 0)
                weight--;
        }
    }
    /**
     * Hands over every waiting wool and clears the count, so the same wool cannot be collected
     * twice.
     */
    public void getResource(Inventory inventory){
        StatisticsManager.getInstance().earn_resources += resourcesReady;
        for(int i = 0; i < resourcesReady; i++)
            inventory.addItem(new Wool());
        resourcesReady = 0;
    }
    public void getResource(Storage storage){
        StatisticsManager.getInstance().earn_resources += resourcesReady;
        for(int i = 0; i < resourcesReady; i++)
            storage.addItem(new Wool());
        resourcesReady = 0;
    }
    /**
     * Gives one meat per whole 30 of weight: weight 100 gives 3, and under 30 gives none.
     */
    public void kill(Inventory inventory){
        int f = weight/30;
        for(int i = 0; i < f; i++)
            inventory.addItem(new PigMeat());
        life = 0;
    }
    /**
     * Weight 100 gives 3*60+500 = 680. Life 60 cuts that to 544, and age 4 cuts it to 489, because
     * each float multiply is truncated back to int.
     */
    public int getPrice(){
        int price = (weight/30)*60 + 500;
        if(life < 10)
            price *= 0.05f;
        else if(life < 50)
            price *= 0.5f;
        else if(life < 80)
            price *= 0.8f;
        if(age < 1 || age > 3)
            price *= 0.9f;
        return price;
    }
    /**
     * Only a preview: it builds wool items for the waiting count without clearing it.
     */
    public ArrayList<Item> getReadyResources(){
        ArrayList<Item> arr = new ArrayList<>();
        for(int i = 0; i < resourcesReady; i++)
            arr.add(new Wool());
        return arr;
    }


}
