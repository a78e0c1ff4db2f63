/*
 * Paid, animated service that gives the inhabitant several hours of rest in one purchase.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Rest extends Service {

    public Rest(int price) {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_rest), price, R.drawable.rest, "Rest");
        animated = true;
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        // Six restHour calls in a row make one purchase worth six hours of rest; the result is
        // always true.
        inhabitant.restHour();
        inhabitant.restHour();
        inhabitant.restHour();
        inhabitant.restHour();
        inhabitant.restHour();
        inhabitant.restHour();
        return true;
    }

}
