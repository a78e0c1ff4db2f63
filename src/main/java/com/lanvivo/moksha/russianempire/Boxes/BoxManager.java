/*
 * Picks random reward items for the offer box and decides when to pop up the offer dialog. One
 * eagerly created instance, reached through getInstance, holds the shared Random and the time of
 * the last offer, so every caller draws from the same generator and shares one cooldown.
 * checkShowBoxDialog throttles with a one-in-ten roll and a remotely configured cooldown, then
 * hands getRandomItem's pick to RandomBoxDialog. Items come from a cheap pool and a premium pool,
 * and entries turned off by the alcohol or religion settings fall through to that pool's fixed
 * default item.
 */
package com.lanvivo.moksha.russianempire.Boxes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.CopperCross;
import com.lanvivo.moksha.russianempire.Corn;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.InventoryManagement.Boots;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.InventoryManagement.Brick;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cart;
import com.lanvivo.moksha.russianempire.InventoryManagement.Chaise;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cheese;
import com.lanvivo.moksha.russianempire.InventoryManagement.ChikenMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Coat;
import com.lanvivo.moksha.russianempire.InventoryManagement.CowMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Egg;
import com.lanvivo.moksha.russianempire.InventoryManagement.Flour;
import com.lanvivo.moksha.russianempire.InventoryManagement.Fur;
import com.lanvivo.moksha.russianempire.InventoryManagement.GoldCross;
import com.lanvivo.moksha.russianempire.InventoryManagement.Hay;
import com.lanvivo.moksha.russianempire.InventoryManagement.Herb;
import com.lanvivo.moksha.russianempire.InventoryManagement.HoneyWine;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Milk;
import com.lanvivo.moksha.russianempire.InventoryManagement.Saddle;
import com.lanvivo.moksha.russianempire.InventoryManagement.Sam;
import com.lanvivo.moksha.russianempire.InventoryManagement.Shoes;
import com.lanvivo.moksha.russianempire.InventoryManagement.Sup;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tea;
import com.lanvivo.moksha.russianempire.InventoryManagement.Timber;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tobacco;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wheat;
import com.lanvivo.moksha.russianempire.InventoryManagement.WheelPlow;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wine;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wood;
import com.lanvivo.moksha.russianempire.InventoryManagement.WoodenCross;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wool;

import java.util.Random;

public class BoxManager {

    Random rand = new Random();
    /**
     * Epoch milliseconds of the last offer; 0 means no roll has passed yet in this process.
     */
    long lastShown = 0;

    private BoxManager() { }

    public void checkShowBoxDialog(AppCompatActivity activity) {
        // nextInt(10) yields 0 to 9 and only 0 continues, so about one call in ten reaches the
        // checks below.
        int t = rand.nextInt(10);
        if (t > 0) return;

        long currentTime = System.currentTimeMillis();
        // The first roll that passes only starts the clock and shows nothing, so the earliest
        // offer needs a second passing roll after the cooldown.
        if (lastShown == 0) {
            lastShown = System.currentTimeMillis();
            return;
        }

        // The cooldown is compared against a millisecond difference; for example, with a cooldown
        // of 600000 a roll five minutes after the last offer returns here.
        if ((currentTime - lastShown) < FirebaseRemoteConfigManager.getInstance().getOfferBoxCooldown()) return;
        // The cooldown runs from this offer.
        lastShown = currentTime;
        // The item is drawn here and passed in, so the dialog shows this item rather than its own
        // premium fallback.
        new RandomBoxDialog().onShowWithItem(activity.getSupportFragmentManager(), "box", getRandomItem());
    }

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final BoxManager ourInstance = new BoxManager();

    public static BoxManager getInstance() {
        return ourInstance;
    }

    public Item getRandomItem() {
        // One draw in ten takes the premium pool and the rest take the cheap pool.
        if (rand.nextInt(10) == 0) {
            return getRandomPremiumItem();
        }
        return getRandomPoorItem();
    }

    public Item getRandomItemPrice(int minCost, int maxCost) {
        // Up to 100 draws with the same one-in-ten premium split, returning the first item whose
        // cost lies in the inclusive range minCost to maxCost. If none fits, for instance when
        // minCost exceeds maxCost or no item is priced in range, Wool is returned whatever its
        // cost.
        for (int i = 0; i < 100; i++) {
            Item item;
            if (rand.nextInt(10) == 0) {
                item = getRandomPremiumItem();
            } else {
                item = getRandomPoorItem();
            }
            if ((item.cost >= minCost) && (item.cost <= maxCost)) {
                return item;
            }
        }
        return new Wool();
    }

    public Item getRandomPoorItem() {
        // Values run from 0 to 19. 18 and 19 have no branch and fall to Wool, as do 3 without
        // alcohol mode and 8 or 17 without religion mode. With both modes off, Wool takes 5 of the
        // 20 outcomes, which is 25 percent.
        int randed = rand.nextInt(20);
        if (randed == 0) {
            return new Bread();
        } else if (randed == 1) {
            return new Wheat();
        } else if (randed == 2) {
            return new Flour();
        } else if ((randed == 3) && (GlobalSettings.getInstance().isAlcoholMode)) {
            return new Sam();
        } else if (randed == 4) {
            return new Wood();
        } else if (randed == 5) {
            return new Brick();
        } else if (randed == 6) {
            return new Cheese();
        } else if (randed == 7) {
            return new ChikenMeat();
        } else if (( randed == 8 ) && (GlobalSettings.getInstance().isReligionBusinessMode)) {
            return new CopperCross();
        } else if (randed == 9) {
            return new Corn();
        } else if (randed == 10) {
            return new Egg();
        } else if (randed == 11) {
            return new Hay();
        } else if (randed == 12) {
            return new Milk();
        } else if (randed == 13) {
            return new Shoes();
        } else if (randed == 14) {
            return new Sup();
        } else if (randed == 15) {
            return new Tea();
        } else if (randed == 16) {
            return new Timber();
        } else if (( randed == 17 ) && (GlobalSettings.getInstance().isReligionBusinessMode)) {
            return new WoodenCross();
        }
        return new Wool();
    }

    public Item getRandomPremiumItem() {
        // The local rand shadows the field, hence this.rand. Values run from 0 to 12. 12 has no
        // branch, and 1 and 4 without alcohol mode and 7 without religion mode also reach
        // WheelPlow, so with both modes off it takes 4 of 13 outcomes.
        int rand = this.rand.nextInt(13);
        if (rand == 0) {
            return new Fur();
        } else if ((rand == 1) && (GlobalSettings.getInstance().isAlcoholMode)){
            return new Wine();
        } else if (rand == 2) {
            return new Boots();
        } else if (rand == 3) {
            return new Cart();
        } else if ((rand == 4) && (GlobalSettings.getInstance().isAlcoholMode)) {
            return new Tobacco();
        } else if (rand == 5) {
            return new Coat();
        } else if (rand == 6) {
            return new CowMeat();
        } else if ((rand == 7) && (GlobalSettings.getInstance().isReligionBusinessMode)) {
            return new GoldCross();
        } else if (rand == 8) {
            return new Herb();
        } else if (rand == 9) {
            return new HoneyWine();
        } else if (rand == 10) {
            return new Saddle();
        } else if (rand == 11) {
            return new Chaise();
        }
        return new WheelPlow(100);
    }
}
