/*
 * Consumable item holding four deltas that use adds to the player's Status. use counts the meal,
 * notifies SicknessManager, adds each delta and caps the result at 100, then clears the shown
 * flags; the subclasses here call it last from their own use.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;

public class Food extends Item {
    public int hunger;
    public int stamina;
    public int pepiness;
    public int warm;

    public Food(String name, int item_image, String description, int price, float weight, int hunger, int stamina, int pepiness, int warm,String itemKey) {
        super(name,item_image, description, price, weight,itemKey);
        this.hunger = hunger;
        this.stamina = stamina;
        this.pepiness = pepiness;
        this.warm = warm;
    }

    @Override
    public boolean use(Status s) {
        StatisticsManager.getInstance().eated_items++;
        SicknessManager.getInstance().eat(s);
        // Only the upper bound is enforced, so a negative delta can take a stat below zero, for
        // example hunger 5 with -10 gives -5.
        s.hunger += hunger;

        if (s.hunger > 100)
            s.hunger = 100;

        s.stamina += stamina;

        if (s.stamina > 100)
            s.stamina = 100;

        s.pepiness += pepiness;

        if (s.pepiness > 100)
            s.pepiness = 100;

        // Checks before adding rather than after, with the same result: warm 90 plus 20 gives 100.
        if (s.warm + warm > 100)
            s.warm = 100;
        else
            s.warm += warm;

        // Eating lets the warnings show again.
        s.hungerShown = false;
        s.staminaShown = false;
        s.pepinessShown = false;
        s.warmShown = false;
        return true;
    }
}
