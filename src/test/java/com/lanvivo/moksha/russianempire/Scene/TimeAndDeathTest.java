/*
 * Robolectric tests that drive a new game through sleeping at home and through a forced death,
 * checking the clock, saves, statistics screens and best-day records. The tests change the Status,
 * Nature and StatisticsManager singletons directly, then act through the UI the player would use.
 * homeActions and sleepRow are shared with SicknessTest: a scene from Host.newGame must exist
 * before homeActions is called, and its result feeds sleepRow. Where work can finish after a click
 * returns, WalkTest.waitFor polls the condition while idling the main looper.
 */
package com.lanvivo.moksha.russianempire.Scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.BestDayItem;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirestoreManager;
import com.lanvivo.moksha.russianempire.GoodServicesActivity;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.InterriorActivity;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.StatisticsActivity;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import WelsaVio.Building;

@RunWith(RobolectricTestRunner.class)
public class TimeAndDeathTest {

    /**
     * Compares the root save name of each file DataManager lists for the activity with root, so
     * any dated save of the game (root, "-", day number) counts; an empty list gives false.
     */
    static boolean hasSave(Activity a, String root) {
        for (String name : DataManager.getFilenames(a))
            if (DataManager.getRootSavename(name).equals(root)) return true;
        return false;
    }

    /** The name on the latest status dialog (illness_dialog), or "". */
    public static String shownName() {
        // With no dialog shown yet, or no tvName in it, the result is "" rather than null, so
        // callers can poll with equals.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView tv = d == null ? null : d.findViewById(R.id.tvName);
        return tv == null ? "" : tv.getText().toString();
    }

    /** Enters the player's house from the street in front of it and opens its actions. */
    public static GoodServicesActivity homeActions(SceneActivity scene) {
        // Puts the player at the first house's position on its street.
        Status s = Status.getInstance();
        Building house = s.buildings.get(0);
        s.curPosition = house.position;
        // The scene shows the house on the left when sideLeft differs from isReverse, so isReverse
        // = !sideLeft always gives true: a house on the right side (sideLeft false) is faced with
        // isReverse true and appears on the left.
        s.isReverse = !house.sideLeft;
        scene.btnLeft.performClick();
        InterriorActivity inside = Host.next(scene);
        inside.findViewById(R.id.btnActions).performClick();
        return Host.next(inside);
    }

    /**
     * Scans adapter rows, read as maps, for the one whose "Name" is the sleep action's string; the
     * scan stops only on a match, so the list must contain that row.
     */
    public static int sleepRow(ListView list) {
        int row = 0;
        while (!list.getContext().getString(R.string.building_action_sleep).equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("Name")))
            row++;
        return row;
    }

    @Test
    public void sleepingSpendsHoursAndNewDaysSaveAndRollSeasonAndYear() throws Exception {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        Nature n = Nature.getInstance();
        Building house = s.buildings.get(0);
        int condition = house.condition;
        // Sleeping must happen at home, so the test walks into the house and opens its action list
        // first.
        GoodServicesActivity actions = homeActions(scene);
        ListView list = actions.findViewById(R.id.lvList);
        int row = sleepRow(list), hour = n.hour;
        list.performItemClick(null, row, row);
        assertEquals(hour + 1, n.hour);

        // The last hour of a season's last day: the next sleep starts a new day and season.
        n.day = 6;
        n.hour = 23;
        // The lambda clicks sleep on every poll, so the player keeps sleeping until the season
        // counter reads 1; performItemClick is true only when the list has a click listener.
        assertTrue(WalkTest.waitFor(() -> list.performItemClick(null, row, row) && n.season == 1));
        assertEquals(0, n.day);
        assertEquals(1, StatisticsManager.getInstance().days);
        // A new day takes one point off the house's condition, and the statistics count the day.
        assertEquals(condition - 1, house.condition);
        String root = DataManager.getRootSavename(s.savename);
        // The day's save is named root + "-" + the day number from the start, and it may appear
        // only after the click returns, hence the polling.
        assertTrue(WalkTest.waitFor(() -> DataManager.getFilenames(scene).contains(root + "-" + n.getDayFromBegin())));
        StatisticsActivity stats = Host.next(actions);
        // Crossing from season 0 to 1 opens a "season" summary whose title is the summer string.
        assertEquals("season", stats.getIntent().getStringExtra("type"));
        assertEquals(scene.getString(R.string.stat_activity_summer), ((TextView) stats.findViewById(R.id.tv_new_season)).getText().toString());
        stats.findViewById(R.id.btnStatNext).performClick();
        assertTrue(stats.isFinishing());

        // Season 3's last hour is the last of the year: the next day sets year to 1, and the
        // summary is of type "year", titled with spring as the season wraps around.
        n.season = 3;
        n.day = 6;
        n.hour = 23;
        assertTrue(WalkTest.waitFor(() -> list.performItemClick(null, row, row) && n.year == 1));
        stats = Host.next(actions);
        assertEquals("year", stats.getIntent().getStringExtra("type"));
        assertEquals(scene.getString(R.string.stat_activity_spring), ((TextView) stats.findViewById(R.id.tv_new_season)).getText().toString());
    }

    @Test
    public void deathShowsTheLifeTableSendsRecordsRemovesSavesAndReturnsToMenu() throws Exception {
        SceneActivity scene = Host.newGame();
        // The death is reached by walking, which needs an engine that draws.
        WalkTest.drawingSurface(scene);
        Status s = Status.getInstance();
        DataManager.getInstance().saveData();
        String root = DataManager.getRootSavename(s.savename);
        assertTrue(hasSave(scene, root));
        // Twelve days is the value the best-day record is later found by.
        StatisticsManager.getInstance().days = 12;

        // At life 0 the next hour's step is the last.
        s.life = 0;
        Nature.getInstance().moment = 3;
        WalkTest.faceTheWay(scene);
        WalkTest.touch(scene.btnForward, MotionEvent.ACTION_DOWN);
        String dead = scene.getString(R.string.status_dead);
        // The death shows on the status dialog's name line; the button is held until then, then
        // released.
        assertTrue(WalkTest.waitFor(() -> dead.equals(shownName())));
        WalkTest.touch(scene.btnForward, MotionEvent.ACTION_UP);
        Dialog death = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(death).isCancelable());

        // The statistics screen is started some time after the dialog, so the test polls the
        // scene's next started activity for its class.
        assertTrue(WalkTest.waitFor(() -> shadowOf(scene).peekNextStartedActivity() != null
                && shadowOf(scene).peekNextStartedActivity().getComponent().getClassName().equals(StatisticsActivity.class.getName())));
        StatisticsActivity stats = Host.next(scene);
        assertTrue(stats.getIntent().getBooleanExtra("isEnd", false));
        assertEquals(scene.getString(R.string.stat_activity_dead), ((TextView) stats.findViewById(R.id.tv_new_season)).getText().toString());
        // One table row per entry of the statistics map, and the game's saves are gone by now.
        assertEquals(StatisticsManager.getInstance().toHashMapTable().size(), ((ListView) stats.findViewById(R.id.lv_stats)).getAdapter().getCount());
        assertFalse(hasSave(stats, root));

        ShadowLooper.idleMainLooper();
        BestDayItem best = null;
        for (BestDayItem item : FirestoreManager.getInstance().getBestDaysList().getValue())
            if (item.value == 12) best = item;
        assertEquals(s.name, best.username);
        assertEquals(s.getLevelDiffliculty(), best.level);
        assertTrue(best.isFree);
        // The first call followed by idling lets the records arrive on the main looper before the
        // second call's value is read.
        FirestoreManager.getInstance().getRecords();
        ShadowLooper.idleMainLooper();
        assertFalse(FirestoreManager.getInstance().getRecords().getValue().isEmpty());

        stats.findViewById(R.id.btnStatNext).performClick();
        MenuActivity menu = Host.next(stats);
        // Leaving the end screen opens the menu with the "review" extra set.
        assertTrue(menu.getIntent().getBooleanExtra("review", false));
    }
}
