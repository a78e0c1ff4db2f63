/*
 * Alcohol item that, on use, adds one to drinked_alco and plays the drink sound, then returns the
 * result of Alcohol.use.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Sam extends Alcohol {
    public Sam() {
        super(StaticApplication.getStaticResources().getString(R.string.item_sam_name),
                R.drawable.sam,
                StaticApplication.getStaticResources().getString(R.string.item_sam_description),
                10, 1.0f,
                2, 30, -20,
                5,
                "Sam");
    }

    @Override
    public boolean use(Status status) {
        // Both side effects happen before delegating, so they occur even when Alcohol.use returns
        // false.
        StatisticsManager.getInstance().drinked_alco++;
        SoundManager.getInstance().playDrink();
        return super.use(status);
    }
}
