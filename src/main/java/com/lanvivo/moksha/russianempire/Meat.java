/*
 * Food item for meat, with its name, icon and description taken from app resources and fixed
 * numeric values passed to Food. Using it counts a meat meal in the statistics and plays the
 * eating sound before Food.use decides the result.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Food;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

class Meat extends Food {

    Meat() {
        super(StaticApplication.getStaticResources().getString(R.string.item_meat_name), R.drawable.cow_meat,
                StaticApplication.getStaticResources().getString(R.string.item_meat_description),
                30, 1f, 45, 5, 5, 0, "Meat");
    }

    @Override
    public boolean use(Status st) {
        StatisticsManager.getInstance().eat_meat++;

        SoundManager.getInstance().playEat();

        return super.use(st);
    }
}
