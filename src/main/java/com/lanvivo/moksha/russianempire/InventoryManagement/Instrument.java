/*
 * Item with a power field starting at 0; max_power is written to the inherited condition field,
 * not to power.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public class Instrument extends Item {
    public int power = 0;
    public Instrument(String name, int item_image, String description, int price, int max_power, float weight,String itemKey)
    {
        super(name,item_image, description, price, weight,itemKey);
        this.condition = max_power;
    }
}
