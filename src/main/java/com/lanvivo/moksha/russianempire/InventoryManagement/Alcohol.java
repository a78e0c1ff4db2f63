/*
 * Food that also reports the drink to SicknessManager before the normal eating effects.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Status;

public class Alcohol extends Food{

    public Alcohol(String name, int item_image, String description, int price, float weight, int feed, int stamina, int pepiness, int warm,String itemKey) {
        super(name,item_image, description, price, weight,feed,stamina,pepiness,warm,itemKey);
    }

    @Override
    public boolean use(Status s) {
        // Runs before super.use, so drinkAlcohol sees the Status before Food applies this item's
        // hunger, stamina, pepiness and warm values.
        SicknessManager.getInstance().drinkAlcohol(s);
        return super.use(s);
    }
}
