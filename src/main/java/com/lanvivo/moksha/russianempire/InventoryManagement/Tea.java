/*
 * Food item that plays the drink sound rather than the eat sound on use, then returns the result
 * of Food.use.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Tea extends Food {

    /**
     * As a Food subclass, it is matched by exact class in the inventory dialog, so it is offered
     * drink instead of eat.
     */
    public Tea() {
        super(StaticApplication.getStaticResources().getString(R.string.item_tea_name),
                R.drawable.tea,
                StaticApplication.getStaticResources().getString(R.string.item_tea_description),
                2, 0.3f,
                3, 1, 2, 5,
                "Tea"
        );
    }

    @Override
    public boolean use(Status status) {
        SoundManager.getInstance().playDrink();
        return super.use(status);
    }
}
