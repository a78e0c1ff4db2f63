/*
 * Meat food item keyed ChickenMeat, with price 30, weight 1, hunger 70, stamina 10, pepiness 10
 * and warm 2.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class ChikenMeat extends Food {
    public ChikenMeat() {
        super(StaticApplication.getStaticResources().getString(R.string.item_chicken_meat_name),
                R.drawable.chicken_meat,
                StaticApplication.getStaticResources().getString(R.string.item_chicken_meat_description),
                30,
                1,
                70,
                10,
                10,
                2, "ChickenMeat");

    }

    @Override
    public boolean use(Status s)
    {
        // Increments the shared eat_meat counter, as CowMeat does, plays the eating sound, then
        // defers to Food.use, which also counts eated_items, so one meal raises both counters.
        StatisticsManager.getInstance().eat_meat++;
        SoundManager.getInstance().playEat();
        return super.use(s);
    }
}
