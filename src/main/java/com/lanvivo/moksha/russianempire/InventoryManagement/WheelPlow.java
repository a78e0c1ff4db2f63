/*
 * Instrument and Gear whose first numeric argument scales with quality and whose use wears
 * condition down by one per call.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class WheelPlow extends Instrument implements Gear {
    /**
     * That first int is 5000 scaled by quality as a percentage: quality 80 gives (int)(5000*0.8) =
     * 4000.
     */
    public WheelPlow(int quality) {
        super(StaticApplication.getStaticResources().getString(R.string.item_wheel_plow_name),
                R.drawable.wheel_plow,
                StaticApplication.getStaticResources().getString(R.string.item_wheel_plow_description),
                (int) (5000F*((float)quality/100F)), quality,
                20,
                "WheelPlow");
        // Set after super, so it overrides whatever Instrument's constructor left in power.
        this.power = 5;
    }

    @Override
    public boolean use(Status status) {
        // Condition never drops below 1: starting from 100, it allows 99 successful uses and then
        // returns false.
        if (this.condition > 1) {
            this.condition--;
            return true;
        } else {
            return false;
        }
    }
}
