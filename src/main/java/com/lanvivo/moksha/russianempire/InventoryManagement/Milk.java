/*
 * Food item built from localized name and description strings that plays the eat sound on use,
 * then returns whatever Food.use reports.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Milk extends Food {

    public Milk() {
        super(StaticApplication.getStaticResources().getString(R.string.item_milk_name),
                R.drawable.milk,
                StaticApplication.getStaticResources().getString(R.string.item_milk_description),
                15, 1.0f,
                30, 10, 10, 0,
                "Milk"
        );
    }

    @Override
    public boolean use(Status status) {
        // The sound plays before delegating, so it is heard even when Food.use returns false.
        SoundManager.getInstance().playEat();
        return super.use(status);
    }
}
