/*
 * A resource item priced 5 with weight 5, which uses the stone name, image and description
 * resources under the key Brick.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Brick extends Item implements ResourceItem {

    public Brick()
    {
        super(StaticApplication.getStaticResources().getString(R.string.item_stone_name),
                R.drawable.stone,
                StaticApplication.getStaticResources().getString(R.string.item_stone_description),
                5,
                5,"Brick");
    }
}
