/*
 * An Item whose text fields are empty and whose numeric fields are zero.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public class AdItem extends Item{
    public AdItem(){
        super("",0,"",0,0,"");
    }
}
