/*
 * Light food item with price 20, weight 0.2, hunger 45, stamina 2 and no pepiness or warm.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Bread extends Food {

    public Bread() {
        super(StaticApplication.getStaticResources().getString(R.string.item_bread_name), R.drawable.bread, StaticApplication.getStaticResources().getString(R.string.item_bread_description), 20, 0.2f, 45, 2, 0,0,"Bread");
    }

    @Override
    public boolean use(Status s)
    {
        // Plays the eating sound, then Food.use applies the values; for example hunger 80 plus 45
        // gives 125, which is capped at 100.
        SoundManager.getInstance().playEat();
        return super.use(s);
    }
}
