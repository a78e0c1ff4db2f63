/*
 * An inventory instrument whose price follows its condition and which loses two condition points
 * on each use.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Instrument;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

class WoodenPlow extends Instrument implements Gear{

    /**
     * The third numeric argument scales 800 by condition percent, so condition 50 gives
     * (int)(0.5*800) = 400.
     */
    WoodenPlow(int _condition) {
        super(StaticApplication.getStaticResources().getString(R.string.item_wooden_plow_name), R.drawable.wooden_plow,
                StaticApplication.getStaticResources().getString(R.string.item_wooden_plow_description),
                (int)(_condition/100f*800f), _condition, 15f, "WoodenPlow");
        condition = _condition;
        power = 2;
    }

    @Override
    public boolean use(Status status) {
        if (condition > 2){
            condition -= 2;
            return true;
        } else return false;
    }
}
