/*
 * Item that adds an integer luck value, set once in the constructor, alongside the base fields.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public class ReligionItem extends Item {
    public int luck;
    public ReligionItem(String name, int img, String info, int cost, float weight, int luck, String className) {
        super(name, img, info, cost, weight, className);
        this.luck = luck;
    }
}
