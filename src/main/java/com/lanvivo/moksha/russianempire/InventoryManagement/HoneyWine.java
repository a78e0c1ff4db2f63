/*
 * Alcohol item with price 30, weight 1, hunger 10, stamina 30, pepiness -10 and warm 20.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class HoneyWine extends Alcohol {
    public HoneyWine() {
        super(StaticApplication.getStaticResources().getString(R.string.item_honey_wine_name), R.drawable.honey, StaticApplication.getStaticResources().getString(R.string.item_honey_wine_description), 30, 1f, 10, 30, -10, 20,"HoneyWine");
    }
    @Override
    public boolean use(Status s)
    {
        // Same steps as Braga: count the drink, play the sound, then Alcohol.use; warm 20 on a
        // player at 85 reaches the cap of 100.
        StatisticsManager.getInstance().drinked_alco++;
        SoundManager.getInstance().playDrink();
        return super.use(s);
    }
}
