/*
 * A hand plow item that can be worn as gear and loses one point of condition each time it is used.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Instrument;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

class HandPlow extends Instrument implements Gear
{
    HandPlow(int price)
    {
        super(StaticApplication.getStaticResources().getString(R.string.item_hand_plow_name),
                R.drawable.hand_plow,
                StaticApplication.getStaticResources().getString(R.string.item_hand_plow_description),
                (int)((2000f)*((float)(price) / 100f)),
                price, 15f, "HandPlow");
        this.power = 4;
    }

    @Override
    public boolean use(Status agent)
    {
        if(condition > 1)
        {
            condition--;
            return true;
        } else
            return false;
    }
}
