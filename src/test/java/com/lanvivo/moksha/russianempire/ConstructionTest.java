/*
 * Robolectric test of building a little barn on the player's house through the construction
 * screen. It chooses the project, cancels it, chooses again and adds a hired hand's contract. It
 * then delivers 20 timber and works until the process ends. Finally it checks that one barn was
 * added and still stands after a day passes. choose taps a list row by its constrName, and click
 * taps a button, each idling the main looper.
 */
package com.lanvivo.moksha.russianempire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanvivo.moksha.russianempire.ConstructionManagement.Process;
import com.lanvivo.moksha.russianempire.InventoryManagement.Timber;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Social.Human;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConstructionTest {

    static void choose(ConstructionActivity a, String name) {
        ShadowLooper.idleMainLooper();
        ListView lv = a.findViewById(R.id.constrList);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (name.equals(((Map<?, ?>) lv.getAdapter().getItem(i)).get("constrName"))) {
                lv.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        throw new AssertionError("no " + name);
    }

    static void click(ConstructionActivity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A little barn on the own house: chosen, cancelled, chosen again, wood delivered, worked to the end. */
    @Test
    public void barnIsChosenCancelledSuppliedWorkedAndStands() {
        SceneActivity scene = Host.newGame();
        int house = BarnTest.house().id;
        // Barns are counted first, so the final checks are relative to that count.
        int barns = AnimalManager.getInstance().getBarnsByHolderId(house).size();
        Inventory.getInstance().items.clear();
        // 20 timber go in; after delivery the inventory is expected to be empty.
        for (int i = 0; i < 20; i++) Inventory.getInstance().addItem(new Timber());

        InterriorActivity in = BarnTest.enterHouse(scene);
        in.findViewById(R.id.btnConstruction).performClick();
        ConstructionActivity a = Host.next(in);
        String little = a.getString(R.string.construction_barn_little);
        choose(a, little);
        assertTrue(ConstructionManager.getInstance().isActiveProcess(house));
        click(a, R.id.btnCancel);
        assertFalse(ConstructionManager.getInstance().isActiveProcess(house));
        choose(a, little);
        Process p = ConstructionManager.getInstance().getProcess(house);

        // A hired hand's contract on it makes the works list and the next day ask too
        Human hand = SocialManager.getInstance().people.get(0);
        // Takes the first person in the society list, or the second if the first is the player.
        if (hand.id == Status.getInstance().id) hand = SocialManager.getInstance().people.get(1);
        WorkManager.getInstance().makeContract(p.work_id, hand.id, 10, 30);

        // With no wood delivered, no work can be done yet.
        click(a, R.id.btnWork);
        // Work done stays at 0 while no wood has been delivered.
        assertEquals(0, p.ready_work);

        click(a, R.id.btnResources);
        for (int i = 0; i < 20; i++) {
            ((ListView) a.findViewById(R.id.lvInvRes)).performItemClick(null, 0, 0);
        }
        assertEquals(20, p.ready_wood);
        assertTrue(Inventory.getInstance().items.isEmpty());
        click(a, R.id.btnBack);
        // At most 30 work clicks, stopping as soon as the process is no longer active. Hunger is
        // set to 100 before each click.
        for (int i = 0; i < 30 && ConstructionManager.getInstance().isActiveProcess(house); i++) {
            Status.getInstance().hunger = 100; // the hand works too as days pass
            click(a, R.id.btnWork);
        }
        assertFalse(ConstructionManager.getInstance().isActiveProcess(house));
        assertEquals(barns + 1, AnimalManager.getInstance().getBarnsByHolderId(house).size());

        BarnTest.resume(scene);
        scene.findViewById(R.id.btnWork).performClick();
        // The scene's work button leads elsewhere. Hours are then spent until the clock wraps to
        // 0, so a day passes and the barn count must still be one higher.
        Host.next(scene);
        do {
            Nature.getInstance().spendHour();
        } while (Nature.getInstance().hour != 0);
        assertEquals(barns + 1, AnimalManager.getInstance().getBarnsByHolderId(house).size());
    }
}
