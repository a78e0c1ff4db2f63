/*
 * Robolectric tests of the resource screens reached from the scene. own gives the player the first
 * field, or firewood forest, of the world. enter places the player on that resource's road spot
 * and opens the screen for it from the intents the scene starts. The field test harvests into a
 * box, returns to the road, then ploughs and harrows with a horse. The forest test cuts once and
 * checks the wood.
 */
package com.lanvivo.moksha.russianempire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wood;
import com.lanvivo.moksha.russianempire.Resources.Field;
import com.lanvivo.moksha.russianempire.Resources.FieldStatus;
import com.lanvivo.moksha.russianempire.Resources.Forest;
import com.lanvivo.moksha.russianempire.Resources.ForestType;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    /** Walks the player to the resource on its road and enters it through the scene's side button. */
    static ResourceActivity enter(SceneActivity scene, Resource res) {
        // The player is put on the resource's road at its distance, with facing taken from the
        // resource's side, before btnRight is pressed.
        Status.getInstance().setCurPos(Human.Location.Road, res.distanceFromId1, res.road_id);
        Status.getInstance().isReverse = res.isLeft;
        scene.findViewById(R.id.btnRight).performClick();
        // A spot can hold a field and a forest on one side: each gets its screen.
        Intent i;
        // Every started intent is drained. The first whose resource_id matches is started; others
        // for the same spot are skipped, and if none matches the test fails.
        while ((i = Shadows.shadowOf(scene).getNextStartedActivity()) != null)
            if (i.getIntExtra("resource_id", -1) == res.id)
                return Host.start(ResourceActivity.class, i);
        throw new AssertionError("no screen for resource " + res.id);
    }

    /** Gives the player a field, or a firewood forest, of the world's (as buying one would). */
    static Resource own(PlaceType type) {
        for (Resource r : DataManager.getInstance().world.resources) {
            // Any field matches, but a forest matches only with type Firewood. The world's list
            // order decides which one is taken.
            if (r.type == type && (type == PlaceType.Field || ((Forest) r).forestType == ForestType.Firewood)) {
                r.owner_id = Status.getInstance().id;
                // The resource is added only if it is not already in the player's list, so calling
                // own twice adds no duplicate.
                if (!Status.getInstance().resources.contains(r)) Status.getInstance().resources.add(r);
                return r;
            }
        }
        throw new AssertionError("no " + type);
    }

    static void click(ResourceActivity a, int id) {
        View b = a.findViewById(id);
        // A hidden button would still run its listener on performClick, so visibility is asserted
        // first.
        assertEquals(View.VISIBLE, b.getVisibility());
        b.performClick();
    }

    @Test
    public void harvestOpenBoxLeaveThenPloughAndHarrowWithHorse() {
        SceneActivity scene = Host.newGame();
        Field field = (Field) own(PlaceType.Field);
        // A ripe field: the harvest is left in a box at the field.
        field.status = FieldStatus.Ready;
        ResourceActivity a = enter(scene, field);
        // Up to 10 actions, with stamina refilled to 100 before each, until the items button
        // appears. The bound stops the loop if harvesting never ends.
        for (int i = 0; i < 10 && a.findViewById(R.id.btnItems).getVisibility() != View.VISIBLE; i++) {
            Status.getInstance().stamina = 100;
            click(a, R.id.btnAction);
        }
        click(a, R.id.btnItems);
        Intent open = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), open.getComponent().getClassName());
        // The box is the public storage at this field, and the started StorageActivity names its
        // id.
        assertEquals(StoragesManager.getInstance().getPublicStorage(Human.Location.Resource, field.id, 0).id,
                open.getIntExtra("storage_id", -1));
        // Return finishes the screen and puts the player back on the road at the field's distance.
        click(a, R.id.btnReturn);
        assertTrue(a.isFinishing());
        assertEquals(Human.Location.Road, Status.getInstance().curLocation);
        assertEquals(field.distanceFromId1, Status.getInstance().curPosition);

        // Next spring the field is empty; a horse in a plough follows the player.
        field.status = FieldStatus.Empty;
        field.progress = 0;
        // A horse owned by the player, with a wooden plough, set to follow so it is with the
        // player at the field.
        Horse horse = new Horse(100, 3, 2, 3);
        horse.id_owner = Status.getInstance().id;
        horse.gearUp(new WoodenPlow(50));
        horse.geo.command = AnimalCommand.Follow;
        AnimalManager.getInstance().freeAnimals.add(horse);
        a = enter(scene, field);
        // One manual ploughing action takes progress from 0 to 2.
        click(a, R.id.btnAction);
        assertEquals(2, field.progress);
        click(a, R.id.btnFinish);
        assertEquals(FieldStatus.Digged, field.status);
        // The finished stage's target carries over, so one harrowing with the horse sows the field.
        click(a, R.id.btnHorseWork);
        // One harrowing with the horse leaves its stamina at 90 and the field Dragged. The action
        // button is then hidden.
        assertEquals(90, horse.stamina);
        assertEquals(FieldStatus.Dragged, field.status);
        assertTrue(a.findViewById(R.id.btnAction).getVisibility() != View.VISIBLE);
    }

    @Test
    public void cutOwnForestGivesWood() {
        SceneActivity scene = Host.newGame();
        Forest forest = (Forest) own(PlaceType.Forest);
        // Wood count and cut count are read before entering, so each result is checked as a +1
        // change.
        int wood = count(Wood.class);
        int cut = forest.cutted;

        ResourceActivity a = enter(scene, forest);
        click(a, R.id.btnAction);
        assertEquals(cut + 1, forest.cutted);
        assertEquals(wood + 1, count(Wood.class));
        click(a, R.id.btnReturn);
        assertEquals(Human.Location.Road, Status.getInstance().curLocation);
    }

    /**
     * Counts exact class matches only: a subclass of c is not counted.
     */
    static int count(Class<?> c) {
        int n = 0;
        for (Object it : Inventory.getInstance().items) if (it.getClass() == c) n++;
        return n;
    }
}
