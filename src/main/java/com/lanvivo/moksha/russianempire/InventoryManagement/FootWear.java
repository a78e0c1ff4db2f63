/*
 * Wear with an extra speed value; warm and protection go on to Wear, and speed is stored here.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public class FootWear extends Wear {
    public int speed;
    public FootWear(String name, int item_image, String description, int price, float weight, int speed,int warm, int protection,String itemKey) {
        super(name,item_image, description, price, weight,warm,protection,itemKey);
        this.speed = speed;
    }
}
