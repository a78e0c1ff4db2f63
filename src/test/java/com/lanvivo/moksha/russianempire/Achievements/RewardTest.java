/*
 * Robolectric test of achievement rewards on the scene. After ten versts, turning back shows the
 * bronze reward dialog, and closing it adds 100 to the money. A second turn shows no new dialog.
 * After ninety more versts, a recreated scene shows the silver reward in a dialog made anew.
 */
package com.lanvivo.moksha.russianempire.Achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    @Test
    public void aMetAchievementShowsItsRewardOnceAndPays() {
        SceneActivity scene = Host.newGame();
        // Ten versts travelled.
        for (int i = 0; i < 10; i++) AchievementsManager.hiddenIncrementVerstMoved();
        // Money is read before the reward, so the check below measures only the payment.
        int money = Inventory.getInstance().money;

        // The dialog is expected after a backward turn, once idling the main looper has run the
        // work the click posted.
        scene.findViewById(R.id.btnBackward).performClick();
        ShadowLooper.idleMainLooper();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals(scene.getString(R.string.name_moved_verst_bronze),
                ((TextView) reward.findViewById(R.id.tvName)).getText().toString());
        reward.findViewById(R.id.btnClose).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(reward.isShowing());
        // The bronze verst reward pays 100: the balance read above plus 100.
        assertEquals(money + 100, Inventory.getInstance().money);

        // Collected: turning again shows it no more.
        scene.findViewById(R.id.btnBackward).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog being the same object shows that the second turn created no new one.
        assertSame(reward, ShadowDialog.getLatestDialog());

        // Turned while the next shows: the scene and the dialog are made anew, the achievement with them.
        for (int i = 0; i < 90; i++) AchievementsManager.hiddenIncrementVerstMoved();
        scene.findViewById(R.id.btnBackward).performClick();
        ShadowLooper.idleMainLooper();
        reward = ShadowDialog.getLatestDialog();
        scene.recreate();
        ShadowLooper.idleMainLooper();
        // The assignment inside assertNotSame compares the dialog from before recreate with the
        // one after, and keeps the new one for the name check below.
        assertNotSame(reward, reward = ShadowDialog.getLatestDialog());
        assertEquals(scene.getString(R.string.name_moved_verst_silver),
                ((TextView) reward.findViewById(R.id.tvName)).getText().toString());
    }
}
