/*
 * Robolectric test that saving from the scene and loading that save gives back the same game.
 * state renders the player's money, place, items, buildings, animals and work contracts, plus
 * every church, as sorted text; the text is compared before saving and after loading. It then
 * checks two things on the loaded game. A new contract gets an id no loaded contract holds, even
 * after a broken contract left a gap. A church still takes a 100 donation.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalGeo;
import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.GoodServicesActivity;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InterriorActivity;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.InfoWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import WelsaVio.Building;
import WelsaVio.BuildingType;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

    /** What the player's game holds: money, items, place, buildings, animals, works, and the churches. */
    static String state() {
        Status s = Status.getInstance();
        List<String> parts = new ArrayList<>();
        parts.add("money " + Inventory.getInstance().money + " at " + s.curLocation + " " + s.curId + " " + s.curPosition);
        // Items are written by simple class name, so an item reloaded as another class changes the
        // text.
        for (Item i : Inventory.getInstance().items) parts.add("item " + i.getClass().getSimpleName());
        for (Building b : s.buildings) parts.add("own " + b.id + " " + b.type);
        for (Animal a : AnimalManager.getInstance().freeAnimals)
            if (a.id_owner == s.id) parts.add("animal " + a.className + " " + a.age + " " + a.geo.geoType + " " + a.geo.geo_id + " " + a.geo.geo_pos);
        for (Animal a : AnimalManager.getInstance().getAnimalsByOwnerId(s.id)) parts.add("barn " + a.className + " " + a.age);
        for (WorkContract c : WorkManager.getInstance().getAllContractsWithId(s.id))
            parts.add("work " + c.work.work_id + " " + c.price + " " + c.term_days);
        for (Building b : BuildingManager.getInstance().buildings)
            if (b.type == BuildingType.Church) parts.add("church " + b.id + " " + b.getClass().getSimpleName() + " " + b.rich);
        // Sorting makes the comparison independent of list order, so only the content counts.
        Collections.sort(parts);
        return String.join("\n", parts);
    }

    @Test
    public void backSavesAndTheSaveLoadsTheSameGameWhereChurchesTakeDonations() throws Exception {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        Inventory.getInstance().money += 500;
        Inventory.getInstance().addItem(new Bread());
        // The player is moved to the last position of the current local, size minus 1.
        s.curPosition = DataManager.getInstance().world.getLocalById(s.curId).size - 1;
        // A player-owned horse is added to the free animals at that village position, so a free
        // animal's place is saved too.
        Horse horse = new Horse(100, 3, 2, 2);
        horse.id_owner = s.id;
        horse.geo = new AnimalGeo(GeoType.Village, s.curId, s.curPosition);
        AnimalManager.getInstance().freeAnimals.add(horse);
        InfoWork job = null;
        for (Human h : SocialManager.getInstance().people)
            for (InfoWork w : WorkManager.getInstance().getWorksByOwnerId(h.id)) job = w;
        // A contract broken before saving leaves a gap in the ids.
        List<WorkContract> contracts = WorkManager.getInstance().contracts;
        Human other = SocialManager.getInstance().people.get(0);
        WorkManager.getInstance().makeContract(job.work_id, other.id, 3, 20);
        // The id of the contract just made is read from the list's end. That contract is broken
        // after a second one is made. If the two got ids 5 and 6, only 6 remains.
        int broken = contracts.get(contracts.size() - 1).id;
        WorkManager.getInstance().makeContract(job.work_id, s.id, 3, 20);
        WorkManager.getInstance().breakContract(broken, false);
        // The snapshot is taken after every change and before saving.
        String before = state();

        scene.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MenuActivity menu = Host.next(scene);
        assertTrue(scene.isFinishing());
        menu.findViewById(R.id.btnContinueGame).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView saves = menu.findViewById(R.id.rvSaves);
        saves.measure(0, 0);
        saves.layout(0, 0, 1280, 720);
        // Here the click goes to the row's rootLayout, not the item view clicked in BarnTest.
        saves.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootLayout).performClick();
        SceneActivity loaded = Host.next(menu);
        assertEquals(before, state());
        // A contract made after loading, on the next day's offers, takes an id that no loaded contract holds.
        do Nature.getInstance().spendHour(); while (Nature.getInstance().hour != 0);
        contracts = WorkManager.getInstance().contracts;
        int count = contracts.size();
        for (Human h : SocialManager.getInstance().people)
            for (InfoWork w : WorkManager.getInstance().getWorksByOwnerId(h.id)) job = w;
        WorkManager.getInstance().makeContract(job.work_id, other.id, 3, 20);
        assertEquals(count + 1, contracts.size());
        // The new contract is the one past count, and its id is compared with every contract that
        // was there before it.
        for (WorkContract c : contracts.subList(0, count))
            assertTrue(c.id != contracts.get(count).id);

        // A church reloads as a church: a donation there takes the money.
        Building church = BuildingManager.getInstance().getLocalBuilding(s.curId, BuildingType.Church);
        for (Building b : BuildingManager.getInstance().buildings)
            if (church == null && b.type == BuildingType.Church) church = b;
        s.setCurPos(Human.Location.Street, church.position, church.local_id);
        s.isReverse = !church.sideLeft;
        // The church is entered with the side button after the same facing setup as
        // BarnTest.enterHouse.
        loaded.findViewById(R.id.btnLeft).performClick();
        InterriorActivity inside = Host.next(loaded);
        inside.findViewById(R.id.btnActions).performClick();
        GoodServicesActivity actions = Host.next(inside);
        ListView list = actions.findViewById(R.id.lvList);
        int money = Inventory.getInstance().money;
        // The last row of the actions list is clicked, and it is expected to cost 100.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertEquals(money - 100, Inventory.getInstance().money);
    }
}
