/*
 * Cow variant of Animal that gives milk while fed, accepts corn and hay, and yields cow meat when
 * killed. Its hourly tick turns hunger into milk progress and makes a starving cow lose life and
 * weight, nextDay grows weight by an amount that depends on age, and getPrice combines weight,
 * life and age.
 */
package com.lanvivo.moksha.russianempire.Animals;

import com.lanvivo.moksha.russianempire.Corn;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.CowMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Hay;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Milk;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class Cow extends Animal {

    public Cow() {
        super(StaticApplication.getStaticResources().getString(R.string.animal_cow_name), R.drawable.cow, "Cow");
    }

    /**
     * Starting weight depends on age: under 1 gives 50, age 1 gives 150, and older gives 300.
     */
    public Cow(int id_owner, int age) {
        super(id_owner, StaticApplication.getStaticResources().getString(R.string.animal_cow_name), R.drawable.cow, age,"Cow");
        if (age < 1) {
            this.weight = 50;
        }
        else if (age < 2) {
            this.weight = 150;
        }
        else {
            this.weight = 300;
        }
    }

    /**
     * Corn adds 50 and hay adds 20, both capped at 100: hunger 40 fed corn becomes 90, and hunger
     * 90 fed hay becomes 100. Both feeds increment used_corn.
     */
    @Override
    public void eat(Item feed) {
        if (feed.getClass() == Corn.class){
            if (this.hunger <= 50) {
                this.hunger += 50;
            }
            else {
                this.hunger = 100;
            }
            StatisticsManager.getInstance().used_corn++;
        }
        if (feed.getClass() == Hay.class){
            if (this.hunger <= 80) {
                this.hunger += 20;
            }
            else {
                this.hunger = 100;
            }
            StatisticsManager.getInstance().used_corn++;
        }
    }

    /**
     * At 30 progress per fed hour, progress exceeds 100 every 4 hours (120), adding one milk up to
     * 3 and dropping the excess. Hunger falls 3 an hour; at 0, each hour costs 3 life and 1
     * weight.
     */
    @Override
    public void nextHour() {
        if (hunger > 50) {
            resourceProgress += 30;
        }

        if (resourceProgress > 100 && resourcesReady < 3)
            resourcesReady ++;

        if (resourceProgress > 100)
            resourceProgress = 0;

        if (hunger >= 3)
            hunger -= 3;
        else
            hunger = 0;

        if (hunger <= 0) {
            if (life >= 3)
                life -= 3;
            else
                life = 0;
            if (weight > 0)
                weight -= 1;
        }
    }

    /**
     * Weight 300, life 100 and age 2 give 1000 + 6*70 = 1420; at age 6 the 0.9 factor truncates
     * that to 1278.
     */
    @Override
    public int getPrice() {
        int price = 1000 + (weight / 50)*70;

        if (life < 10) {
            price *= 0.05f;
        }
        else if (life < 50) {
            price *= 0.5f;
        }
        else if (life < 80) {
            price *= 0.8f;
        }

        if (age < 1 || age > 5) {
            price *= 0.9f;
        }

        return price;
    }

    /**
     * While weight is under 1000, a fed and healthy cow grows 10 a day under age 1, 20 at ages 1
     * and 2, and 5 after that. Healing also happens at hunger exactly 50, while production needs
     * more than 50.
     */
    @Override
    public void nextDay() {
        if (hunger > 50 && life > 50 && weight < 1000) {
            if (age < 1)
                weight += 10;
            else if (age < 3)
                weight += 20;
            else
                weight += 5;
        }
        if (hunger >= 50 && life < 100) {
            life ++;
        }
    }

    @Override
    public ArrayList<Item> getReadyResources() {
        ArrayList<Item> l = new ArrayList<>();

        for (int i = 0; i < resourcesReady; i ++) {
            l.add(new Milk());
        }

        return l;
    }

    /**
     * Both overloads add one Milk per ready unit, count them in the statistics and then zero the
     * counter.
     */
    @Override
    public void getResource(Storage global) {
        StatisticsManager.getInstance().earn_resources += resourcesReady;
        for(int i = 0; i < resourcesReady; i ++)
            global.addItem(new Milk());
        resourcesReady = 0;
    }

    @Override
    public void getResource(Inventory global) {
        StatisticsManager.getInstance().earn_resources += resourcesReady;
        for(int i = 0; i < resourcesReady; i ++)
            global.addItem(new Milk());
        resourcesReady = 0;
    }

    /**
     * Yields weight / 50 meat items, so a cow of weight 300 gives 6.
     */
    @Override
    public void kill(Inventory global) {
        int sum = weight / 50;
        for (int i = 0; i < sum; i ++) {
            global.addItem(new CowMeat());
        }
        life = 0;
    }
}
