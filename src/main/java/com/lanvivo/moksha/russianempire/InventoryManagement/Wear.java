/*
 * Item that also carries warm and glory integers, set once in the constructor; Shirt and Valenki
 * pass their values here.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public class Wear extends Item {
    public int warm;
    public int glory;
    public Wear(String name, int img, String description, int cost, float weight, int warm, int glory, String className) {
        super(name, img, description, cost, weight, className);
        this.warm = warm;
        this.glory = glory;
    }
}
