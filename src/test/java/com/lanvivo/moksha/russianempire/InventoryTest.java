/*
 * Tests the inventory screen and the storages against the Inventory and StoragesManager
 * singletons. The first test fills the inventory and checks the money, loan and weight texts. It
 * then uses a bread and drops a wool into the public box at the player's spot, and recreates the
 * screen with an item dialog open. The second test checks that boxes of an earlier game are gone,
 * and takes a wool out of a box. It then moves items between the inventory and the house storage
 * until the storage refuses one for being full. It ends by opening the storage screens for a box
 * that does not exist. The helpers tap rows by item class and press buttons of the item dialog.
 */
package com.lanvivo.moksha.russianempire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.InventoryManagement.Coach;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wool;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Storages.PublicStorage;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StorageActivityRecycled;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    /** Taps the list row that shows an item of class c. */
    static void tap(ListView lv, Class<?> c) {
        // Each row is a map whose "Item" holds the item, and only the exact class matches, not a
        // subclass.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (((Map<?, ?>) lv.getAdapter().getItem(i)).get("Item").getClass() == c) {
                lv.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        throw new AssertionError("no row of " + c.getSimpleName());
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row and then a button of the item dialog it opens. */
    static void itemDialog(InventoryActivity a, Class<?> c, int button) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the list ignores taps within a second
        tap((ListView) a.findViewById(R.id.lvInventory), c);
        // The tap is expected to have added the item dialog under this tag.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("item_dialog");
        f.getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void inventoryShowsMoneyLoanWeightUsesAndDrops() {
        SceneActivity scene = Host.newGame();
        Inventory inv = Inventory.getInstance();
        inv.items.clear();
        inv.money = 1250;
        inv.loan = 300;
        inv.addItem(new Bread());
        inv.addItem(new Wool());
        // Starting from 20, the bread is expected to raise hunger to 65, a rise of 45.
        Status.getInstance().hunger = 20;

        scene.findViewById(R.id.btnInventory).performClick();
        InventoryActivity a = Host.next(scene);
        assertTrue(text(a, R.id.tvMoney).endsWith(inv.formatMoney(1250)));
        assertTrue(text(a, R.id.tvLoan).endsWith(inv.formatMoney(300)));
        // max_weight is cast to float so that it prints in float form, such as 50.0 for 50.
        assertTrue(text(a, R.id.tvWeight).startsWith(inv.getWeight() + "/" + (float) Status.getInstance().max_weight));

        itemDialog(a, Bread.class, R.id.btnUse);
        assertEquals(65, Status.getInstance().hunger);
        itemDialog(a, Wool.class, R.id.btnDrop);
        assertTrue(inv.items.isEmpty());
        Status st = Status.getInstance();
        // The dropped wool lands in the public storage at the player's location, id and position.
        assertEquals(Wool.class, StoragesManager.getInstance().getPublicStorage(st.curLocation, st.curId, st.curPosition).items.get(0).getClass());

        // Turned while an item shows, the screen is made anew and the dialog, its item lost, closes.
        inv.addItem(new Bread());
        // The inventory screen is started anew with a bread to tap, instead of being reached from
        // the scene.
        a = Host.start(InventoryActivity.class, new Intent());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tap((ListView) a.findViewById(R.id.lvInventory), Bread.class);
        // Recreating the screen with the dialog open is the rotation case that the comment above
        // describes.
        a.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storagesTakeOutPutInAndRefuseWhenFull() {
        Host.newGame();
        Status st = Status.getInstance();
        // Two wools are thrown at the spot in the first game. After the second new game, every
        // public storage must carry the bonus flag, so none of them came from those throws.
        for (int i = 0; i < 2; i++) StoragesManager.getInstance().throwItem(new Wool(), st.curLocation, st.curId, st.curPosition);
        SceneActivity scene = Host.newGame();
        for (PublicStorage p : StoragesManager.getInstance().publicStorages)
            assertTrue("a box of the last game", p.bonus); // a new game starts without them
        Inventory inv = Inventory.getInstance();
        inv.items.clear();
        StoragesManager.getInstance().throwItem(new Wool(), st.curLocation, st.curId, st.curPosition);
        BarnTest.resume(scene);
        scene.findViewById(R.id.btnItems).performClick();
        StorageActivity box = Host.next(scene);
        assertEquals(scene.getString(R.string.title_box), text(box, R.id.tvStorageKind));
        // Tapping the wool in the box moves it into the emptied inventory and leaves the box at
        // that spot empty.
        tap((ListView) box.findViewById(R.id.lv_storage), Wool.class);
        assertEquals(Wool.class, inv.items.get(0).getClass());
        assertTrue(StoragesManager.getInstance().getPublicStorage(st.curLocation, st.curId, st.curPosition).items.isEmpty());

        inv.addItem(new Coach());
        // The house's first storage is emptied and given one coach, to set up the refusal below.
        Storage stor = StoragesManager.getInstance().getStoragesForBuilding(BarnTest.house().id).get(0);
        stor.items.clear();
        stor.items.add(new Coach());
        InterriorActivity in = BarnTest.enterHouse(scene);
        in.findViewById(R.id.btnStorage).performClick();
        StorageActivity s = Host.next(in);
        ListView lvInv = s.findViewById(R.id.lv_inventary);
        tap(lvInv, Wool.class);
        // The wool goes in beside the coach.
        assertEquals(2, stor.items.size());
        tap(lvInv, Coach.class); // 600 more than the 1000 it holds
        assertEquals(s.getString(R.string.storage_activity_full), ShadowToast.getTextOfLatestToast());
        // The refused coach shows the full toast and stays first in the inventory, and the storage
        // still holds two items.
        assertEquals(2, stor.items.size());
        assertEquals(Coach.class, inv.items.get(0).getClass());
        tap((ListView) s.findViewById(R.id.lv_storage), Wool.class);
        // Taking the wool back out leaves the coach and the wool in the inventory and one coach in
        // the storage.
        assertEquals(2, inv.items.size());
        assertEquals(1, stor.items.size());

        // The screen of a box that is gone closes.
        Intent gone = new Intent().putExtra("storage_id", -1).putExtra("storage_type", "public");
        assertTrue(Host.start(StorageActivity.class, gone).isFinishing());
        assertTrue(Host.start(StorageActivityRecycled.class, gone).isFinishing());
    }
}
