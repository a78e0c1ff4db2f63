package com.lanvivo.moksha.russianempire.Utils;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;

/**
 * Callback that receives one inventory Item through call.
 */
public interface ItemCallback {
    void call(Item item);
}
