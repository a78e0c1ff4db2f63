/*
 * Meat food item with price 50, weight 1, hunger 95, stamina 20, pepiness 20 and warm 5.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class CowMeat extends Food {
    public CowMeat() {
        super(StaticApplication.getStaticResources().getString(R.string.item_cow_meat_name),
                R.drawable.cow_meat,
                StaticApplication.getStaticResources().getString(R.string.item_cow_meat_description),
                50,
                1,
                95,
                20,
                20,
                5, "CowMeat");

    }

    @Override
    public boolean use(Status s)
    {
        // Counts meat eaten and plays the eating sound before Food.use; hunger 95 added to a
        // player at 10 gives 105, which is clamped to 100.
        StatisticsManager.getInstance().eat_meat++;
        SoundManager.getInstance().playEat();
        return super.use(s);
    }
}
