/*
 * Food item that, when used, adds one to the eat_meat counter and plays the eat sound before
 * delegating to Food.use, whose result it returns.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class PigMeat extends Food {
    public PigMeat() {
        super(StaticApplication.getStaticResources().getString(R.string.item_pig_meat_name),
                R.drawable.cow_meat,
                StaticApplication.getStaticResources().getString(R.string.item_pig_meat_description),
                40, 1.0f,
                55, 10, 5, 3,
                "PigMeat"
        );
    }

    @Override
    public boolean use(Status status) {
        // The counter rises even if Food.use then returns false.
        StatisticsManager.getInstance().eat_meat++;
        SoundManager.getInstance().playEat();
        return super.use(status);
    }
}
