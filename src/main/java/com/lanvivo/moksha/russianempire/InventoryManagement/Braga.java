/*
 * A cheap alcohol item with price 20, weight 1, hunger 3, stamina 35, pepiness -10 and warm 5.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Braga extends Alcohol {
    public Braga() {
        super(StaticApplication.getStaticResources().getString(R.string.item_braga_name), R.drawable.braga, StaticApplication.getStaticResources().getString(R.string.item_braga_description), 20, 1, 3, 35, -10, 5,"Braga");
    }

    @Override
    public boolean use(Status s)
    {
        // Counts the drink and plays its sound, then Alcohol.use adds the sickness effect and
        // Food.use applies the stats; pepiness -10 lowers the player's pepiness, and Food.use sets
        // no lower bound.
        StatisticsManager.getInstance().drinked_alco++;
        SoundManager.getInstance().playDrink();
        return super.use(s);
    }
}
