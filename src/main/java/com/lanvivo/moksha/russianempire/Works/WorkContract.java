/*
 * Links a work to a worker with term, price, bonus items and an overdue-day count; each contract
 * takes the next static counter value as id.
 */
package com.lanvivo.moksha.russianempire.Works;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;

import java.util.ArrayList;

public class WorkContract {
    public static int counter = 0;
    public int id;
    public InfoWork work;
    public int worker_id;
    public ArrayList<Item> bonus;
    public int term_days;
    public int price;
    public int over_day;

    public WorkContract(){
        // The no-argument form starts with an empty bonus list; the full form stores the list it
        // is given.
        bonus = new ArrayList<>();
        id = counter++;
    }

    public WorkContract(InfoWork work, int worker_id, int term, int price, ArrayList<Item> bonus){
        this.work = work;
        this.worker_id = worker_id;
        this.term_days = term;
        this.price = price;
        this.bonus = bonus;
        over_day = 0;
        id = counter++;
    }
}
