/*
 * Food item that plays the eat sound on use before returning the result of Food.use; its name and
 * description come from string resources.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Sup extends Food {
    public Sup() {
        // These arguments go positionally to Food's constructor.
        super(StaticApplication.getStaticResources().getString(R.string.item_sup_name),
                R.drawable.sup,
                StaticApplication.getStaticResources().getString(R.string.item_sup_description),
                5, 0.5f,
                25, 3, 0, 0,
                "Sup"
        );
    }

    @Override
    public boolean use(Status status) {
        SoundManager.getInstance().playEat();
        return super.use(status);
    }
}
