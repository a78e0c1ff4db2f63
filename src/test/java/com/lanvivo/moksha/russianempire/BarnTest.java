/*
 * Robolectric tests of the player's animals. They cover handling in the house barn, the street
 * animals button for a hitched horse, and saving and reloading sleigh and coach gear. The static
 * helpers are shared with ConstructionTest. house finds the player's house, and enterHouse stands
 * the player at its door and opens the interior. resume replays pause and resume so the scene
 * shows state changed directly. pick taps a row of the latest alert dialog, and count tallies
 * inventory items of one exact class.
 */
package com.lanvivo.moksha.russianempire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.Animals.Cow;
import com.lanvivo.moksha.russianempire.BarnManagement.Barn;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cart;
import com.lanvivo.moksha.russianempire.InventoryManagement.Coach;
import com.lanvivo.moksha.russianempire.InventoryManagement.CowMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Hay;
import com.lanvivo.moksha.russianempire.InventoryManagement.Milk;
import com.lanvivo.moksha.russianempire.InventoryManagement.Saddle;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import WelsaVio.Building;
import WelsaVio.BuildingType;

@RunWith(RobolectricTestRunner.class)
public class BarnTest {

    /** The player's house in a new game. */
    static Building house() {
        // Returns the first House or Manor among the player's buildings. A game without either
        // fails here with a clear message instead of later with a null.
        for (Building b : Status.getInstance().buildings)
            if (b.type == BuildingType.House || b.type == BuildingType.Manor) return b;
        throw new AssertionError("no house");
    }

    /** Stands the player before his house on the street and enters it with the side button. */
    static InterriorActivity enterHouse(SceneActivity scene) {
        Building h = house();
        // The player is placed at the house's position in its local. isReverse is the negation of
        // sideLeft: sideLeft true gives isReverse false before btnLeft is clicked. SaveLoadTest
        // enters the church the same way.
        Status.getInstance().setCurPos(Human.Location.Street, h.position, h.local_id);
        Status.getInstance().isReverse = !h.sideLeft;
        scene.findViewById(R.id.btnLeft).performClick();
        return Host.next(scene);
    }

    /** Back on the scene as Android resumes it. */
    static void resume(Activity a) {
        // Pausing then resuming makes the scene go through onResume again after the test has
        // changed state behind it. Idling runs whatever resume posted.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        ShadowLooper.idleMainLooper();
    }

    static void pick(int index) {
        // Idle first so the dialog opened by the previous click exists, then again so the chosen
        // row's handler has run before the caller checks.
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    static int count(Class<?> c) {
        int n = 0;
        // Classes are compared exactly, so a subclass of c is not counted.
        for (Object i : Inventory.getInstance().items) if (i.getClass() == c) n++;
        return n;
    }

    @Test
    public void barnFeedsKillsCollectsAndHitches() {
        SceneActivity scene = Host.newGame();
        // The first barn of the house is emptied and refilled in a known order. List rows 0 to 3
        // are then the cow, the weak horse, the saddled horse and the plain horse.
        Barn barn = AnimalManager.getInstance().getBarn(AnimalManager.getInstance().getBarnsByHolderId(house().id).get(0));
        barn.animals.clear();
        Cow cow = new Cow(Status.getInstance().id, 2);
        // The cow starts at hunger 10 with 2 resources ready, which the milking below turns into 2
        // Milk items.
        cow.hunger = 10;
        cow.resourcesReady = 2;
        Horse weak = new Horse(Status.getInstance().id, 3, 1, 1);
        // Life 10 is the case the hitch is expected to refuse.
        weak.life = 10;
        Horse geared = new Horse(Status.getInstance().id, 3, 1, 1);
        geared.gear = new Saddle();
        Horse horse = new Horse(Status.getInstance().id, 3, 1, 1);
        barn.animals.add(cow);
        barn.animals.add(weak);
        barn.animals.add(geared);
        barn.animals.add(horse);
        Inventory inv = Inventory.getInstance();
        // The inventory holds only one Corn, one Hay and one Cart, so every count below starts
        // from a known value.
        inv.items.clear();
        inv.addItem(new Corn());
        inv.addItem(new Hay());
        inv.addItem(new Cart());

        InterriorActivity in = enterHouse(scene);
        in.findViewById(R.id.btnBarn).performClick();
        BarnActivity b = Host.next(in);
        ListView lv = b.findViewById(R.id.lvAnimals);

        lv.performItemClick(null, 0, 0);
        pick(0); // feed: corn and hay
        // Feeding takes both the corn and the hay, and hunger goes from 10 to 80.
        assertEquals(80, cow.hunger);
        assertEquals(0, count(Corn.class) + count(Hay.class));
        lv.performItemClick(null, 0, 0);
        // Dialog rows are used by index: 0 feed, 1 kill, and 2 milk for the cow or hitch/unhitch
        // for a horse.
        pick(2); // milk
        assertEquals(2, count(Milk.class));

        // A horse too weak to be hitched stays in the barn, the cart in the inventory
        lv.performItemClick(null, 1, 1);
        // Hitch opens a second dialog listing the gear to choose; its first row is the cart.
        pick(2);
        pick(0);
        assertEquals(b.getString(R.string.barn_activity_dialog_hitch_error), ShadowToast.getTextOfLatestToast());
        assertNull(weak.gear);
        assertTrue(barn.animals.contains(weak));
        assertEquals(1, count(Cart.class));

        lv.performItemClick(null, 2, 2);
        pick(2); // unhitch
        // Unhitching takes the saddle off the horse and puts it into the inventory.
        assertNull(geared.gear);
        assertEquals(1, count(Saddle.class));

        lv.performItemClick(null, 3, 3);
        pick(2); // hitch
        pick(0); // the cart
        assertTrue(horse.gear instanceof Cart);
        assertEquals(0, count(Cart.class));
        // A hitched horse leaves the barn and joins the manager's free animals.
        assertFalse(barn.animals.contains(horse));
        assertTrue(AnimalManager.getInstance().freeAnimals.contains(horse));

        lv.performItemClick(null, 0, 0);
        pick(1); // kill
        // The cow gives 6 CowMeat when killed. Of the four animals, the hitched horse and the cow
        // are gone, leaving 2.
        assertEquals(6, count(CowMeat.class));
        assertEquals(2, barn.animals.size());
    }

    /** The animals button's menu for a hitched horse before the house; Feed is the barn's. */
    @Test
    public void animalsMenuFeedsMountsFollowsOpensCartAndReturns() {
        SceneActivity scene = Host.newGame();
        Building h = house();
        // A hungry horse with a cart is put in the house's barn, then moved to the street at that
        // house.
        Horse horse = new Horse(Status.getInstance().id, 3, 1, 1);
        horse.gear = new Cart();
        horse.hunger = 10;
        AnimalManager.getInstance().getBarn(AnimalManager.getInstance().getBarnsByHolderId(h.id).get(0)).animals.add(horse);
        AnimalManager.getInstance().moveAnimalToStreet(horse, h.id);
        // The inventory holds only Corn and Milk: feeding uses up the corn, and the milk is what
        // goes into the cart's storage.
        Inventory.getInstance().items.clear();
        Inventory.getInstance().addItem(new Corn());
        Inventory.getInstance().addItem(new Milk());
        Status.getInstance().setCurPos(Human.Location.Street, h.position, h.local_id);
        // Resuming lets the scene notice the horse now standing where the player is, so the
        // animals button appears.
        resume(scene);
        View animals = scene.findViewById(R.id.btnAnimals);
        assertEquals(View.VISIBLE, animals.getVisibility());

        animals.performClick();
        pick(0); // feed
        // Fed from this menu with corn alone, hunger goes from 10 to 60, where the barn took it to
        // 80 with corn and hay.
        assertEquals(60, horse.hunger);
        assertEquals(0, count(Corn.class));
        animals.performClick();
        // The same rows toggle. Row 2 mounts and then dismounts, and row 3 sets follow and then
        // stay. While mounted, the forward button shows the horse-move text.
        pick(2); // mount
        assertTrue(Status.getInstance().mount);
        assertEquals(scene.getString(R.string.horse_move), ((TextView) scene.findViewById(R.id.btnForward)).getText());
        animals.performClick();
        pick(2); // dismount
        assertFalse(Status.getInstance().mount);
        animals.performClick();
        pick(3); // follow
        assertSame(AnimalCommand.Follow, horse.geo.command);
        animals.performClick();
        pick(3); // stay
        assertSame(AnimalCommand.Stay, horse.geo.command);

        animals.performClick();
        pick(4); // the cart's storage
        StorageActivity st = Host.next(scene);
        ((ListView) st.findViewById(R.id.lv_inventary)).performItemClick(null, 0, 0);
        assertEquals(1, StoragesManager.getInstance().getCartStorageById(((Cart) horse.gear).id).items.size());
        assertEquals(0, count(Milk.class));

        animals.performClick();
        // Row 1 sends the horse back: it leaves the free animals and is listed again among the
        // player's animals.
        pick(1); // back to the barn
        assertFalse(AnimalManager.getInstance().freeAnimals.contains(horse));
        assertTrue(AnimalManager.getInstance().getAnimalsByOwnerId(Status.getInstance().id).contains(horse));

        // At a house with no barn, the horse stays out instead of being lost.
        AnimalManager.getInstance().moveAnimalToStreet(horse, h.id);
        // Every barn held by the house is removed before the same return is tried again.
        AnimalManager.getInstance().barns.removeIf(b -> b.holder_id == h.id);
        resume(scene);
        animals.performClick();
        pick(1);
        assertTrue(AnimalManager.getInstance().freeAnimals.contains(horse));
    }

    /** A sleigh and a coach, carried and as horses' gear, reload as themselves. */
    @Test
    public void sleighAndCoachReloadAsThemselves() {
        SceneActivity scene = Host.newGame();
        Barn barn = AnimalManager.getInstance().getBarn(AnimalManager.getInstance().getBarnsByHolderId(house().id).get(0));
        barn.animals.clear();
        // One horse carries a sleigh and one a coach, and one of each is carried too, so the
        // reload is checked both as gear and as items.
        for (Item gear : new Item[]{new Sleigh(), new Coach()}) {
            Horse h = new Horse(Status.getInstance().id, 3, 1, 1);
            h.gear = (Gear) gear;
            barn.animals.add(h);
        }
        Inventory.getInstance().items.clear();
        Inventory.getInstance().addItem(new Sleigh());
        Inventory.getInstance().addItem(new Coach());

        scene.onBackPressed();
        // Back and then the positive button saves and leads to the menu, where continue lists the
        // saves.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MenuActivity menu = Host.next(scene);
        menu.findViewById(R.id.btnContinueGame).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = menu.findViewById(R.id.rvSaves);
        // The list is measured and laid out by hand so a view holder exists at position 0 to
        // click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1280, 720);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.next(menu);

        barn = AnimalManager.getInstance().getBarn(AnimalManager.getInstance().getBarnsByHolderId(house().id).get(0));
        // Barn order survives the reload: index 0 is the sleigh horse and index 1 the coach horse.
        // Exact classes are compared, so gear reloaded as another class would fail.
        assertSame(Sleigh.class, ((Horse) barn.animals.get(0)).gear.getClass());
        assertSame(Coach.class, ((Horse) barn.animals.get(1)).gear.getClass());
        assertEquals(1, count(Sleigh.class));
        assertEquals(1, count(Coach.class));
    }
}
