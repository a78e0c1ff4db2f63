/*
 * Healing item priced 300 with weight 0.1 whose use restores life.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Herb extends Item {
    public Herb() {
        super(StaticApplication.getStaticResources().getString(R.string.item_herb_name),
                R.drawable.herb,
                StaticApplication.getStaticResources().getString(R.string.item_herb_description),
                300,
                0.1f,"Herb");
    }

    @Override
    public boolean use(Status s)
    {
        // Adds 10 capped at 100, so life 95 becomes 100; it plays no sound, touches no counters
        // and returns true.
        if (s.life + 10 > 100)
            s.life = 100;
        else s.life += 10;
        return true;
    }
}
