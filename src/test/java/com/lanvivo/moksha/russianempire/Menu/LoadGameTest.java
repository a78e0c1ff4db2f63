/*
 * Robolectric tests of the saved-games list behind the menu's continue button. A game is left with
 * a confirmed back press, and the list rows are read for name, day, money and place. A row is then
 * loaded, stepped back a day, loaded again and removed. The singletons Status, Inventory and
 * Nature outlive each activity, so values are cleared before a load; the load then has to bring
 * them back. The second test checks that two save roots, one a prefix of the other, are listed and
 * deleted apart.
 */
package com.lanvivo.moksha.russianempire.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.GameCycle;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.TextFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadGameTest {

    /**
     * Presses the positive button of the newest alert dialog. It then idles the main looper so the
     * work posted by the click has run before the caller asserts.
     */
    static void agree() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Back in the scene, confirmed: the game is saved and the menu opens. */
    static MenuActivity leave(SceneActivity scene) {
        // The back press raises a confirmation dialog, and agree accepts it. The following
        // activity is returned typed as the menu.
        scene.onBackPressed();
        agree();
        return Host.next(scene);
    }

    /**
     * Fails unless the continue button is visible, so at least one save must exist before this is
     * called.
     */
    static RecyclerView saves(MenuActivity menu) {
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnContinueGame).getVisibility());
        NewGameTest.click(menu, R.id.btnContinueGame);
        RecyclerView rv = menu.findViewById(R.id.rvSaves);
        // A RecyclerView creates its view holders only after measure and layout; without these,
        // findViewHolderForAdapterPosition returns null. The exact 1000 by 2000 size leaves room
        // for the rows that are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * The cast throws ClassCastException if the id is not a TextView in the row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void continueListsLoadsStepsBackAndRemoves() throws Exception {
        SceneActivity scene = Host.newGame();
        String name = Status.getInstance().name;
        // 777 is a distinct amount, so the row's money text can only come from this game.
        Inventory.getInstance().money = 777;
        MenuActivity menu = leave(scene);
        View row = saves(menu).findViewHolderForAdapterPosition(0).itemView;
        assertTrue("the row names the player", text(row, R.id.savePosition).endsWith(" " + name));
        assertEquals(menu.getString(R.string.status_activity_day) + " 0", text(row, R.id.saveDays));
        assertEquals(TextFormatter.formatMoneyShort(777), text(row, R.id.saveMoney));
        assertTrue(text(row, R.id.saveLocal).length() > 0);
        // A game still on day 0 shows no step-back icon on its row.
        assertEquals(View.GONE, row.findViewById(R.id.ivUpdateDay).getVisibility());

        // Money and name are blanked before loading, so the asserts below prove the values came
        // from the save and not from singletons left over.
        Inventory.getInstance().money = 0;
        Status.getInstance().name = "";
        row.performClick();
        scene = NewGameTest.scene(menu);
        // A scene opened from a save row carries type 1 in its intent.
        assertEquals(1, scene.getIntent().getIntExtra("type", 0));
        assertEquals(777, Inventory.getInstance().money);
        assertEquals(name, Status.getInstance().name);

        // A day passes and autosaves; wait for the save task before leaving.
        for (int h = 0; h < 24; h++)
            Nature.getInstance().spendHour();
        // SERIAL_EXECUTOR runs its tasks in order. When this latch counts down, the save task
        // queued before it has finished; the test waits at most 20 seconds.
        CountDownLatch saved = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(saved::countDown);
        assertTrue(saved.await(20, TimeUnit.SECONDS));
        menu = leave(scene);
        row = saves(menu).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(menu.getString(R.string.status_activity_day) + " 1", text(row, R.id.saveDays));
        // After confirmation, the step-back icon sets the same row view back to day 0, so the row
        // is rebound in place.
        row.findViewById(R.id.ivUpdateDay).performClick();
        agree();
        assertEquals(menu.getString(R.string.status_activity_day) + " 0", text(row, R.id.saveDays));
        row.performClick();
        NewGameTest.scene(menu);
        // Loading the stepped-back save puts the world clock on day 0.
        assertEquals(0, Nature.getInstance().getDayFromBegin());

        // Removing the only save leaves no file names, and the menu returns to its main page with
        // the new-game button.
        row.findViewById(R.id.ivRemove).performClick();
        agree();
        assertTrue(DataManager.getFilenames(menu).isEmpty());
        assertNotNull("back on the menu", menu.findViewById(R.id.btnNewGame));
    }

    @Test
    public void savename1AndSavename12StayApart() {
        MenuActivity menu = null;
        for (String root : new String[]{"savename12", "savename1"}) {
            SceneActivity scene = Host.newGame();
            Status.getInstance().name = root.equals("savename1") ? "Anna" : "Boris";
            // Each game's save name is its root plus "-0". DataManager is rebound to it so that
            // leave writes under that name.
            Status.getInstance().savename = root + "-0";
            DataManager.getInstance().setContext(scene.getApplication(), Status.getInstance().savename);
            menu = leave(scene);
        }
        RecyclerView rv = saves(menu);
        assertEquals("two games, two rows", 2, rv.getAdapter().getItemCount());
        // Row order is not assumed: whichever position shows Anna is the one clicked.
        for (int i = 0; i < 2; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.savePosition).endsWith("Anna"))
                row.performClick();
        }
        // Anna dies in game savename1: only its saves go.
        SceneActivity scene = NewGameTest.scene(menu);
        assertEquals("savename1-0", Status.getInstance().savename);
        // Ending the life in savename1 has to leave savename12-0 as the only file name; a prefix
        // match would remove both.
        GameCycle.getInstance().finishLife(scene);
        Host.next(scene);
        assertEquals(Collections.singletonList("savename12-0"), DataManager.getFilenames(menu));
    }
}
