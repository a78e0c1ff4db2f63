/*
 * Chicken variant of Animal that lays eggs while fed and yields chicken meat when killed. Its
 * hourly tick turns hunger into egg progress and then lowers hunger and life, nextDay handles
 * growth and healing, and the getResource overloads move the accumulated eggs into a storage or an
 * inventory.
 */
package com.lanvivo.moksha.russianempire.Animals;

import com.lanvivo.moksha.russianempire.Corn;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.ChikenMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Egg;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class Chicken extends Animal {

    public Chicken() {
        super(StaticApplication.getStaticResources().getString(R.string.animal_chicken_name), R.drawable.chicken, "Chicken");
    }

    /**
     * Starting weight depends on age: under 1 gives 2, age 1 gives 4, and older gives 7.
     */
    public Chicken(int id_owner, int age) {
        super(id_owner, StaticApplication.getStaticResources().getString(R.string.animal_chicken_name), R.drawable.chicken, age, "Chicken");
        if (age < 1) {
            this.weight = 2;
        }
        else if (age < 2) {
            this.weight = 4;
        }
        else {
            this.weight = 7;
        }
    }

    /**
     * Only an item whose class is exactly Corn refills hunger; any other feed is ignored and not
     * counted.
     */
    @Override
    public void eat(Item feed) {
        if (feed.getClass() == Corn.class){
            this.hunger = 100;
            StatisticsManager.getInstance().used_corn++;
        }
    }

    /**
     * Production is checked before hunger drops. At 7 progress per fed hour, progress first
     * exceeds 100 after 15 hours (105), which adds one egg and resets to 0, dropping the excess;
     * at 10 eggs progress still resets without adding. Hunger falls 2 an hour, and at 0 life falls
     * 3 an hour, both floored at 0.
     */
    @Override
    public void nextHour() {
        if (hunger > 50) {
            resourceProgress += 7;
        }

        if (resourceProgress > 100 && resourcesReady < 10)
            resourcesReady ++;

        if (resourceProgress > 100)
            resourceProgress = 0;

        if (hunger >= 2)
            hunger -= 2;
        else
            hunger = 0;

        if (hunger <= 0) {
            if (life >= 3)
                life -= 3;
            else
                life = 0;
        }
    }

    /**
     * With an integer age, the weight condition holds only at age 2.
     */
    @Override
    public void nextDay() {
        if (hunger > 50 && life > 50 && weight < 300 && age > 1 && age < 3) {
            weight++;
        }
        if (hunger > 50 && life < 100) {
            life ++;
        }
    }

    @Override
    public ArrayList<Item> getReadyResources() {
        ArrayList<Item> l = new ArrayList<>();

        for (int i = 0; i < resourcesReady; i ++) {
            l.add(new Egg());
        }

        return l;
    }

    /**
     * Both overloads add one Egg per ready unit, add the count to the statistics and then zero it;
     * getReadyResources only previews and clears nothing.
     */
    @Override
    public void getResource(Storage global) {
        StatisticsManager.getInstance().earn_resources += resourcesReady;
        for(int i = 0; i < resourcesReady; i ++) {
            global.addItem(new Egg());
        }
        resourcesReady = 0;
    }

    @Override
    public void getResource(Inventory global) {
        StatisticsManager.getInstance().earn_resources += resourcesReady;
        for(int i = 0; i < resourcesReady; i ++) {
            global.addItem(new Egg());
        }
        resourcesReady = 0;
    }

    /**
     * Yields weight / 2 meat items, so a chicken of weight 7 gives 3.
     */
    @Override
    public void kill(Inventory global) {
        int sum = weight / 2;
        for (int i = 0; i < sum; i ++) {
            global.addItem(new ChikenMeat());
        }
        life = 0;
    }

    /**
     * The compound assignments truncate the float products back to int. For weight 7, life 40 and
     * age 0: 100 + 3*50 = 250, halved to 125, then times 0.8 gives 100.
     */
    @Override
    public int getPrice() {
        int price = 100 + (weight / 2)*50;

        if (life < 10) {
            price *= 0.05f;
        }
        else if (life < 50) {
            price *= 0.5f;
        }
        else if (life < 80) {
            price *= 0.8f;
        }

        if (age < 1 || age > 3) {
            price *= 0.8f;
        }

        return price;
    }
}
