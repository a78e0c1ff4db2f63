/*
 * Small food item with price 10, weight 1, hunger 20, stamina 5, pepiness 5 and warm 0.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Egg extends Food {

    public Egg() {
        super(StaticApplication.getStaticResources().getString(R.string.item_egg_name),
                R.drawable.egg,
                StaticApplication.getStaticResources().getString(R.string.item_egg_description),
                10,
                1,
                20,
                5,
                5,
                0, "Egg");
    }

    @Override
    public boolean use(Status s)
    {
        // Only adds the eating sound; unlike the meat items it leaves eat_meat alone, while
        // Food.use still counts eated_items.
        SoundManager.getInstance().playEat();
        return super.use(s);
    }
}
