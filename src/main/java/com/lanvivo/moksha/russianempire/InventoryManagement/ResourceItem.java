/*
 * Empty marker interface, implemented by Timber, Wheat, Wood and Wool.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

public interface ResourceItem {
}
