/*
 * Keeps per-locality markets in memory in a single eagerly created instance, with one map from
 * locality id to item and price pairs and another to animals for sale. generateMarket builds both
 * for a locality from random draws and replaces any earlier ones. The getters return the stored
 * lists themselves, so removals through the remove methods, or by callers holding those lists,
 * change what later readers see. A locality with no generated market yields null from either
 * getter.
 */
package com.lanvivo.moksha.russianempire;

import android.util.Log;
import android.util.Pair;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.Chicken;
import com.lanvivo.moksha.russianempire.Animals.Cow;
import com.lanvivo.moksha.russianempire.Animals.Pig;
import com.lanvivo.moksha.russianempire.Animals.Sheap;
import com.lanvivo.moksha.russianempire.InventoryManagement.Brick;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cart;
import com.lanvivo.moksha.russianempire.InventoryManagement.Chaise;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cheese;
import com.lanvivo.moksha.russianempire.InventoryManagement.Flour;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Milk;
import com.lanvivo.moksha.russianempire.InventoryManagement.Saddle;
import com.lanvivo.moksha.russianempire.InventoryManagement.Timber;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wheat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wood;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class MarketManager {

    //LocalId -> goods with their prices
    Map<Integer, ArrayList<Pair<Item, Integer>>> markets;

    /**
     * Maps locality id to animals on sale; entries are only added by generateMarket.
     */
    Map<Integer, ArrayList<Animal>> animal_markets;

    private static final MarketManager ourInstance = new MarketManager();

    public static MarketManager getInstance() {
        return ourInstance;
    }

    private MarketManager() {
        markets = new HashMap<>();
        animal_markets = new HashMap<>();
    }

    /**
     * Most goods appear with even odds at fixed prices. Wood appears when nextInt(5) is 2, 3 or 4,
     * three times in five. The item list may end up empty.
     */
    public void generateMarket(int local_id) {

        if (markets.containsKey(local_id))
            markets.remove(local_id);

        if (animal_markets.containsKey(local_id))
            animal_markets.remove(local_id);

        ArrayList<Pair<Item, Integer>> market = new ArrayList<>();

        Random r = new Random();

        if (r.nextBoolean()) {

            Wheat w = new Wheat();

            market.add(new Pair<Item, Integer>(w, 5));
        }

        if (r.nextBoolean()) {

            Flour f = new Flour();

            market.add(new Pair<Item, Integer>(f, 10));
        }

        if (r.nextInt(5) > 1) {

            Wood w = new Wood();

            market.add(new Pair<Item, Integer>(w, 10));
        }

        if (r.nextBoolean()) {

            Cheese ch = new Cheese();

            market.add(new Pair<Item, Integer>(ch, 30));
        }

        if (r.nextBoolean()) {

            Milk m = new Milk();

            market.add(new Pair<Item, Integer>(m, 15));
        }

        if (r.nextBoolean()) {

            Saddle s = new Saddle();

            market.add(new Pair<Item, Integer>(s, 100));
        }

        if (r.nextBoolean()) {

            // x falls in 10..99, so the cart costs x percent of 1200; for example, 50 gives 600
            // and 10 gives 120.
            int x = r.nextInt(90) + 10;

            Cart c = new Cart();

            market.add(new Pair<Item, Integer>(c, (int)((x/100.f) * 1200)));


        }

        if (r.nextBoolean()) {

            int x = r.nextInt(90) + 10;

            Chaise c = new Chaise();

            market.add(new Pair<Item, Integer>(c, (int)((x/100.f) * 700)));


        }

        if (r.nextBoolean()) {

            Sleigh c = new Sleigh();

            market.add(new Pair<Item, Integer>(c, 1000));
        }

        if (r.nextBoolean()) {

            // Both plows are scaled the same way as the cart, from bases of 800 and 2000.
            int x = r.nextInt(90) + 10;

            WoodenPlow p = new WoodenPlow(100);
            market.add(new Pair<Item, Integer>(p, (int)((x/100.f) * 800)));
        }

        if (r.nextBoolean()) {

            int x = r.nextInt(90) + 10;

            HandPlow p = new HandPlow(100);
            market.add(new Pair<Item, Integer>(p, (int)((x/100.f) * 2000)));
        }

        if (r.nextBoolean()) {

            Brick w = new Brick();

            market.add(new Pair<Item, Integer>(w, 6));
        }

        if (r.nextBoolean()) {

            Timber w = new Timber();

            market.add(new Pair<Item, Integer>(w, 32));
        }

        markets.put(local_id, market);

        ArrayList<Animal> animal_market = new ArrayList<>();

        // Cow, pig, chicken and sheep each appear with even odds, each built with -1 and a random
        // value from 0 to 3.
        if (r.nextBoolean()) {

            Cow w = new Cow(-1, r.nextInt(4));

            animal_market.add(w);
        }

        if (r.nextBoolean()) {

            Pig w = new Pig(-1, r.nextInt(4));

            animal_market.add(w);
        }

        if (r.nextBoolean()) {

            Chicken w = new Chicken(-1, r.nextInt(4));

            animal_market.add(w);
        }

        if (r.nextBoolean()) {

            Sheap w = new Sheap(-1, r.nextInt(4));

            animal_market.add(w);
        }

        // One to four horses are always added, so every generated animal market holds at least one
        // horse; the last two constructor values fall in 1..4.
        int horse_count = 1 + r.nextInt(4);

        for (int i = 0; i < horse_count; i++) {

            Horse w = new Horse(-1, r.nextInt(4), r.nextInt(4) + 1, r.nextInt(4) + 1);

            animal_market.add(w);
        }

        animal_markets.put(local_id, animal_market);
    }

    /**
     * Returns the stored list, not a copy, or null when generateMarket has never run for local_id.
     */
    public ArrayList<Animal> getAnimalMarketForLocal(int local_id) {

        if (animal_markets.containsKey(local_id)) {

            Log.d("TAG", "Return market for local " + String.valueOf(local_id));
            return animal_markets.get(local_id);
        }
        else Log.d("TAG", "No market for local " + String.valueOf(local_id));

        return null;
    }

    public ArrayList<Pair<Item, Integer>> getMarketForLocal(int local_id) {

        if (markets.containsKey(local_id)) {

            Log.d("TAG", "Return market for local " + String.valueOf(local_id));
            return markets.get(local_id);
        }
        else Log.d("TAG", "No market for local " + String.valueOf(local_id));

        return null;
    }

    /**
     * Removes the animal using list equality; the same list is then stored back under the key.
     */
    public void removeAnimalFromLocalMarket(int local_id, Animal item) {

        if (animal_markets.containsKey(local_id)) {

            ArrayList<Animal> items = animal_markets.get(local_id);
            if (items.contains(item)) {

                items.remove(item);
            }

            animal_markets.put(local_id, items);
        }

    }

    public void removeItemFromLocalMarket(int local_id, Item item) {

        if (markets.containsKey(local_id)) {

            ArrayList<Pair<Item, Integer>> items = markets.get(local_id);

            Iterator<Pair<Item, Integer>> iterator = items.iterator();
            while (iterator.hasNext()) {

                Pair<Item, Integer> it = iterator.next();
                // Matches by reference, not by equals.
                if (it.first == item) {

                    items.remove(it);
                    // Stopping right after removing through the list matters, because advancing
                    // the iterator after that change could throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }
}
