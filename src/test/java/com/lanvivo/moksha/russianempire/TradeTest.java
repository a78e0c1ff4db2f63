/*
 * Tests buying and selling at the fair's goods and animal markets and with a person, checking
 * items, money, toasts and owned animals. fairDay puts the player in a local with a church on its
 * fair day, and market presses the market button until the wanted activity starts. Each deal taps
 * a list row and presses the positive button of the dialog that opens, and rows are read as maps
 * with "Item" and "Cost" keys. A custom shadow makes Activity.showDialog create and prepare
 * managed dialogs as Android does.
 */
package com.lanvivo.moksha.russianempire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import WelsaVio.BuildingType;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Social.Human;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TradeTest.ShadowManagedDialogs.class)
public class TradeTest {

    @Test
    public void fairMarketSellsAndBuysGoodsAndAnimals() {
        SceneActivity scene = fairDay();
        TradeActivity trade = Host.start(TradeActivity.class, market(scene, TradeActivity.class));
        ShadowLooper.idleMainLooper();
        Inventory inv = Inventory.getInstance();

        // Selling an item pays its price with one "earned" toast.
        int money = inv.money, items = inv.items.size();
        // The price is read from row 0 before the deal, while that row still shows the item being
        // sold.
        int price = cost(trade.findViewById(R.id.lvSell), 0);
        // The toast count is reset so only toasts from this sale count.
        ShadowToast.reset();
        deal(trade.findViewById(R.id.lvSell), 0);
        ShadowLooper.idleMainLooper();
        assertEquals(items - 1, inv.items.size());
        assertEquals(money + price, inv.money);
        assertEquals(1, ShadowToast.shownToastCount());

        // Exactly enough money buys a good.
        ListView buy = trade.findViewById(R.id.lvBuy);
        Item good = (Item) row(buy, 0).get("Item");
        // Setting money to exactly the cost checks the limit: the deal must go through and leave
        // 0.
        inv.money = cost(buy, 0);
        deal(buy, 0);
        assertEquals(0, inv.money);
        assertTrue(inv.items.contains(good));

        // Animals: one not paid for stays on the market; a sold one makes room in the barn for a bought one.
        trade.findViewById(R.id.btnAnimals).performClick();
        ShadowLooper.idleMainLooper();
        // The later size checks read this same list object after deals on the animal screen.
        ArrayList<Animal> offered = MarketManager.getInstance().getAnimalMarketForLocal(trade.local_id);
        int rows = offered.size();
        // With no money the purchase must not happen, so the market keeps its size.
        inv.money = 0;
        deal(trade.findViewById(R.id.lvBuy), 0);
        assertEquals(rows, offered.size());
        // 10000 leaves enough for the animal bought below.
        inv.money = 10000;
        int owned = owned().size();
        deal(trade.findViewById(R.id.lvSell), 0);
        assertEquals(owned - 1, owned().size());
        // The animal expected to be bought is the one at the head of the market list, read after
        // the sale.
        Animal animal = offered.get(0);
        money = inv.money;
        price = cost(trade.findViewById(R.id.lvBuy), 0);
        deal(trade.findViewById(R.id.lvBuy), 0);
        assertTrue(owned().contains(animal));
        assertEquals(money - price, inv.money);
    }

    @Test
    public void fairAnimalMarketSellsAndABoughtAnimalLeavesIt() {
        SceneActivity scene = fairDay();
        MarketActivity market = Host.start(MarketActivity.class, market(scene, MarketActivity.class));
        Inventory inv = Inventory.getInstance();
        // The count, money and price are all read before the sale, because the sale changes them.
        int owned = owned().size(), money = inv.money, price = cost(market.findViewById(R.id.lvSell), 0);
        deal(market.findViewById(R.id.lvSell), 0);
        assertEquals(owned - 1, owned().size());
        assertEquals(money + price, inv.money);

        ListView buy = market.findViewById(R.id.lvBuy);
        int rows = buy.getAdapter().getCount();
        // buy_animals' first entry is the animal in row 0. After the purchase its row must
        // disappear and the market for the local must no longer hold it.
        Animal animal = market.buy_animals.get(0);
        inv.money = cost(buy, 0);
        deal(buy, 0);
        assertTrue(owned().contains(animal));
        assertEquals(0, inv.money);
        assertEquals(rows - 1, buy.getAdapter().getCount());
        assertFalse(MarketManager.getInstance().getAnimalMarketForLocal(market.local_id).contains(animal));
    }

    @Test
    public void tradeWithAPersonBuysFromAndSellsToHim() throws Exception {
        Host.newGame();
        Human h = TalkTest.peasant();
        h.inventory.items.add(new Bread());
        // He gets 1000 money, so the checks below can count exactly what he receives and pays.
        h.inventory.money = 1000;
        TalkActivity talk = TalkTest.talkWith(h);
        TalkTest.pick(talk, R.string.talks_lets_trade);
        TradeActivity trade = Host.next(talk);
        ShadowLooper.idleMainLooper();
        Inventory inv = Inventory.getInstance();

        ListView buy = trade.findViewById(R.id.lvBuy);
        // His goods list must have one row for each item he holds.
        assertEquals(h.inventory.items.size(), buy.getAdapter().getCount());
        Item item = (Item) row(buy, 0).get("Item");
        int money = inv.money, price = cost(buy, 0), goods = h.inventory.items.size();
        deal(buy, 0);
        assertTrue(inv.items.contains(item));
        assertEquals(goods - 1, h.inventory.items.size());
        assertEquals(money - price, inv.money);
        // The player's payment must go to him, so he ends with 1000 + price.
        assertEquals(1000 + price, h.inventory.money);

        ListView sell = trade.findViewById(R.id.lvSell);
        item = (Item) row(sell, 0).get("Item");
        money = inv.money;
        int his = h.inventory.money;
        price = cost(sell, 0);
        deal(sell, 0);
        assertTrue(h.inventory.items.contains(item));
        // When the player sells, the price must move from his money to the player's.
        assertEquals(his - price, h.inventory.money);
        assertEquals(money + price, inv.money);
    }

    /** A new game with the player in a local with a church on its fair day (day 6). */
    static SceneActivity fairDay() {
        SceneActivity scene = Host.newGame();
        // The player is moved to the street of the first local that has a church. If there is
        // none, the position stays as it was and the market-button check fails.
        for (Local l : DataManager.getInstance().world.locals) {
            if (BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Church) != null) {
                Status.getInstance().setCurPos(Human.Location.Street, 0, l.id);
                break;
            }
        }
        // Starting from day 5 at hour 23, one spendHour is expected to carry the clock onto the
        // fair day.
        Nature.getInstance().day = 5;
        Nature.getInstance().hour = 23;
        Nature.getInstance().spendHour();
        // Turning around refreshes the scene's buttons.
        scene.findViewById(R.id.btnBackward).performClick();
        // If the market button is not visible after the turn, the setup fails here rather than in
        // the test.
        assertEquals(View.VISIBLE, scene.findViewById(R.id.btnMarket).getVisibility());
        return scene;
    }

    /** btnMarket opens one of the two markets at random: presses it until the wanted one opens. */
    static Intent market(SceneActivity scene, Class<?> cls) {
        // Up to 60 presses are made. Each started intent is consumed, and those for the other
        // market are dropped.
        for (int i = 0; i < 60; i++) {
            scene.findViewById(R.id.btnMarket).performClick();
            Intent next = shadowOf(scene).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(cls.getName()))
                return next;
        }
        throw new AssertionError(cls + " never opened");
    }

    /**
     * Activity.showDialog as Android runs it: a new managed dialog is created (onCreate) and every
     * show is prepared; Robolectric's skips both.
     */
    @Implements(Activity.class)
    public static class ShadowManagedDialogs extends ShadowActivity {
        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            // getDialogById returns the dialog already made for this id. onCreateDialog is called
            // through reflection only on the first show, and a null result returns false without
            // showing anything.
            Dialog dialog = getDialogById(id);
            if (dialog == null) {
                dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
                        ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
                if (dialog == null)
                    return false;
                // create runs the dialog's onCreate before it is stored in ShadowActivity's
                // private dialogForId map, so later shows with this id reuse it.
                dialog.create();
                ReflectionHelpers.<Map<Integer, Dialog>>getField(this, "dialogForId").put(id, dialog);
            }
            // onPrepareDialog runs on every show, before show, with the same id and args.
            ReflectionHelpers.callInstanceMethod(realActivity, "onPrepareDialog", ClassParameter.from(int.class, id),
                    ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
            dialog.show();
            return true;
        }
    }

    static ArrayList<Animal> owned() {
        // Returns the animals whose owner id is the player's id.
        return AnimalManager.getInstance().getAnimalsByOwnerId(Status.getInstance().id);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> row(ListView list, int row) {
        return (Map<String, Object>) list.getAdapter().getItem(row);
    }

    static int cost(ListView list, int row) {
        // The Cost value is unboxed to int, so a row without that key throws NullPointerException.
        return (int) row(list, row).get("Cost");
    }

    static void deal(ListView list, int row) {
        // The row is tapped with a null view, and the looper is run so the confirmation dialog is
        // shown. Then the positive button is pressed, and the looper runs again so the deal's
        // effects land before the caller checks them.
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
