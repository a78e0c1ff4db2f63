/*
 * Produces random loot items from one Random held by each instance: getRandomItem gives ordinary
 * items, and getRandomPremiumItem gives premium ones and also reads the global alcohol setting.
 */
package com.lanvivo.moksha.russianempire.Player;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.InventoryManagement.Boots;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cart;
import com.lanvivo.moksha.russianempire.InventoryManagement.Flour;
import com.lanvivo.moksha.russianempire.InventoryManagement.Fur;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wine;

import java.util.Random;

public class BoxManager {
    Random rand;

    public BoxManager() {
        rand = new Random();
    }

    public Item getRandomItem() {
        // nextInt(20) gives 0..19, so Bread comes with a chance of 1 in 20 and Flour with 19 in
        // 20.
        switch(rand.nextInt(20)) {
            case 0: return new Bread();
            default: return new Flour();
        }
    }

    public Item getRandomPremiumItem() {
        // Values 0, 1 and 2 each return one item with a chance of 1 in 10. The other 7 in 10 fall
        // through to Wine when alcohol mode is on, and to Fur otherwise, which brings Fur to 8 in
        // 10 in that case.
        switch(rand.nextInt(10)) {
            case 0: return new Boots();
            case 1: return new Cart();
            case 2: return new Fur();
        }

        if(GlobalSettings.getInstance().isAlcoholMode)
            return new Wine();
        else
            return new Fur();
    }
}
