/*
 * Item subtype that passes its six arguments straight to Item and adds nothing else.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public class Feed extends Item {
    public Feed(String name, int item_image, String description, int price, float weight, String itemKey) {
        super(name,item_image,description,price,weight,itemKey);
    }
}
