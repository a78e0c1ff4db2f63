/*
 * A weight-limited item container with a holder id and a unique id taken from a shared counter.
 * addItem refuses any item that would push the summed weight past max_weight.
 */
package com.lanvivo.moksha.russianempire.Storages;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;

import java.util.ArrayList;
import java.util.Iterator;

public class Storage {
    public enum StoreSize{
        little(0),
        big(1),
        very_big(2);
        private final int value;
        StoreSize(final int newValue) {
            value = newValue;
        }
        public int toInt() { return value; }
    }

    public int holder_id;
    /**
     * Shared by all storages; each constructor takes the next value, so ids follow creation order.
     */
    public static int counter = 0;
    public int id = 0;
    public int max_weight = 1000;

    public Storage(){
        id = counter++;
        items = new ArrayList<>();
    }

    public Storage(int holder_id, int max_weight) {
        items = new ArrayList<>();
        this.holder_id = holder_id;
        id = counter++;
        this.max_weight = max_weight;
    }

    public Storage(int holder_id, StoreSize store_size) {
        items = new ArrayList<>();
        this.holder_id = holder_id;
        id = counter++;
        // StoreSize maps to limits here, not through toInt: little gives 1000, big gives 3000, and
        // anything else, null included, gives 100000.
        if(store_size == StoreSize.little) max_weight = 1000;
        else if(store_size == StoreSize.big) max_weight = 3000;
        else max_weight = 100000;
    }

    public int getWeight(){
        int count = 0;
        for(Item item : items){
            count += item.weight;
        }
        return count;
    }

    public boolean addItem(Item item){
        // An item that exactly fills the limit is accepted: 900 held plus 100 against a limit of
        // 1000 passes.
        if(getWeight() + item.weight > max_weight) return false;

        items.add(item);
        return true;
    }

    public ArrayList<Item> items;

}
