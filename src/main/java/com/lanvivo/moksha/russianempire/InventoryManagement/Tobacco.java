/*
 * Food item that, on use, adds one to smoked_tobacco and plays the smoke sound, then returns the
 * result of Food.use. Because it extends Food, the inventory dialog offers smoke, and the use path
 * treats it as Food.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Tobacco extends Food {
    public Tobacco() {
        super(StaticApplication.getStaticResources().getString(R.string.item_tobacco_name),
                R.drawable.tobacco,
                StaticApplication.getStaticResources().getString(R.string.item_tobacco_description),
                30, 0.1f,
                0, -10, 30, 0,
                "Tobacco");
    }

    @Override
    public boolean use(Status status) {
        StatisticsManager.getInstance().smoked_tobacco++;
        SoundManager.getInstance().playSmoke();
        return super.use(status);
    }
}
