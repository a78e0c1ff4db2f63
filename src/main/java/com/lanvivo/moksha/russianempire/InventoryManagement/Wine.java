/*
 * Alcohol item that adds one to drinked_alco and plays the drink sound on use, then returns the
 * result of Alcohol.use; the dialog offers it drink through its Alcohol branch.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Wine extends Alcohol {
    public Wine() {
        super(StaticApplication.getStaticResources().getString(R.string.item_wine_name),
                R.drawable.wine,
                StaticApplication.getStaticResources().getString(R.string.item_wine_description),
                30, 0.7f,
                5, 40, -5, 10,
                "Wine");
    }

    @Override
    public boolean use(Status status) {
        // The counter and sound run before delegating, even if Alcohol.use then returns false.
        StatisticsManager.getInstance().drinked_alco++;
        SoundManager.getInstance().playDrink();
        return super.use(status);
    }
}
