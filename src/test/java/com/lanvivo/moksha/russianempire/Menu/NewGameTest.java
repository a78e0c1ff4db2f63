/*
 * Robolectric tests of starting a game: picking the position and name, custom map sizes, claiming
 * an owned starter pack, resetting state for a second game, that every owned place is held by its
 * owner, and rebuilding a world from a 19-digit code. The static helpers scene, click, text and
 * roads are also used by LoadGameTest. GlobalSettings keeps its map sizes between games, so
 * defaultMap puts them back after every test. Worlds are compared through their road distances.
 */
package com.lanvivo.moksha.russianempire.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.BarnManagement.Barn;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.ConstructionManagement.Process;
import com.lanvivo.moksha.russianempire.ConstructionManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.ShopManagement.GlobalInventory;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseDecorator;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseManager;
import com.lanvivo.moksha.russianempire.ShopManagement.Purchasable;
import com.lanvivo.moksha.russianempire.ShopManagement.StarterPack;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.WorkContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import WelsaVio.Building;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

    /**
     * Takes the SceneActivity started from the menu and passes the first child of sceneViewLayout,
     * cast to SurfaceView, to Host.surfaceUp. It then idles so the scene's posted work has run
     * before any checks.
     */
    static SceneActivity scene(MenuActivity menu) {
        SceneActivity scene = Host.next(menu);
        Host.surfaceUp((SurfaceView) ((ViewGroup) scene.findViewById(R.id.sceneViewLayout)).getChildAt(0));
        ShadowLooper.idleMainLooper();
        return scene;
    }

    static void click(MenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(MenuActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    /** The world's roads come from its seed alone: equal lists, the same map. */
    static List<Integer> roads() {
        // Maps each road of the current world to its distance, in list order, so two worlds can be
        // compared with equals.
        return DataManager.getInstance().world.roads.stream().map(r -> r.distance).collect(Collectors.toList());
    }

    static void rename(MenuActivity menu, String name) {
        click(menu, R.id.btnChangeName);
        // btnChangeName puts a CharacterFragment in frag_root. Its name field is filled in
        // directly, then the dialog's positive button is pressed.
        CharacterFragment f = (CharacterFragment) menu.getSupportFragmentManager().findFragmentById(R.id.frag_root);
        f.mEditUserName.setText(name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void defaultMap() {
        // Map sizes stay set for later games; each test starts from the game's defaults.
        GlobalSettings g = GlobalSettings.getInstance();
        // LOCAL_CENTERS 10 is the value that customMapSizesMakeTheWorld reads as the stored center
        // count.
        g.MAX_VILLAGE_SIZE = 15;
        g.MIN_ROAD_SIZE = 6;
        g.MAX_ROAD_SIZE = 14;
        g.MAX_LOCALS_SIZE = 25;
        g.LOCAL_CENTERS = 10;
    }

    @Test
    public void newGameTakesTheNameAndPosition() {
        MenuActivity menu = Host.menu();
        click(menu, R.id.btnNewGame);
        // The default position is peasant. Left goes to poor and then gentleman, and right goes
        // back to poor.
        assertEquals(menu.getString(R.string.fragment_dif_peasant), text(menu, R.id.tvPosition));
        click(menu, R.id.btnPositionLeft);
        assertEquals(menu.getString(R.string.fragment_dif_poor), text(menu, R.id.tvPosition));
        click(menu, R.id.btnPositionLeft);
        assertEquals(menu.getString(R.string.fragment_dif_gentleman), text(menu, R.id.tvPosition));
        click(menu, R.id.btnPositionRight);
        assertEquals(menu.getString(R.string.fragment_dif_poor), text(menu, R.id.tvPosition));

        String old = text(menu, R.id.tvName);
        // Confirming an empty name leaves the shown name unchanged.
        rename(menu, "");
        assertEquals("an empty name keeps the old one", old, text(menu, R.id.tvName));
        rename(menu, "Ivan");
        assertEquals("Ivan", text(menu, R.id.tvName));

        click(menu, R.id.btnStart);
        SceneActivity scene = scene(menu);
        // Starting as poor gives the scene a difficulty extra of 1.
        assertEquals(1, scene.getIntent().getIntExtra("difficulty", 0));
        Status st = Status.getInstance();
        assertEquals("Ivan", st.name);
        // A poor peasant has no land.
        assertEquals(Human.Position.Peasant, st.ownPosition);
        assertTrue(st.resources.isEmpty());
        assertNotNull(DataManager.getInstance().world.getLocalById(st.local_id));
        // The player starts on the street of their home local, so curId equals local_id.
        assertEquals(Human.Location.Street, st.curLocation);
        assertEquals(st.local_id, st.curId);
    }

    @Test
    public void customMapSizesMakeTheWorld() {
        MenuActivity menu = Host.menu();
        click(menu, R.id.btnNewGame);
        click(menu, R.id.btnChooseMap);
        // The center bar shows 10, read from GlobalSettings.LOCAL_CENTERS.
        assertEquals("the stored centers", 10, ((SeekBar) menu.findViewById(R.id.sbCenterCount)).getProgress());
        click(menu, R.id.btnReturn);
        // After return the map page is gone. Reopening it leaves LOCAL_CENTERS unchanged, because
        // it is only set when a game starts.
        assertNull(menu.findViewById(R.id.sbMapSize));
        click(menu, R.id.btnChooseMap);
        assertEquals(10, GlobalSettings.getInstance().LOCAL_CENTERS);
        ((SeekBar) menu.findViewById(R.id.sbMapSize)).setProgress(5);
        ((SeekBar) menu.findViewById(R.id.sbRoadsMax)).setProgress(9);
        ((SeekBar) menu.findViewById(R.id.sbRoadsMin)).setProgress(2);
        ((SeekBar) menu.findViewById(R.id.sbCenterCount)).setProgress(4);
        // The bars were set to size 5, roads 2 to 9 and centers 4 before starting.
        click(menu, R.id.startGame);
        scene(menu);
        // Map progress 5 yields 8 locals, and the world is built with exactly 8.
        assertEquals(8, GlobalSettings.getInstance().MAX_LOCALS_SIZE);
        // PUBLIC_SEED digits 10 and 11 hold the center count: progress 4 gives "04". This matches
        // the layout in aNineteenDigitCodeRebuildsItsWorld, where the five two-digit settings
        // follow the leading "36".
        assertEquals("the world's code holds the centers", "04",
                String.valueOf(GlobalSettings.getInstance().PUBLIC_SEED).substring(10, 12));
        assertEquals(8, DataManager.getInstance().world.locals.size());
        // Road bars set to min 2 and max 9 give every distance d the bounds 3 <= d < 9.
        for (int d : roads())
            assertTrue("road " + d, d >= 3 && d < 9);
    }

    @Test
    public void anOwnedStarterPackIsAskedForAndGiven() {
        MenuActivity menu = Host.menu();
        click(menu, R.id.btnNewGame);
        // Unpaid billing owns nothing; own the cows pack the way its purchase stores it.
        assertTrue(GlobalInventory.getInstance().getStartetPacksList().isEmpty());
        // The first pack whose sku starts with sku_starterpack_cows. get() throws if there is
        // none.
        PurchaseDecorator pack = PurchaseManager.getInstance(menu).getStarterPacks().stream()
                .filter(p -> p.sku_id.startsWith("sku_starterpack_cows")).findFirst().get();
        GlobalInventory.getInstance().addStarterPackToInventory(menu, pack);
        click(menu, R.id.btnStart);
        // Start does not open the scene while a pack is owned: a dialog asks first. Its positive
        // button leads to a list where item 0 is picked.
        assertNull(shadowOf(menu).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        scene(menu);
        // The 5 cows go to the barn and the 1000 corn, too heavy to carry, mostly to storage.
        List<Object> owned = new ArrayList<>(Inventory.getInstance().items);
        AnimalManager.getInstance().barns.forEach(b -> owned.addAll(b.animals));
        StoragesManager.getInstance().storagesBuildings.forEach(s -> owned.addAll(s.items));
        // Each object of the pack must appear exactly once by identity (==): not lost, and not
        // given twice.
        for (Purchasable given : ((StarterPack) pack.product).getAllObjects())
            assertEquals("given once: " + given, 1, owned.stream().filter(o -> o == given).count());
        // Using the pack removes it from the global inventory.
        assertTrue("the pack is used up", GlobalInventory.getInstance().getStartetPacksList().isEmpty());
    }

    @Test
    public void aSecondNewGameStartsFresh() {
        // The first game's save name and roads are kept, and nonzero loan, term, hours, a barn, a
        // contract, a process and a mount are set in the singletons.
        Host.newGame();
        String save = Status.getInstance().savename;
        List<Integer> world = roads();
        Inventory.getInstance().loan = 500;
        Inventory.getInstance().loan_term = 5;
        StatisticsManager.getInstance().worked_hours = 9;
        Barn barn = AnimalManager.getInstance().addNewBarn(Status.getInstance().id, null);
        WorkManager.getInstance().contracts.add(new WorkContract());
        ConstructionManager.getInstance().activeProcesses.add(new Process(null, 0, 0));
        Status.getInstance().mount = true;

        // The second newGame has to clear all of these and build a new world under a new save
        // name.
        Host.newGame();
        assertTrue(WorkManager.getInstance().contracts.isEmpty());
        assertTrue(ConstructionManager.getInstance().activeProcesses.isEmpty());
        assertFalse(Status.getInstance().mount);
        assertEquals(0, Inventory.getInstance().loan);
        assertEquals(0, Inventory.getInstance().loan_term);
        assertEquals(0, StatisticsManager.getInstance().worked_hours);
        assertFalse(AnimalManager.getInstance().barns.contains(barn));
        assertNotEquals("a new world", world, roads());
        assertNotEquals(save, Status.getInstance().savename);
    }

    /**
     * For the player, checks Status buildings and resources. For any other owner, checks the
     * estate and resources of the Human found by id. An unknown id gives false.
     */
    static boolean held(int owner, Object place) {
        Status st = Status.getInstance();
        if (owner == st.id)
            return st.buildings.contains(place) || st.resources.contains(place);
        Human h = SocialManager.getInstance().getHumanById(owner);
        return h != null && (h.estate.contains(place) || h.resources.contains(place));
    }

    @Test
    public void everyOwnedPlaceIsHeldByItsOwner() {
        Host.newGame();
        // owner_id -1 counts as unowned and is skipped. Any other owner must list the building or
        // resource among its own.
        for (Building b : BuildingManager.getInstance().buildings)
            assertTrue(b.type + " " + b.id + " of " + b.owner_id, b.owner_id == -1 || held(b.owner_id, b));
        for (Resource r : DataManager.getInstance().world.resources)
            assertTrue(r.type + " " + r.id + " of " + r.owner_id, r.owner_id == -1 || held(r.owner_id, r));
    }

    /**
     * Opens the seed field on a new menu, types the code, starts, and returns the new world's road
     * distances.
     */
    static List<Integer> seedGame(String code) {
        MenuActivity menu = Host.menu();
        menu.showSeed();
        ShadowLooper.idleMainLooper();
        ((EditText) menu.findViewById(R.id.etSeed)).setText(code);
        click(menu, R.id.btnStart);
        scene(menu);
        return roads();
    }

    @Test
    public void aNineteenDigitCodeRebuildsItsWorld() {
        // The world of private seed 12345 under these settings has this public code.
        List<Integer> world = seedGame("12345");
        GlobalSettings g = GlobalSettings.getInstance();
        // With the defaults set in defaultMap (15, 6, 14, 25, 10), the format gives "36" + "15" +
        // "06" + "14" + "25" + "10" + "1234563", which is 19 digits.
        String code = String.format("36%02d%02d%02d%02d%02d1234563", g.MAX_VILLAGE_SIZE, g.MIN_ROAD_SIZE,
                g.MAX_ROAD_SIZE, g.MAX_LOCALS_SIZE, g.LOCAL_CENTERS);
        assertEquals(19, code.length());
        // The same code must rebuild the same roads.
        assertEquals(world, seedGame(code));
        // A 19-digit code starting with 36 is below Long.MAX_VALUE, so parseLong succeeds, and
        // PUBLIC_SEED must hold it unchanged.
        assertEquals(Long.parseLong(code), g.PUBLIC_SEED);
    }
}
