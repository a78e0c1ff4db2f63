/*
 * Inventory item that adds an energy value to the standard fields passed to Item.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;

class SaintItem extends Item {
    int energy;

    SaintItem(String name, int id, String description, int count, float weight, int energy, String img) {
        super(name, id, description, count, weight,img);
        this.energy = energy;
    }
}
