/*
 * A free service (price 0) that raises status.warm by 10 and always reports success.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class BoilingWater extends Service {
    public BoilingWater()
    {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_boiling_water), 0, R.drawable.tea, "BoilingWater");
    }
    @Override
    public boolean make(Status status, Inventory inventory)
    {
        // Only applied while warm is at most 90, so it tops out at 100: 85 becomes 95, while 95
        // stays unchanged.
        if (status.warm <= 90) status.warm += 10;
        return true;
    }
}
