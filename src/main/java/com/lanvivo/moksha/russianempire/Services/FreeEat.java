/*
 * A free service that raises status.hunger by 10, only while it is at most 90 (85 becomes 95), and
 * always reports success.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class FreeEat extends Service {
    public FreeEat()
    {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_free_eat), 0, R.drawable.sup, "FreeEat");
    }
    @Override
    public boolean make(Status status, Inventory inventory)
    {
        if (status.hunger <= 90) status.hunger += 10;
        return true;
    }
}
