/*
 * Item that adds carrying, capacity and speed values and a sequential id.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public class Stored extends Item {
    public float carrying;
    public int capacity;
    public int id;
    public int speed;
    /**
     * Shared by every Stored instance and subclass: the first one built gets id 0, the next gets
     * 1, and so on.
     */
    public static int count = 0;

    public Stored(String name, int img, String description, int cost, float weight, float carrying,
                  int capacity, int speed, String className) {
        super(name, img, description, cost, weight, className);
        this.carrying = carrying;
        this.capacity = capacity;
        this.id = count++;
        this.speed = speed;
    }
}
