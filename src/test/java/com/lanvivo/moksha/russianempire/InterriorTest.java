/*
 * Walks the player into buildings and drives their interior screens through whole scenarios on a
 * new game: the own house's actions and storage, an own mill's services and cash, a tavern's goods
 * after a declined ad offer and its contract work, and the administration's loan and title. Each
 * test reads and sets the game's singletons (Status, Inventory, BuildingManager, WorkManager)
 * directly, so that a screen action can be checked as a change in them. The helpers find a
 * building by type, enter it from the street through the side button, open a sub-screen, tap a
 * named row, confirm the latest alert dialog, find the item dialog and count inventory items of a
 * class.
 */
package com.lanvivo.moksha.russianempire;

import static com.lanvivo.moksha.russianempire.TalkTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lanvivo.moksha.russianempire.Dialogs.ItemDialog;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Flour;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wheat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wood;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Works.BuildingWork;
import com.lanvivo.moksha.russianempire.Works.InfoWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TradeTest.ShadowManagedDialogs.class)
public class InterriorTest {

    @Test
    public void ownHouseActionsStorageAndLeaving() {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        // The first of the player's buildings serves as the house.
        Building house = s.buildings.get(0);
        InterriorActivity inside = enter(scene, house);
        assertEquals(Human.Location.Building, s.curLocation);
        assertEquals(View.GONE, inside.btnGoods.getVisibility());

        // Actions: a fire burns a wood, baking turns flour into bread, sleeping passes an hour.
        Inventory inv = Inventory.getInstance();
        inv.addItem(new Wood());
        inv.addItem(new Flour());
        // The counts are taken after the extra wood and flour go in, so each action shows as a
        // difference of one from them, whatever the starting inventory held.
        long woods = count(Wood.class), flour = count(Flour.class), bread = count(Bread.class);
        GoodServicesActivity actions = open(inside, inside.btnActions);
        tap(actions, R.string.building_action_fire);
        tap(actions, R.string.building_action_cook_bread);
        assertEquals(woods - 1, count(Wood.class));
        assertEquals(flour - 1, count(Flour.class));
        assertEquals(bread + 1, count(Bread.class));
        int hour = Nature.getInstance().hour;
        tap(actions, R.string.building_action_sleep);
        // The hour wraps at midnight: sleeping at 23 gives 0.
        assertEquals((hour + 1) % 24, Nature.getInstance().hour);

        inside.btnStorage.performClick();
        Intent storage = shadowOf(inside).getNextStartedActivity();
        // The extra must name the house's first storage; a missing extra reads as -1 and fails.
        assertEquals(StoragesManager.getInstance().getStoragesForBuilding(house.id).get(0).id, storage.getIntExtra("storage_id", -1));

        inside.btnBack.performClick();
        assertTrue(inside.isFinishing());
        // Leaving puts the player back on the street at the building's local and position.
        assertEquals(Human.Location.Street, s.curLocation);
        assertEquals(house.local_id, s.curId);
        assertEquals(house.position, s.curPosition);
    }

    @Test
    public void ownMillGrindsBuysWheatPaysItsCashAndGivesWork() {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        // The first mill in the world is given to the player, both through owner_id and in the
        // player's list, so that the interior offers an owner's actions.
        Building mill = building(BuildingType.Mill);
        mill.owner_id = s.id;
        s.buildings.add(mill);
        // The mill's cash of 50 is what the get-cash action is expected to move to the player.
        mill.cash = 50;
        Inventory inv = Inventory.getInstance();
        inv.addItem(new Wheat());
        inv.addItem(new Wheat());
        long wheat = count(Wheat.class), flour = count(Flour.class);
        int money = inv.money;
        InterriorActivity inside = enter(scene, mill);

        // A bought service takes its price, a sold one pays it.
        GoodServicesActivity services = open(inside, inside.btnServices);
        tap(services, R.string.building_action_grind);
        agree();
        tap(services, R.string.building_action_selling_wheat);
        agree();
        assertEquals(wheat - 2, count(Wheat.class));
        assertEquals(flour + 1, count(Flour.class));
        // Over both services the two wheat added are gone and one flour has appeared. Money nets
        // plus 3 from grinding at 2 and selling at 5, for example 100 becomes 103.
        assertEquals(money - 2 + 5, inv.money);

        tap(open(inside, inside.btnActions), R.string.building_action_get_cash);
        // The 50 in the mill's cash moves to the player, on top of the earlier plus 3, and leaves
        // the mill at 0.
        assertEquals(money + 3 + 50, inv.money);
        assertEquals(0, mill.cash);

        int hour = Nature.getInstance().hour;
        inside.btnWork.performClick();
        assertEquals(str(R.string.interrior_activity_spend_hour), ShadowToast.getTextOfLatestToast());
        assertEquals((hour + 1) % 24, Nature.getInstance().hour);
    }

    @Test
    public void tavernSellsGoodsAfterADeclinedAdOfferAndGivesContractWork() {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        Building tavern = building(BuildingType.Tavern);
        // The player gets a contract for each building work of this tavern, so that the Work
        // button is shown inside it.
        for (InfoWork w : WorkManager.getInstance().getWorksByOwnerId(tavern.owner_id))
            if (w instanceof BuildingWork && ((BuildingWork) w).building_id == tavern.id)
                WorkManager.getInstance().makeContract(w.work_id, s.id, 3, 30);
        // The remote config offers a rewarded ad for cheap goods.
        ReflectionHelpers.setField(FirebaseRemoteConfigManager.getInstance(), "mSpecialAdActive", true);
        InterriorActivity inside = enter(scene, tavern);

        GoodServicesActivity goods = open(inside, inside.btnGoods);
        ListView list = goods.findViewById(R.id.lvList);
        int row = 0;
        // The first good whose cost is within maxBuyOfferPrice is chosen. If there is none, get
        // throws once the index passes the list.
        while (tavern.goods.get(row).cost > GlobalSettings.getInstance().maxBuyOfferPrice)
            row++;
        Item item = tavern.goods.get(row);
        // The offer comes at random: tap until it does, closing the buy dialogs in between.
        AlertDialog offer = null;
        for (int i = 0; i < 40 && offer == null; i++) {
            // The looper clock moves on two seconds before each tap, so that the taps are spaced
            // in time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            list.performItemClick(null, row, row);
            ShadowLooper.idleMainLooper();
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            // contentEquals compares the offer text with the dialog's CharSequence message.
            if (shown != null && shown.isShowing() && str(R.string.buy_offer_ad).contentEquals(shadowOf(shown).getMessage()))
                offer = shown;
            else
                itemDialog(goods).dismiss();
        }
        // If 40 taps bring no offer, offer is still null and this click throws.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        int money = Inventory.getInstance().money;
        // After the offer is declined, the item dialog is up, and its Use button buys the item at
        // its full cost.
        itemDialog(goods).requireView().findViewById(R.id.btnUse).performClick();
        assertTrue(Inventory.getInstance().items.contains(item));
        assertEquals(money - item.cost, Inventory.getInstance().money);

        // Contract work in the tavern counts the day's progress.
        assertEquals(View.VISIBLE, inside.btnWork.getVisibility());
        inside.btnWork.performClick();
        // One work click is expected to bring the contract's day progress to 10.
        assertEquals(10, ((BuildingWork) WorkManager.getInstance().getContractByWorker(s.id).work).progress_day);
    }

    @Test
    public void administrationLendsTakesTheLoanBackAndSellsATitle() {
        SceneActivity scene = Host.newGame();
        Inventory inv = Inventory.getInstance();
        InterriorActivity inside = enter(scene, building(BuildingType.Adminisration));
        GoodServicesActivity services = open(inside, inside.btnServices);
        // Repaying needs more money than the loan.
        int money = inv.money = 1000;
        tap(services, R.string.building_action_get_loan);
        agree();
        assertEquals(2750, inv.loan);
        assertEquals(money + 2500, inv.money);
        tap(services, R.string.return_loan_text);
        agree();
        assertEquals(0, inv.loan);
        assertEquals(money - 250, inv.money);

        // The title is expected to cost all 10000, leaving 0.
        inv.money = 10000;
        tap(services, R.string.gentleman_titul);
        agree();
        assertEquals(Human.Position.Gentleman, Status.getInstance().ownPosition);
        assertEquals(0, inv.money);
    }

    static Building building(BuildingType type) {
        for (Building b : BuildingManager.getInstance().buildings)
            if (b.type == type)
                return b;
        // There is no building of the type in the world.
        throw new AssertionError("no " + type);
    }

    /** Walks to the building's door and enters it through the side button. */
    static InterriorActivity enter(SceneActivity scene, Building b) {
        Status s = Status.getInstance();
        s.setCurPos(Human.Location.Street, b.position, b.local_id);
        // The left button is used when the door side and the player's reverse flag differ; for
        // example, a left-side door while facing forward uses Left, and the same door while
        // reversed uses Right.
        scene.findViewById(b.sideLeft != s.isReverse ? R.id.btnLeft : R.id.btnRight).performClick();
        return Host.next(scene);
    }

    static GoodServicesActivity open(InterriorActivity inside, View button) {
        // Visibility is checked first, so a hidden button fails here rather than a click doing
        // nothing.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return Host.next(inside);
    }

    /** Taps the row whose name starts with the string, waiting out the screen's fade after an animated one. */
    static void tap(GoodServicesActivity screen, int name) {
        ListView list = screen.findViewById(R.id.lvList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are maps whose "Name" is matched by prefix; the first match wins.
            if (((Map<?, ?>) list.getAdapter().getItem(i)).get("Name").toString().startsWith(str(name))) {
                // The test waits up to 300 rounds of 10 ms, about three seconds, for the screen to
                // accept taps, and then taps anyway.
                for (int t = 0; t < 300 && !screen.clickable; t++)
                    idle(10);
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + str(name));
    }

    static void idle(long ms) {
        try {
            // Real time passes here, not only the looper's clock, and then the main looper runs
            // whatever became due.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    static void agree() {
        // With no alert dialog shown, this throws a NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static ItemDialog itemDialog(GoodServicesActivity screen) {
        ItemDialog dialog = (ItemDialog) screen.getSupportFragmentManager().findFragmentByTag("item_dialog");
        assertNotNull(dialog);
        return dialog;
    }

    static long count(Class<? extends Item> cls) {
        // isInstance also counts subclasses of the given item class.
        return Inventory.getInstance().items.stream().filter(cls::isInstance).count();
    }
}
