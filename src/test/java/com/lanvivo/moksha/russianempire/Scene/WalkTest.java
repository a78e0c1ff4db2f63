/*
 * Robolectric tests of the street-and-road scene: walking by holding forward, riding out and
 * stopping a horse, turning around with the compass, side buttons that enter buildings, fields and
 * side roads, and people drawn at a village's exits. The helpers (drawingSurface, waitFor, touch,
 * faceTheWay, mountedHorse) are shared with other tests. drawingSurface must be called again after
 * the player is moved to a new spot, so the engine starts there. Moves run on the engine's own
 * thread, so results are read through waitFor, which idles the main looper between checks.
 */
package com.lanvivo.moksha.russianempire.Scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.GoodServicesActivity;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.InterriorActivity;
import com.lanvivo.moksha.russianempire.InventoryManagement.Saddle;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Moving.LocationManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.ResourceActivity;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.World2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.function.BooleanSupplier;

import WelsaVio.Building;
import WelsaVio.BuildingType;

@RunWith(RobolectricTestRunner.class)
public class WalkTest {

    /** Restarts the engine on a surface whose canvas draws, as Android's does (Robolectric's gives none). */
    static void drawingSurface(SceneActivity scene) throws InterruptedException {
        // Stops the running engine and waits up to 3 seconds for its thread to end, so only one
        // thread draws when the new one starts.
        scene.sceneView.surfaceDestroyed(null);
        scene.sceneView.thread.join(3000);
        // A 1280×720 bitmap canvas; the fake holder hands out this same canvas on every
        // lockCanvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        scene.sceneView.surfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvas;
            }
        });
    }

    /**
     * Up to 750 rounds of running pending main-looper work and sleeping 20 ms, about 15 seconds of
     * sleep in all; the final check after the loop lets a condition met in the last round still
     * pass.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    static void touch(View v, int action) {
        // A one-point event at (5, 5) sent through dispatchTouchEvent, so the view's press and
        // release handling runs, which performClick would not give.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    /** Turns around where the way ahead ends (a one-house hamlet, a village's last house). */
    static void faceTheWay(SceneActivity scene) {
        // Turns only when LocationManager reports no move ahead; otherwise the facing is left as
        // it is.
        if (!LocationManager.getInstance().isMoveAvailable()) scene.btnBackward.performClick();
    }

    static String where() {
        Status s = Status.getInstance();
        // Location, id and position in one string, so a move can be detected by comparing two
        // calls.
        return s.curLocation + " " + s.curId + " " + s.curPosition;
    }

    static Horse mountedHorse() {
        // The horse gets the player's id as owner, a saddle, and a mount change; it goes into
        // freeAnimals before the position update for the player's id, which places it at the
        // player's current spot.
        Horse horse = new Horse(100, 3, 2, 2);
        horse.id_owner = Status.getInstance().id;
        horse.gearUp(new Saddle());
        horse.changeMount();
        AnimalManager.getInstance().freeAnimals.add(horse);
        Status s = Status.getInstance();
        AnimalManager.getInstance().updateAnimalsPositions(s.id, SceneMovingManager.convertLocation(s.curLocation), s.curId, s.curPosition);
        return horse;
    }

    @Test
    public void holdingForwardWalksAndMountedForwardTogglesRiding() throws Exception {
        SceneActivity scene = Host.newGame();
        drawingSurface(scene);
        Status s = Status.getInstance();
        TextView name = scene.findViewById(R.id.tvLocalName);
        String start = name.getText().toString(), here = where();
        faceTheWay(scene);
        touch(scene.btnForward, MotionEvent.ACTION_DOWN);
        // The held button walks until the location name shown changes, which proves the player
        // left the starting place.
        assertTrue(waitFor(() -> !name.getText().toString().equals(start)));
        touch(scene.btnForward, MotionEvent.ACTION_UP);
        assertNotEquals(here, where());

        // Mounted at a village's first house, facing out: the ride goes out onto the road.
        Local local = null;
        // No break: the last local with at least one bound road is taken, and the test needs one
        // to exist.
        for (Local l : DataManager.getInstance().world.locals)
            if (!DataManager.getInstance().world.getBindedRoads(l.id).isEmpty()) local = l;
        // Position 0 is the village's first house; with isReverse true the player faces out toward
        // the road.
        s.setCurPos(Human.Location.Street, 0, local.id);
        s.isReverse = true;
        drawingSurface(scene);
        Horse horse = mountedHorse();
        scene.updateUI(); // the scene's own refresh, as on resume
        assertEquals(scene.getString(R.string.horse_move), scene.btnForward.getText().toString());
        touch(scene.btnForward, MotionEvent.ACTION_DOWN);
        touch(scene.btnForward, MotionEvent.ACTION_UP);
        // Pressing and releasing once starts riding on its own, with no need to hold the button.
        assertTrue(scene.sceneView.autoMoving);
        assertTrue(waitFor(() -> s.curLocation == Human.Location.Road));
        String onRoad = where();
        // Once on the road, the position must keep changing, showing the ride continues past the
        // village.
        assertTrue(waitFor(() -> !onRoad.equals(where())));
        // The horse is still under the rider, so the scene offers to stop and a touch stops the ride.
        String stop = scene.getString(R.string.horse_stay);
        assertTrue(waitFor(() -> stop.equals(scene.btnForward.getText().toString())));
        touch(scene.btnForward, MotionEvent.ACTION_DOWN);
        assertFalse(scene.sceneView.autoMoving);
        assertEquals("the label follows the touch", scene.getString(R.string.horse_move), scene.btnForward.getText().toString());
        // After stopping, the player's converted location, id and position must match the horse's
        // geo fields, so horse and rider end on the same spot.
        assertTrue(waitFor(() -> (SceneMovingManager.convertLocation(s.curLocation) + " " + s.curId + " " + s.curPosition)
                .equals(horse.geo.geoType + " " + horse.geo.geo_id + " " + horse.geo.geo_pos)));
        scene.updateUI();
        scene.findViewById(R.id.btnAnimals).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // feed, dismount
        assertFalse(s.mount);
    }

    @Test
    public void turningAroundSwapsSidesAndCompassPointsHome() {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        Building house = s.buildings.get(0);
        s.curPosition = house.position;
        ImageView compass = scene.findViewById(R.id.ivCompass);
        for (int turn = 0; turn < 2; turn++) {
            boolean reverse = s.isReverse;
            scene.btnBackward.performClick();
            assertEquals(!reverse, s.isReverse);
            // The house is on the left when sideLeft differs from isReverse: sideLeft true with
            // isReverse false gives the left button, and after a turn (isReverse true) the right
            // one.
            boolean left = house.sideLeft != s.isReverse;
            Button toHouse = left ? scene.btnLeft : scene.btnRight;
            assertEquals(scene.getString(R.string.village_manager_go_to_house), toHouse.getText().toString());
            assertEquals(Color.RED, toHouse.getCurrentTextColor());
            assertEquals(left ? R.drawable.compass_left : R.drawable.compass_right,
                    shadowOf(compass.getDrawable()).getCreatedFromResId());
        }
        // Clicking the compass turns it off, and the house button loses its red highlight.
        compass.performClick();
        assertEquals(R.drawable.compass_off, shadowOf(compass.getDrawable()).getCreatedFromResId());
        assertEquals(Color.BLACK, scene.btnLeft.getCurrentTextColor());

        // Scenery on the left of the road stands as wide and as far out as the same on the right.
        Rect left = new DrawingObjectLeft(scene, R.drawable.spruce_w, 2, 100, 0, 200, 200, 1080, 720, 0).getRect(1, 0);
        Rect right = new DrawingObjectRight(scene, R.drawable.spruce_w, 2, 100, 0, 200, 200, 1080, 720, 0).getRect(1, 0);
        assertEquals(right.width(), left.width());
        assertEquals(right.left - 540, 540 - left.right);
    }

    @Test
    public void sideButtonsEnterBuildingsFieldsAndSideRoads() throws Exception {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        World2 world = DataManager.getInstance().world;

        // A building on the left opens its interior.
        Building house = s.buildings.get(0);
        s.curPosition = house.position;
        s.isReverse = !house.sideLeft;
        scene.btnLeft.performClick();
        InterriorActivity inside = Host.next(scene);
        // The interior is started with the house's id as "building_id".
        assertEquals(house.id, inside.getIntent().getIntExtra("building_id", -1));
        assertEquals(scene.getString(R.string.interrior_activity_in_house),
                ((TextView) inside.findViewById(R.id.tvName)).getText().toString());
        inside.findViewById(R.id.btnReturn).performClick();

        // A monk's priory house on the right is named and keeps one sleep action however often he enters.
        Building priory = house;
        // Takes the last non-empty building of the current local other than the house, keeping the
        // house if none is found.
        for (Building b : BuildingManager.getInstance().buildings)
            if (b.local_id == s.curId && b != house && b.type != BuildingType.Empty) priory = b;
        priory.type = BuildingType.PrioryHouse;
        s.ownPosition = Human.Position.Monk;
        s.curPosition = priory.position;
        // isReverse equal to sideLeft makes sideLeft != isReverse false, so the priory stands on
        // the right.
        s.isReverse = priory.sideLeft;
        // Two visits check that entering again does not add a second sleep action to the list.
        for (int visit = 0; visit < 2; visit++) {
            scene.btnRight.performClick();
            assertEquals(scene.getString(R.string.village_manager_go_to_priory_building), scene.btnRight.getText().toString());
            inside = Host.next(scene);
            inside.findViewById(R.id.btnActions).performClick();
            GoodServicesActivity actions = Host.next(inside);
            assertEquals(1, ((ListView) actions.findViewById(R.id.lvList)).getAdapter().getCount());
            actions.finish();
            inside.findViewById(R.id.btnReturn).performClick();
        }

        // A field or forest on the left of the road opens ResourceActivity; a rider's saddle is tinted there.
        mountedHorse();
        Resource res = null;
        for (Resource r : world.resources) {
            // A candidate is kept only if it is the single resource at its road, distance and
            // side; the last such one wins.
            int here = 0; // a spot may hold a field and a forest on one side; take a lone one
            for (Resource o : world.resources)
                if (o.road_id == r.road_id && o.distanceFromId1 == r.distanceFromId1 && o.isLeft == r.isLeft) here++;
            if (here == 1) res = r;
        }
        s.setCurPos(Human.Location.Road, res.distanceFromId1, res.road_id);
        // As with houses, isReverse = !isLeft puts the resource on the left button.
        s.isReverse = !res.isLeft;
        scene.btnLeft.performClick();
        ResourceActivity field = Host.next(scene);
        assertEquals(res.id, field.getIntent().getIntExtra("resource_id", -1));
        ImageView saddle = null;
        ViewGroup layout = field.findViewById(R.id.scene);
        // Finds the saddle among the resource screen's images by the drawable resource it was
        // created from; a color filter on it is the tint.
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i) instanceof ImageView && ((ImageView) layout.getChildAt(i)).getDrawable() != null
                    && shadowOf(((ImageView) layout.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.horse_saddle)
                saddle = (ImageView) layout.getChildAt(i);
        assertNotNull(saddle);
        assertNotNull(saddle.getColorFilter());

        // At the crossroad of a three-road village, the left button takes the side road.
        Local cross = null;
        for (Local l : world.locals)
            if (world.getBindedRoads(l.id).size() == 3) cross = l;
        // Position cross.size is one past the last house (the last is size - 1), where the
        // village's roads meet.
        s.setCurPos(Human.Location.Street, cross.size, cross.id);
        s.isReverse = false;
        scene.btnLeft.performClick();
        assertEquals(Human.Location.Road, s.curLocation);
        // The left button leads onto the third bound road, index 2, and the name then ends with
        // the verst string of a road.
        assertEquals(world.getBindedRoads(cross.id).get(2).id, s.curId);
        assertTrue(((TextView) scene.findViewById(R.id.tvLocalName)).getText().toString()
                .endsWith(scene.getString(R.string.map_manager_verst)));
    }

    @Test
    public void peopleOnTheRoadShowAtBothVillageExits() throws Exception {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        World2 world = DataManager.getInstance().world;
        Local local = null;
        for (Local l : world.locals)
            if (world.getBindedRoads(l.id).size() >= 2) local = l;
        Human walker = null;
        for (Human h : SocialManager.getInstance().people)
            if (h.id != s.id) walker = h;
        for (int exit = 0; exit < 2; exit++) {
            Road road = world.getBindedRoads(local.id).get(exit);
            walker.currentLocation = Human.Location.Road;
            walker.cur_location_id = road.id;
            // The walker is put at the end of the road touching this village: position 0 when the
            // road's first local is this one, otherwise the last position, distance - 1.
            walker.cur_location_pos = road.local1_id == local.id ? 0 : road.distance - 1;
            // Facing out of the village: backwards from its first house, forwards from its last.
            s.setCurPos(Human.Location.Street, exit == 0 ? 0 : local.size - 1, local.id);
            s.isReverse = exit == 0;
            drawingSurface(scene);
            int id = walker.id;
            // Polls the new engine thread's human buffer for the walker's id, meaning the engine
            // has taken that person in for drawing.
            assertTrue(waitFor(() -> {
                NewEngineThread t = scene.sceneView.thread;
                for (int i = 0; i < t.humanBuffer.size(); i++)
                    if (t.humanBuffer.get(i).human_id == id) return true;
                return false;
            }));
        }
    }
}
