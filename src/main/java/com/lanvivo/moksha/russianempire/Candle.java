/*
 * Defines the candle inventory item, passing Item its localized name and description, the candle
 * drawable, the values 5 and 0.1f, and the key "Candle".
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

class Candle extends Item {
    Candle(){
        super(StaticApplication.getStaticResources().getString(R.string.item_candle_name), R.drawable.candle,
                StaticApplication.getStaticResources().getString(R.string.item_candle_description), 5, 0.1f, "Candle");
    }
}
