/*
 * Wear item with price 10000, weight 5.0, warm 20 and protection 5; the name and description come
 * from string resources.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Fur extends Wear{
    public Fur()
    {
        super(StaticApplication.getStaticResources().getString(R.string.item_fur_name),
                R.drawable.fur,
                StaticApplication.getStaticResources().getString(R.string.item_fur_description),
                10000,
                5.0f,
                20,
                5,"Fur");
    }
}
