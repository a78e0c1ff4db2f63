/*
 * Keeps the player's items and money in one shared instance and rolls a starting kit for each
 * peasant type. Items are added, bought, sold, used, worn down and dropped. Each wear method
 * lowers an item's condition and then calls checkCondition, which deletes items at zero or below.
 * getSortedInventory fills a cached grouped view that the position-based use and drop methods
 * index into, and both clear that cache after a removal. Money changes go through earnMoney and
 * spendMoney, which play a sound, show throttled toasts on the Activity given to setContext, and
 * update statistics and achievements. String-keyed factories rebuild items, services and building
 * actions from their names.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Boots;
import com.lanvivo.moksha.russianempire.InventoryManagement.Braga;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.InventoryManagement.Brick;
import com.lanvivo.moksha.russianempire.InventoryManagement.Caftan;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cart;
import com.lanvivo.moksha.russianempire.InventoryManagement.Chaise;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cheese;
import com.lanvivo.moksha.russianempire.InventoryManagement.ChikenMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Coach;
import com.lanvivo.moksha.russianempire.InventoryManagement.Coat;
import com.lanvivo.moksha.russianempire.InventoryManagement.CowMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Egg;
import com.lanvivo.moksha.russianempire.InventoryManagement.Flour;
import com.lanvivo.moksha.russianempire.InventoryManagement.Food;
import com.lanvivo.moksha.russianempire.InventoryManagement.Fur;
import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.GoldCross;
import com.lanvivo.moksha.russianempire.InventoryManagement.Hay;
import com.lanvivo.moksha.russianempire.InventoryManagement.Herb;
import com.lanvivo.moksha.russianempire.InventoryManagement.HoneyWine;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Milk;
import com.lanvivo.moksha.russianempire.InventoryManagement.PigMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.ReligionItem;
import com.lanvivo.moksha.russianempire.InventoryManagement.ResourceItem;
import com.lanvivo.moksha.russianempire.InventoryManagement.Saddle;
import com.lanvivo.moksha.russianempire.InventoryManagement.SafianBoots;
import com.lanvivo.moksha.russianempire.InventoryManagement.Sam;
import com.lanvivo.moksha.russianempire.InventoryManagement.Shirt;
import com.lanvivo.moksha.russianempire.InventoryManagement.Shoes;
import com.lanvivo.moksha.russianempire.InventoryManagement.Sup;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tea;
import com.lanvivo.moksha.russianempire.InventoryManagement.Timber;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tobacco;
import com.lanvivo.moksha.russianempire.InventoryManagement.Valenki;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wheat;
import com.lanvivo.moksha.russianempire.InventoryManagement.WheelPlow;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wine;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wood;
import com.lanvivo.moksha.russianempire.InventoryManagement.WoodenCross;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wool;
import com.lanvivo.moksha.russianempire.Services.Bells;
import com.lanvivo.moksha.russianempire.Services.BoilingWater;
import com.lanvivo.moksha.russianempire.Services.BuildingAction;
import com.lanvivo.moksha.russianempire.Services.CookBread;
import com.lanvivo.moksha.russianempire.Services.Fire;
import com.lanvivo.moksha.russianempire.Services.FreeEat;
import com.lanvivo.moksha.russianempire.Services.FreeRest;
import com.lanvivo.moksha.russianempire.Services.GetCash;
import com.lanvivo.moksha.russianempire.Services.Grind;
import com.lanvivo.moksha.russianempire.Services.Pray;
import com.lanvivo.moksha.russianempire.Services.Rest;
import com.lanvivo.moksha.russianempire.Services.SellingWheat;
import com.lanvivo.moksha.russianempire.Services.Service;
import com.lanvivo.moksha.russianempire.Services.SleepB;
import com.lanvivo.moksha.russianempire.Services.WaitWorship;
import com.lanvivo.moksha.russianempire.Services.Worship;
import com.lanvivo.moksha.russianempire.ShopManagement.GlobalInventory;
import com.lanvivo.moksha.russianempire.ShopManagement.MoneyInApp;
import com.lanvivo.moksha.russianempire.ShopManagement.Purchasable;
import com.lanvivo.moksha.russianempire.ShopManagement.StarterPack;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Utils.ToastUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Random;

/**
 * Process-wide inventory. The fields items, money, loan and loan_term are not declared here, so
 * they come from BaseInventory.
 */
public class Inventory extends BaseInventory {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final Inventory ourInstance = new Inventory();
    /**
     * Activity used by addItem and showToast for toasts. While it is null those toasts are
     * skipped, but the item and money changes still happen.
     */
    Activity ctx = null;
    /**
     * Number of toasts requested since the last reset. showToast stops showing toasts once it
     * reaches 3.
     */
    int mesCounter = 0;

    /**
     * Cache of (item, count) pairs filled by getSortedInventory. Its positions are what
     * useInSorted and dropInSorted receive, so it must match items until one of them clears it.
     */
    ArrayList<Pair<Item, Integer>> sortedInventory = new ArrayList<>();

    private Inventory() {
    }

    public static Inventory getInstance() {
        return ourInstance;
    }

    /**
     * Items and the loan are cleared, and every branch assigns money rather than adding to it, so
     * the previous balance is discarded. Starter pack and chosen purchases are added on top at the end.
     */
    public static void initInventory(int peasantType) {
        // A new Random is built on each call, so the starting kit is not reproducible.
        Random r = new Random();
        Inventory inv = Inventory.getInstance();
        // Clears the list before the kit is built. Otherwise the new items would pile onto those
        // of the previous game.
        inv.deinit();
        int type = peasantType;
        // Type 6 picks one of types 0 to 3 at random, then follows that branch.
        if (peasantType == 6) {
            type = r.nextInt(4);
        }

        // Type 7 always gets the type 2 kit.
        if(peasantType == 7) {
            type = 2;
        }

        // Tested on peasantType, not on the remapped type, so 8 skips the remapping. Every value
        // other than 0, 1, 2 and 8 that is not remapped, for example 3 or 5, falls into the final
        // else branch.
        if (peasantType == 8) {
            inv.money = 100000000;
            Status.getInstance().pepiness = 100000000;
            Status.getInstance().hunger = 10000000;

            if (GlobalSettings.getInstance().isReligionBusinessMode) {
                inv.items.add(new SilverCross());
            }
            inv.items.add(new Boots());

            inv.items.add(new Coat());
            if (r.nextBoolean()) {
                inv.items.add(new Shirt());
            } else {
                inv.items.add(new Caftan());
            }
            for (int i = 0; i < 10; i++) {
                inv.items.add(new Bread());
            }
            if (GlobalSettings.getInstance().isAlcoholMode) {
                inv.items.add(new Wine());
            }
            inv.items.add(new HoneyWine());

            if (GlobalSettings.getInstance().isAlcoholMode) {
                inv.items.add(new Tobacco());
            }

            for (int i = 0; i < 10; i++) {
                // These items go through SocialManager.safeAddItem instead of straight into the
                // list, as in several later branches.
                SocialManager.getInstance().safeAddItem(new Wood());
            }

            for (int j = 0; j < 100; j++) {
                SocialManager.getInstance().safeAddItem(new Corn());
            }

            for (int i = 0; i < 100; i++) {
                SocialManager.getInstance().safeAddItem(new Timber());
            }

            SocialManager.getInstance().safeAddItem(new Cart());
            // nextInt(90) + 10 gives a constructor argument from 10 to 99.
            SocialManager.getInstance().safeAddItem(new WoodenPlow(r.nextInt(90) + 10));
            SocialManager.getInstance().safeAddItem(new HandPlow(r.nextInt(90) + 10));
        }
        else if (type == 0) {
            // Between 0 and 99 money.
            inv.money = r.nextInt(100);
            if (GlobalSettings.getInstance().isReligionBusinessMode) {
                inv.items.add(new WoodenCross());
            }
            // Two coin flips: a quarter of the time Shoes, a quarter Valenki, and half the time no
            // footwear.
            if (r.nextBoolean()) {
                if (r.nextBoolean()) {
                    inv.items.add(new Shoes());
                } else {
                    inv.items.add(new Valenki());
                }
            }

            // Zero to two breads, since nextInt(3) returns 0 to 2.
            int breadC = r.nextInt(3);
            for (int i = 0; i < breadC; i++) {
                inv.items.add(new Bread());
            }
            // nextBoolean is drawn before the mode check, so the random sequence advances even
            // when alcohol mode is off.
            if (r.nextBoolean() && GlobalSettings.getInstance().isAlcoholMode) {
                inv.items.add(new Sam());
            }
        } else if (type == 1) {
            // Between 50 and 199 money.
            inv.money = r.nextInt(150) + 50;
            if (GlobalSettings.getInstance().isReligionBusinessMode) {
                inv.items.add(new WoodenCross());
            }
            if (r.nextBoolean()) {
                inv.items.add(new Shoes());
            } else {
                inv.items.add(new Valenki());
            }

            int breadC = r.nextInt(3);
            for (int i = 0; i < breadC; i++) {
                inv.items.add(new Bread());
            }
            if (r.nextBoolean() && GlobalSettings.getInstance().isAlcoholMode) {
                inv.items.add(new Sam());
            }

            breadC = r.nextInt(3);
            for (int i = 0; i < breadC; i++) {
                inv.items.add(new Flour());
            }

            // Three to five pieces of Wood.
            breadC = r.nextInt(3) + 3;
            for (int i = 0; i < breadC; i++) {
                inv.items.add(new Wood());
            }

            if (r.nextBoolean()) {
                inv.items.add(new Saddle());
            }
        } else if (type == 2) {

            // Between 100 and 399 money.
            inv.money = r.nextInt(300) + 100;
            if (GlobalSettings.getInstance().isReligionBusinessMode) {
                if (r.nextBoolean()) {
                    inv.items.add(new WoodenCross());
                } else {
                    inv.items.add(new CopperCross());
                }
            }
            inv.items.add(new Shoes());
            if (r.nextBoolean()) {
                inv.items.add(new Shirt());
            }

            // Zero to four breads.
            int breadC = r.nextInt(5);
            for (int i = 0; i < breadC; i++) {
                inv.items.add(new Bread());
            }
            if (r.nextBoolean()) {
                inv.items.add(new Braga());
            }
            if (r.nextBoolean() && GlobalSettings.getInstance().isAlcoholMode) {
                inv.items.add(new Tobacco());
            }
            breadC = r.nextInt(3);
            for (int i = 0; i < breadC; i++) {
                inv.items.add(new Flour());
            }

            breadC = r.nextInt(3) + 3;
            for (int i = 0; i < breadC; i++) {
                SocialManager.getInstance().safeAddItem(new Wood());
            }

            breadC = r.nextInt(5);
            for (int i = 0; i < breadC; i++) {
                inv.items.add(new Wheat());
            }

            // Two to six Corn.
            breadC = r.nextInt(5) + 2;
            for (int i = 0; i < breadC; i++) {
                SocialManager.getInstance().safeAddItem(new Corn());
            }

            if(r.nextBoolean()) {
                SocialManager.getInstance().safeAddItem(new Saddle());
            }

            // Gives a WoodenPlow one time in four.
            if(r.nextInt(4) == 0) {
                SocialManager.getInstance().safeAddItem(new WoodenPlow(r.nextInt(90) + 10));
            }
        } else {
            // Between 200 and 699 money.
            inv.money = r.nextInt(500) + 200;
            if (GlobalSettings.getInstance().isReligionBusinessMode) {
                if (r.nextBoolean()) {
                    inv.items.add(new SilverCross());
                } else {
                    inv.items.add(new CopperCross());
                }
            }
            inv.items.add(new Boots());
            // Coat half the time, Shirt a quarter, Caftan a quarter.
            if (r.nextBoolean()) {
                inv.items.add(new Coat());
            } else if (r.nextBoolean()) {
                inv.items.add(new Shirt());
            } else {
                inv.items.add(new Caftan());
            }
            int breadC = r.nextInt(5);
            for (int i = 0; i < breadC; i++) {
                inv.items.add(new Bread());
            }
            // With alcohol mode off this always gives HoneyWine. With it on, Wine and HoneyWine
            // each come half the time.
            if (r.nextBoolean() && GlobalSettings.getInstance().isAlcoholMode) {
                inv.items.add(new Wine());
            } else {
                inv.items.add(new HoneyWine());
            }

            if (GlobalSettings.getInstance().isAlcoholMode) {
                inv.items.add(new Tobacco());
            }

            breadC = r.nextInt(3);
            for (int i = 0; i < breadC; i++) {
                inv.items.add(new Flour());
            }

            breadC = r.nextInt(3) + 3;
            for (int i = 0; i < breadC; i++) {
                SocialManager.getInstance().safeAddItem(new Wood());
            }

            breadC = r.nextInt(5) + 2;
            for (int i = 0; i < breadC; i++) {
                SocialManager.getInstance().safeAddItem(new Corn());
            }

            if (r.nextBoolean()) {
                SocialManager.getInstance().safeAddItem(new Chaise());
            } else {
                SocialManager.getInstance().safeAddItem(new Cart());
            }
            if (r.nextBoolean()) {
                SocialManager.getInstance().safeAddItem(new WoodenPlow(r.nextInt(90) + 10));
            } else {
                SocialManager.getInstance().safeAddItem(new HandPlow(r.nextInt(90) + 10));
            }
        }

        // The starter pack is applied after every branch, so its money adds to the rolled amount.
        // A pack with money of zero or less changes nothing.
        StarterPack pack = GlobalInventory.getInstance().getChosenPack();
        if (pack != null) {
            for (Item it : pack.items) {
                SocialManager.getInstance().safeAddItem(it);
            }
            if (pack.money > 0) {
                inv.money += pack.money;
            }
        }

        // Each chosen purchase is either an Item, which is added, or MoneyInApp, whose value is
        // added. Any other Purchasable is ignored.
        for (Purchasable pu : GlobalInventory.getInstance().getChosenList()) {
            if (pu instanceof Item) {
                Item it = (Item) pu;
                SocialManager.getInstance().safeAddItem(it);
            } else if (pu instanceof MoneyInApp) {
                MoneyInApp mi = (MoneyInApp) pu;
                getInstance().money += mi.value;
            }
        }

    }

    /**
     * Adds the item in every case, but announces it only once setContext has supplied an Activity.
     * The toast goes through the throttled showToast.
     */
    @Override
    public void addItem(Item item) {
        items.add(item);
        if (ctx != null) {
            showToast("" + StaticApplication.getStaticResources().getString(R.string.inventory_item_added_pre) + " " + item.name + " " + StaticApplication.getStaticResources().getString(R.string.inventory_item_added_post));
        }
    }

    /**
     * Adds the item and toasts on the given activity through ToastUtil. This skips ctx and the
     * three-toast limit of showToast.
     */
    public void addItemWithToast(Activity activity, Item item) {
        items.add(item);
        if (activity != null) {
            ToastUtil.showToast(activity, "" + StaticApplication.getStaticResources().getString(R.string.inventory_item_added_pre) + " " + item.name + " " + StaticApplication.getStaticResources().getString(R.string.inventory_item_added_post));
        }
    }


    /**
     * Money is taken before the item is added, so the spend toast comes before the item toast.
     * Because the balance check is done here, spendMoney's own refusal branch is never reached for
     * a positive price.
     */
    public boolean buyItem(Item item, int value) {
        // A price equal to the whole balance is enough. spendMoney shows its own toast for the
        // amount spent.
        if (value <= money) {
            spendMoney(value);
            SoundManager.getInstance().playMoney();
            addItem(item);
            StatisticsManager.getInstance().buyed_items++;
            return true;
        } else {
            showToast(StaticApplication.getStaticResources().getString(R.string.inventory_not_enought_money));
            return false;
        }
    }

    /**
     * Deletes every item whose condition is zero or less. Stepping i back after a removal
     * re-checks the element that moved into slot i. For example, conditions [0, 0, 5] lose both
     * zeros instead of skipping the second one.
     */
    public void checkCondition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).condition <= 0) {
                items.remove(i);
                i--;
            }
        }
    }

    /**
     * Matches names exactly, case included. Any unlisted name returns null, so callers must check
     * the result.
     */
    public BuildingAction createAction(String name) {
        BuildingAction act = null;
        switch (name) {
            case "Pray":
                act = new Pray();
                break;

            case "CookBread":
                act = new CookBread();
                break;

            case "Fire":
                act = new Fire();
                break;

            case "SleepB":
                act = new SleepB();
                break;

            case "Bells":
                act = new Bells();
                break;

            case "GetCash":
                act = new GetCash();
                break;

            case "WaitWorship":
                act = new WaitWorship();
                break;

            case "Worship":
                act = new Worship();
                break;
        }
        return act;
    }

    /**
     * Rebuilds an item from its stored name. Any unknown name yields a Bread instead of null. A
     * null name throws from equals. The keys "ChickenMeat" and "Sleight" map to ChikenMeat and
     * Sleigh as written.
     */
    public Item createItem(String name, int cost, int condition) {
        Item it;
        if (name.equals("Shoes")) {
            it = new Shoes();
        } else if (name.equals("Valenki")) {
            it = new Valenki();
        } else if (name.equals("Fur")) {
            it = new Fur();
        } else if (name.equals("Shirt")) {
            it = new Shirt();
        } else if (name.equals("Coat")) {
            it = new Coat();
        } else if (name.equals("Boots")) {
            it = new Boots();
        } else if (name.equals("Caftan")) {
            it = new Caftan();
        } else if (name.equals("Wood")) {
            it = new Wood();
        } else if (name.equals("Timber")) {
            it = new Timber();
        } else if (name.equals("Brick")) {
            it = new Brick();
        } else if (name.equals("Metal")) {
            it = new Metal();
        } else if (name.equals("Bread")) {
            it = new Bread();
        } else if (name.equals("ChickenMeat")) {
            it = new ChikenMeat();
        } else if (name.equals("CowMeat")) {
            it = new CowMeat();
        } else if (name.equals("Cheese")) {
            it = new Cheese();
        } else if (name.equals("Milk")) {
            it = new Milk();
        } else if (name.equals("Wheat")) {
            it = new Wheat();
        } else if (name.equals("Flour")) {
            it = new Flour();
        } else if (name.equals("Tea")) {
            it = new Tea();
        } else if (name.equals("Sup")) {
            it = new Sup();
        } else if (name.equals("Egg")) {
            it = new Egg();
        } else if (name.equals("Meat")) {
            it = new Meat();
        } else if (name.equals("PigMeat")) {
            it = new PigMeat();
        } else if (name.equals("Wine")) {
            it = new Wine();
        } else if (name.equals("Sam")) {
            it = new Sam();
        } else if (name.equals("Braga")) {
            it = new Braga();
        } else if (name.equals("HoneyWine")) {
            it = new HoneyWine();
        } else if (name.equals("Tobacco")) {
            it = new Tobacco();
        } else if (name.equals("Corn")) {
            it = new Corn();
        } else if (name.equals("Hay")) {
            it = new Hay();
        } else if (name.equals("Wool")) {
            it = new Wool();
        } else if (name.equals("GoldCross")) {
            it = new GoldCross();
        } else if (name.equals("SilverCross")) {
            it = new SilverCross();
        } else if (name.equals("CopperCross")) {
            it = new CopperCross();
        } else if (name.equals("WoodenCross")) {
            it = new WoodenCross();
        } else if (name.equals("Candle")) {
            it = new Candle();
        } else if (name.equals("Icon")) {
            it = new Icon("", 100);
        } else if (name.equals("ChurchCross")) {
            it = new ChurchCross("", 100);
        } else if (name.equals("Herb")) {
            it = new Herb();
        } else if (name.equals("WoodenPlow")) {
            it = new WoodenPlow(100);
        } else if (name.equals("HandPlow")) {
            it = new HandPlow(100);
        } else if (name.equals("WheelPlow")) {
            it = new WheelPlow(100);
        } else if (name.equals("Cart")) {
            it = new Cart();
        } else if (name.equals("Chaise")) {
            it = new Chaise();
        } else if (name.equals("Sleight")) {
            it = new Sleigh();
        } else if (name.equals("Coach")) {
            it = new Coach();
        } else if (name.equals("Saddle")) {
            it = new Saddle();
        } else if (name.equals("Pasport")) {
            it = new Pasport();
        } else if (name.equals("SafianBoots")) {
            it = new SafianBoots();
        } else {
            it = new Bread();
        }
        // Condition and cost are set after construction, so they replace whatever the constructors
        // set, including for the plows built with 100.
        it.condition = condition;
        it.cost = cost;
        return it;
    }

    /**
     * Returns null for any unlisted name before price is touched. Every known service has its
     * price field set after construction, and Grind also receives the price through its
     * constructor.
     */
    public Service createService(String name, int price) {
        Service s = null;
        switch (name) {
            case "Rest":
                s = new Rest(0);
                break;

            case "FreeRest":
                s = new FreeRest();
                break;

            case "SellingWheat":
                s = new SellingWheat(0);
                break;

            case "FreeEat":
                s = new FreeEat();
                break;

            case "BoilingWater":
                s = new BoilingWater();
                break;

            case "Grind":
                s = new Grind(price);
                break;

            default:
                return null;
        }
        s.price = price;
        return s;
    }

    /**
     * Empties the items and the loan but leaves money alone. initInventory relies on each branch
     * to assign money afterwards.
     */
    public void deinit() {
        items.clear();
        loan = 0;
        loan_term = 0;
    }

    /**
     * List.remove(Object) deletes the first element equal to item. The item is then placed in
     * storage at the player's current location, id and position.
     */
    public void drop(Item item) {
        items.remove(item);
        Status st = Status.getInstance();
        StoragesManager.getInstance().throwItem(item, st.curLocation, st.curId, st.curPosition);
    }

    /**
     * Position indexes the grouped cache, not items. The cache is rebuilt only when empty, and a
     * position at or past its size makes ArrayList.get throw.
     */
    public void dropInSorted(int position) {
        if (sortedInventory.size() <= 0) {
            getSortedInventory();
            if (sortedInventory.size() <= 0) {
                return;
            }
        }

        // Dropping a group entry removes just one instance of that group. Clearing the cache
        // afterwards forces the next grouped call to recount.
        Item it = sortedInventory.get(position).first;
        items.remove(it);
        sortedInventory.clear();

        Status st = Status.getInstance();
        StoragesManager.getInstance().throwItem(it, st.curLocation, st.curId, st.curPosition);
    }

    /**
     * Sound and toast happen only for positive m. A negative or zero m still changes the balance
     * and the earn_money total. Statistics and achievements are checked after the balance changes,
     * so they see the new amount.
     */
    @Override
    public void earnMoney(int m) {
        if (m > 0) {
            SoundManager.getInstance().playMoney();
            showToast(StaticApplication.getStaticResources().getString(R.string.inventory_earn_money) + " " + formatMoney(m));
        }
        money += m;

        StatisticsManager.getInstance().earn_money += m;
        StatisticsManager.getInstance().checkMaxMoney(money);

        AchievementsManager.hiddenCheckMaxCapital(money);
    }

    /**
     * Splits an amount of minor units into hundreds and remainder. 250 gives 2 major and 50 minor,
     * 300 gives only the major part with a trailing space, and 0 or any negative amount gives
     * nothing.
     */
    public String formatMoney(int m) {
        int p = m / 100;
        String res = "";
        if (p > 0) {
            res += "" + p + " " + StaticApplication.getStaticResources().getString(R.string.inventory_format_money_primary) + " ";
        }

        p = m % 100;
        if (p > 0) {
            res += "" + p + " " + StaticApplication.getStaticResources().getString(R.string.inventory_format_money_secondary) + "";
        }

        return res;
    }

    /**
     * The best plow carried decides the value: WheelPlow 5, HandPlow 4, WoodenPlow 2, none 0. The
     * plows built with 0 only serve as probes for findItemLike, which returns -1 when nothing
     * matches.
     */
    public int getDiggingValue() {
        if (findItemLike(new WheelPlow(0)) != -1) {
            return 5;
        }
        if (findItemLike(new HandPlow(0)) != -1) {
            return 4;
        }
        if (findItemLike(new WoodenPlow(0)) != -1) {
            return 2;
        }

        return 0;
    }

    /**
     * Each pair holds a matching item and its index in items, which fits getItemByPos and use(int,
     * Status). The indexes go stale as soon as items changes.
     */
    public ArrayList<Pair<Item, Integer>> getFilteredInventory(ItemFilter filter) {
        ArrayList<Pair<Item, Integer>> invtentory = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (filter.check(items.get(i))) {
                Pair<Item, Integer> p = new Pair<Item, Integer>(items.get(i), i);
                invtentory.add(p);
            }
        }

        return invtentory;
    }

    public int getFoodCount() {
        int c = 0;
        for (Item item : items) {
            if (item instanceof Food) {
                c++;
            }
        }

        return c;
    }

    public ArrayList<Gear> getGears() {
        ArrayList<Gear> gears = new ArrayList<>();
        for (Item item : items) {
            if (item instanceof Gear) {
                gears.add((Gear) item);
            }
        }
        return gears;
    }

    public Item getItemByPos(int itemPos) {
        return items.get(itemPos);
    }

    /**
     * Adds the luck of every ReligionItem carried, so duplicate crosses each add their own luck.
     */
    public int getLuck() {
        int lucks = 0;
        for (Item item : items) {
            if (item instanceof ReligionItem) {
                lucks += ((ReligionItem) item).luck;
            }
        }
        return lucks;
    }

    /**
     * Groups equal items with a nested scan, O(n²), keeping the order of first appearance. Each
     * increment replaces the pair, so the stored item becomes the last equal instance seen. For
     * [Bread a, Wood, Bread b] the result is [(b, 2), (Wood, 1)].
     */
    public ArrayList<Pair<Item, Integer>> getSortedInventory() {
        sortedInventory.clear();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            boolean add = true;
            for (int j = 0; j < sortedInventory.size(); j++) {
                if (sortedInventory.get(j).first.equals(item)) {
                    add = false;
                    int count = sortedInventory.get(j).second;
                    count++;

                    Pair<Item, Integer> p = new Pair<Item, Integer>(item, count);
                    sortedInventory.set(j, p);
                    break;
                }
            }
            if (add) {
                Pair<Item, Integer> p = new Pair<Item, Integer>(item, 1);
                sortedInventory.add(p);
            }
        }

        return sortedInventory;
    }

    /**
     * Only the best footwear counts: Boots 2, Shoes or Valenki 1, none 0.
     */
    public int getWalkResistance() {
        if (findItemLike(new Boots()) != -1) {
            return 2;
        }
        if (findItemLike(new Shoes()) != -1) {
            return 1;
        }
        if (findItemLike(new Valenki()) != -1) {
            return 1;
        }

        return 0;
    }

    /**
     * The SafianBoots value is overwritten whenever Boots, Shoes or Valenki are also carried. For
     * example, SafianBoots with Boots gives 0.02, not 0.3.
     */
    public float getWalkSpeed() {
        float speedInflation = 0;

        if (findItemLike(new SafianBoots()) != -1) {
            speedInflation = 0.3f;
        }

        if (findItemLike(new Boots()) != -1) {
            speedInflation = 0.02f;
        } else if (findItemLike(new Shoes()) != -1 || findItemLike(new Valenki()) != -1) {
            speedInflation = 0.01f;
        }
        return speedInflation;
    }

    /**
     * Valenki add 7 on top of the single best of Fur 20, Coat 10 or Shirt 5, so the maximum is 27.
     * No other item counts toward this.
     */
    public int getWarmDefence() {
        int warmDef = 0;
        if (findItemLike(new Valenki()) != -1) {
            warmDef += 7;
        }
        if (findItemLike(new Fur()) != -1) {
            warmDef += 20;
        } else if (findItemLike(new Coat()) != -1) {
            warmDef += 10;
        } else if (findItemLike(new Shirt()) != -1) {
            warmDef += 5;
        }

        return warmDef;
    }

    public float getWeight() {
        float w = 0;
        for (Item item : items) {
            w += item.weight;
        }
        return w;
    }

    /**
     * The comparison is inclusive, so an exactly matching balance is enough.
     */
    public boolean hasMoney(int money) {
        return (this.money >= money);
    }

    public boolean isTradable(Item item) {
        return ((item instanceof Food) || (item instanceof ResourceItem));
    }


    /**
     * The given price is paid whatever the item's cost. When no name matches, nothing changes and
     * false is returned.
     */
    public boolean sellItem(Item item, int price) {
        boolean had = false;
        for (int i = 0; i < items.size(); i++) {
            // Items match by name here, not by equals(), and only the first match is sold.
            // earnMoney plays the money sound, shows the toast and updates statistics.
            if (items.get(i).name.equals(item.name)) {
                items.remove(i);
                had = true;
                break;
            }
        }

        if (had) {
            earnMoney(price);
            StatisticsManager.getInstance().selled_items++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both addItem and showToast use this activity. Until it is set, their toasts are skipped.
     */
    public void setContext(Activity activity) {
        ctx = activity;
    }


    // Shows at most 3 toasts in a row; the counter is reset 5 seconds later.
    public void showToast(String text) {
        // The limit is checked before the ctx check, and a null ctx returns before the counter
        // rises. So calls made without an activity do not use up the limit.
        if (mesCounter >= 3) {
            return;
        }

        if (ctx == null) return;
        // Posting to the UI thread lets callers use this from any thread. The lambda checks ctx
        // again because it may change or finish before the lambda runs.
        ctx.runOnUiThread(() -> {
            if (ctx != null && !ctx.isFinishing()) {
                Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
                if (toast != null) {
                    // Restyles the default toast text when the view is a LinearLayout or a
                    // RelativeLayout. When getView gives null or any other layout, the toast shows
                    // unstyled.
                    View view = toast.getView();
                    if (view instanceof LinearLayout) {
                        LinearLayout linearLayout = (LinearLayout) view;
                        if (linearLayout != null) {
                            TextView tv = (TextView) linearLayout.getChildAt(0);
                            if (tv != null) {
                                tv.setTextAppearance(ctx, R.style.StyleFontText);
                            }
                        }
                    } else if (view instanceof RelativeLayout) {
                        RelativeLayout rl = (RelativeLayout) view;
                        if (rl != null) {
                            TextView tv = (TextView) rl.getChildAt(0);
                            if (tv != null) {
                                tv.setTextAppearance(ctx, R.style.StyleFontText);
                            }
                        }
                    }
                }
                toast.show();
            }
        });

        // The counter rises on the calling thread when the toast is requested, not when it
        // appears.
        mesCounter++;
        // On the third toast a background thread waits 5 seconds and then resets the counter.
        // Toasts requested during that window are dropped, and an interrupt leaves the counter
        // unreset.
        if (mesCounter >= 3) {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        mesCounter = 0;
                    } catch (InterruptedException ee) {

                    }
                }
            });
            th.start();
        }
    }

    /**
     * For m of zero or less it returns true and changes nothing. Paying the whole balance is
     * allowed and leaves 0.
     */
    @Override
    public boolean spendMoney(int m) {
        if (m > 0) {
            // The sound and the achievement updates run before the balance check, so they also run
            // when the spend is refused.
            SoundManager.getInstance().playMoney();
            AchievementsManager.hiddenIncrementMoneySpend(m);
            AchievementsManager.hiddenCheckMaxCapital(money);
            if(m > money) {
                showToast(StaticApplication.getStaticResources().getString(R.string.inventory_not_enought_money));
                return false;
            }
            showToast(StaticApplication.getStaticResources().getString(R.string.inventory_money_spend) + " " + formatMoney(m));
            money -= m;
            StatisticsManager.getInstance().spend_money += m;
        }
        return true;
    }

    /**
     * Pos is an index into items, for example from getFilteredInventory. The item is removed only
     * when its use reports it consumed.
     */
    public void use(int pos, Status st) {
        if (items.get(pos).use(st)) {
            items.remove(pos);
        }
    }

    /**
     * Calls use only on items equal to the argument, because && short-circuits. It stops at the
     * first one that is consumed. Breaking right after the removal keeps the for-each iterator
     * from being advanced over a changed list.
     */
    public void use(Item item, Status st) {
        for (Item it : items) {
            if (it.equals(item) && it.use(st)) {
                items.remove(it);
                break;
            }
        }
    }

    /**
     * Wears the best body garment (Fur, then Coat, then Shirt) and Valenki independently. Both
     * findItemLike calls return the same index because nothing changes between them.
     * checkCondition then deletes anything worn out.
     */
    public void useColdResistanceWear() {
        if (findItemLike(new Fur()) != -1) {
            items.get(findItemLike(new Fur())).condition--;
        } else if (findItemLike(new Coat()) != -1) {
            items.get(findItemLike(new Coat())).condition--;
        } else if (findItemLike(new Shirt()) != -1) {
            items.get(findItemLike(new Shirt())).condition--;
        }

        if (findItemLike(new Valenki()) != -1) {
            items.get(findItemLike(new Valenki())).condition--;
        }
        checkCondition();
    }

    /**
     * Only the best plow loses condition on each call, in the order WheelPlow, HandPlow,
     * WoodenPlow. A plow whose condition reaches zero is deleted.
     */
    public void useDiggingInstrument() {
        if (findItemLike(new WheelPlow(0)) != -1) {
            items.get(findItemLike(new WheelPlow(0))).condition--;
        } else if (findItemLike(new HandPlow(0)) != -1) {
            items.get(findItemLike(new HandPlow(0))).condition--;
        } else if (findItemLike(new WoodenPlow(0)) != -1) {
            items.get(findItemLike(new WoodenPlow(0))).condition--;
        }
        checkCondition();
    }

    public void useInSorted(int position, Status st) {
        // Position is checked against the cache as it stands, so getSortedInventory must have been
        // called first. An out-of-range position is recorded to Crashlytics and ignored.
        if (position >= sortedInventory.size()) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(new Throwable());
            return;
        }
        Item it = sortedInventory.get(position).first;
        if (sortedInventory.size() <= 0) {
            getSortedInventory();
            if (sortedInventory.size() <= 0) {
                return;
            }
        }

        // use runs on the group's stored instance. Removal then deletes the first equal element
        // from items, and clearing the cache forces a regroup.
        if (it.use(st)) {
            items.remove(it);
            sortedInventory.clear();
        }
    }

    /**
     * Wears one pair per call, in the order Boots, Shoes, Valenki. Valenki also lose condition in
     * useColdResistanceWear.
     */
    public void useWalkResistanceWear() {
        if (findItemLike(new Boots()) != -1) {
            items.get(findItemLike(new Boots())).condition--;
        } else if (findItemLike(new Shoes()) != -1) {
            items.get(findItemLike(new Shoes())).condition--;
        } else if (findItemLike(new Valenki()) != -1) {
            items.get(findItemLike(new Valenki())).condition--;
        }
        checkCondition();
    }
}
