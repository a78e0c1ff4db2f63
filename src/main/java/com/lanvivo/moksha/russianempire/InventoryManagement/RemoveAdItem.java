/*
 * Blank Item subclass whose strings are empty and whose numbers are zero.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public class RemoveAdItem extends Item {
    public RemoveAdItem() {
        super("", 0, "", 0, 0, "");
    }
}
