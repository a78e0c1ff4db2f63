/*
 * Single-method predicate that decides whether an Item passes a filter.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;

interface ItemFilter{
    abstract boolean check(Item item);
}
