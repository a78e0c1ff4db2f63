/*
 * Checks the chain of tutorials in a new game. Closing the moving tutorial with OK brings up the
 * interface tutorial. Turning that one off stops the rest, so the status screen opened next adds
 * no tutorial fragment. The shown helper runs the looper, finds a tutorial fragment by tag and
 * asserts that its dialog is showing.
 */
package com.lanvivo.moksha.russianempire.GuideManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.StatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Pending fragment work runs first. A missing tag gives a NullPointerException, and a dialog
     * that is not showing fails the assertion.
     */
    static Dialog shown(Activity a, String tag) {
        ShadowLooper.idleMainLooper();
        TutorialFragment f = (TutorialFragment) a.getFragmentManager().findFragmentByTag(tag);
        assertTrue(f.getDialog().isShowing());
        return f.getDialog();
    }

    @Test
    public void firstTutorialLeadsToTheNextAndOffStopsThem() {
        SceneActivity scene = Host.newGame();
        Dialog moving = shown(scene, "moving_tutorial");
        moving.findViewById(R.id.tvTutorialOk).performClick();
        assertFalse(moving.isShowing());
        Dialog next = shown(scene, "interface_tutorial");
        // The Off button, unlike OK, is expected to stop all later tutorials.
        next.findViewById(R.id.tvTutorialOff).performClick();
        assertFalse(next.isShowing());

        scene.findViewById(R.id.btnStatus).performClick();
        StatusActivity status = Host.next(scene);
        // Any tutorial of the status screen would be added while the looper runs, so the check for
        // its absence comes after this step.
        ShadowLooper.idleMainLooper();
        assertNull(status.getFragmentManager().findFragmentByTag("status_tutorial"));
    }
}
