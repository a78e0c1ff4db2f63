/*
 * Base inventory item holding display data, cost, weight and wear state. Subclasses fill it
 * through the constructor and may override use; the base use changes nothing and reports false.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import android.util.Log;

import com.lanvivo.moksha.russianempire.ShopManagement.Purchasable;
import com.lanvivo.moksha.russianempire.Status;

public class Item implements Purchasable {
    public String name;
    public int image;
    public int condition = 100;
    public int damage = 0;
    public int cost;
    public String info = "";
    public float weight = 0;
    public String className;

    public Item(String name, int img, String info, int cost, float weight, String className) {
        super();
        this.name = name;
        image = img;
        this.cost = cost;
        this.info = info;
        this.weight = weight;
        this.className = className;
    }

    public boolean use(Status status) {
        return false;
    }

    /**
     * Subtracts damage only while condition exceeds it. Condition 100 with damage 10 gives 90 and
     * true; condition 10 with damage 10 stays 10 and returns false.
     */
    public boolean updateCondition() {
        if (condition > damage) {
            condition -= damage;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Equal means same runtime class, name, cost, image, condition and damage; info, weight and
     * className are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj.getClass() != this.getClass())
            return false;
        else {
            Item item = (Item) obj;

            if (item.name.equals(this.name) && item.cost == this.cost
                    && item.image == this.image && item.condition == this.condition
                    && item.damage == this.damage) {
                return true;
            }
            Log.d("TAG", "Not equals " + item.name + " " + this.name);
            return false;
        }
    }
}
