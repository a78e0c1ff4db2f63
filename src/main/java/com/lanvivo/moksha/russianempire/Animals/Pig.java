/*
 * Pig variant of Animal that produces nothing while alive and is valued mainly by weight. It
 * overrides only feeding, the hourly and daily ticks, price and kill, so the inherited
 * getReadyResources returns an empty list and getResource does nothing.
 */
package com.lanvivo.moksha.russianempire.Animals;

import com.lanvivo.moksha.russianempire.Corn;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.PigMeat;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Pig extends Animal {

    public Pig() {
        super(StaticApplication.getStaticResources().getString(R.string.animal_pig_name), R.drawable.pig, "Pig");
    }

    /**
     * Starting weight depends on age: under 1 gives 20, age 1 gives 50, and older gives 100.
     */
    public Pig(int id_owner, int age) {
        super(id_owner, StaticApplication.getStaticResources().getString(R.string.animal_pig_name), R.drawable.pig, age, "Pig");
        if (age < 1) {
            this.weight = 20;
        }
        else if (age < 2) {
            this.weight = 50;
        }
        else {
            this.weight = 100;
        }
    }

    /**
     * Corn adds 70 when hunger is 30 or less and otherwise sets it to 100, so hunger 20 becomes 90
     * and hunger 40 becomes 100.
     */
    @Override
    public void eat(Item feed) {
        if (feed.getClass() == Corn.class){
            if (this.hunger <= 30) {
                this.hunger += 70;
            }
            else {
                this.hunger = 100;
            }
            StatisticsManager.getInstance().used_corn++;
        }
    }

    /**
     * Hunger falls 4 an hour, so a full pig reaches 0 after 25 hours; from then on each hour costs
     * 3 life and 1 weight.
     */
    @Override
    public void nextHour() {
        if (hunger >= 4)
            hunger -= 4;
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
     * Weight 100, life 60 and age 4: 200 + 5*60 = 500, times 0.8 gives 400, then times 0.9 gives
     * 360.
     */
    @Override
    public int getPrice() {
        int price = 200 + (weight / 20)*60;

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
            price *= 0.9f;
        }

        return price;
    }

    /**
     * Healing is 2 a day, with Math.min capping life at 100.
     */
    @Override
    public void nextDay() {
        if (hunger > 50 && life > 50 && weight < 300) {
            if (age < 1)
                weight += 6;
            else if (age < 3)
                weight += 12;
            else
                weight += 9;
        }
        if (hunger > 50 && life < 100) {
            life = Math.min(life + 2, 100);
        }
    }

    /**
     * Yields weight / 20 meat items, so a pig of weight 100 gives 5.
     */
    @Override
    public void kill(Inventory global) {
        int sum = weight / 20;
        for (int i = 0; i < sum; i ++) {
            global.addItem(new PigMeat());
        }
        life = 0;
    }
}
