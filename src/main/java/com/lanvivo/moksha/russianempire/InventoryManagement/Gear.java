/*
 * Empty marker interface implemented by Cart, Chaise and Coach.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public interface Gear {
}
