package com.lanvivo.moksha.russianempire.InventoryManagement;

import java.util.ArrayList;

/**
 * Items and money of anyone who owns things: people of the society hold one, the player's
 * Inventory extends it with sounds, toasts and statistics.
 */
public class BaseInventory {
    public ArrayList<Item> items = new ArrayList<>();
    public int money = 0;
    public int loan = 0;
    public int loan_term = 0;

    public BaseInventory() {
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void earnMoney(int m) {
        money += m;
    }

    /**
     * Refuses a spend above the balance; the whole balance may be spent.
     */
    public boolean spendMoney(int m) {
        if (m > money)
            return false;
        money -= m;
        return true;
    }

    /**
     * Index of the first item of the probe's class, or -1. Worn items match too, so this is not
     * equals.
     */
    public int findItemLike(Item probe) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getClass() == probe.getClass())
                return i;
        }
        return -1;
    }

    public void removeItem(int index) {
        items.remove(index);
    }
}
