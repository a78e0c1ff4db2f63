/*
 * A free, animated service that calls restHour four times in a row and always reports success.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class FreeRest extends Service {
    public FreeRest()
    {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_free_rest), 0, R.drawable.rest, "FreeRest");
        animated = true;
    }
    @Override
    public boolean make(Status status, Inventory inventory)
    {
        status.restHour();
        status.restHour();
        status.restHour();
        status.restHour();
        return true;
    }
}
