/*
 * Blank Item: empty strings, and zero for image, cost and weight.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public class OfferItem extends Item {
    public OfferItem(){
        super("", 0, "", 0, 0, "");
    }
}
