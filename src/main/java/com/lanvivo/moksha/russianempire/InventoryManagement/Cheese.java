/*
 * Food item with price 30, weight 1, hunger 75, stamina 5, pepiness 5 and warm 0.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Cheese extends Food {

    public Cheese() {
        super(StaticApplication.getStaticResources().getString(R.string.item_cheese_name),
                R.drawable.cheese,
                StaticApplication.getStaticResources().getString(R.string.item_cheese_description),
                30,
                1,
                75,
                5,
                5,
                0, "Cheese");
    }

    @Override
    public boolean use(Status s)
    {
        // The sound plays first, then Food.use raises each stat, clamping it at 100, and returns
        // true.
        SoundManager.getInstance().playEat();
        return super.use(s);
    }
}
