/*
 * Religion item with price 5000 and weight 0.1; the extra value 30 goes to ReligionItem, and its
 * text comes from the golden cross string resources.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class GoldCross extends ReligionItem {

    public GoldCross()
    {
        super(StaticApplication.getStaticResources().getString(R.string.item_golden_cross_name),
                R.drawable.golden_cross,
                StaticApplication.getStaticResources().getString(R.string.item_golden_cross_description),
                5000,
                0.1f,30,"GoldCross");
    }
}
