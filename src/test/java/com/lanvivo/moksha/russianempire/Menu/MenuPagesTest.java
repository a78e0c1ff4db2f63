/*
 * Robolectric tests of the menu's side pages: help topics, the support report, the save-problems
 * page and the review flow after a negative answer. Each test starts from Host.menu, clicks
 * through with a helper that idles the main looper, and checks the way back by finding btnNewGame
 * again. The review test swaps in a SecurityManager, so that System.exit calls are counted instead
 * of ending the test JVM.
 */
package com.lanvivo.moksha.russianempire.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.UserManagement.ReviewActivity;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    /**
     * Idling after the click lets fragment changes and posted work finish before the next
     * findViewById.
     */
    static void click(MenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void helpTopicsOpenWithTextAndPicturesAndReturn() {
        MenuActivity menu = Host.menu();
        click(menu, R.id.btnHelp);
        // Seventeen help topic buttons, each opened and left in turn.
        int[] topics = {R.id.btn_moving, R.id.btn_interface, R.id.btn_compass, R.id.btn_horse, R.id.btn_interrior,
                R.id.btn_barn, R.id.btn_talk, R.id.btn_market, R.id.btn_sickness, R.id.btn_estate, R.id.btn_home,
                R.id.btn_status, R.id.btn_field, R.id.btn_wheat, R.id.btn_timber, R.id.btn_buisness,
                R.id.btn_construction};
        // Texts are collected into a set: if two topics shared a text, the set would be smaller
        // than the topic array and the count assert would fail.
        Set<String> texts = new HashSet<>();
        for (int id : topics) {
            click(menu, id);
            TextView text = menu.findViewById(R.id.tvTutorial1);
            texts.add(text.getText().toString());
            ImageView picture = menu.findViewById(R.id.ivTutorial1);
            // A topic may hide its picture, so a drawable is required only where the picture is
            // shown.
            if (picture.getVisibility() == View.VISIBLE)
                assertNotNull(picture.getDrawable());
            // btnBack returns from a topic to the list, shown by btn_moving being found again.
            // btn_back, a different id, leaves help for the menu.
            click(menu, R.id.btnBack);
            assertNotNull(menu.findViewById(R.id.btn_moving));
        }
        assertEquals("each topic its own text", topics.length, texts.size());
        assertFalse(texts.contains(""));
        click(menu, R.id.btn_back);
        assertNotNull(menu.findViewById(R.id.btnNewGame));
    }

    @Test
    public void supportSendsTheReportToAMailChooser() {
        MenuActivity menu = Host.menu();
        click(menu, R.id.btnSupport);
        // An empty report is sent as it is: the code has no check.
        click(menu, R.id.btnSend);
        // getNextStartedActivity removes the intent it returns, so the second send below reads the
        // second chooser, not the first.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        ((EditText) menu.findViewById(R.id.etReport)).setText("Crash");
        click(menu, R.id.btnSend);
        // The chooser wraps the mail intent in EXTRA_INTENT. Its mailto data carries subject
        // Report and the typed text as body; only the prefix up to "to=" is checked.
        Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:?subject=Report&body=Crash&to="));
        click(menu, R.id.btnMenu);
        assertNotNull(menu.findViewById(R.id.btnNewGame));
    }

    @Test
    public void saveProblemsPageReturnsToMenu() {
        MenuActivity menu = Host.menu();
        click(menu, R.id.btnProblemSave);
        assertTrue(((TextView) menu.findViewById(R.id.tvProblem)).getText().length() > 0);
        click(menu, R.id.btnMenu);
        assertNotNull(menu.findViewById(R.id.btnNewGame));
    }

    @Test
    public void negativeReviewOpensReasonsThatEachLogAndClose() {
        Host.startProcess();
        // The preference is written before the menu starts, so it is already in place when the
        // menu reads it.
        SharedPrefs.putBoolean(RuntimeEnvironment.getApplication(), "under_age_pref", true);
        // With the review extra set, the menu opens with a dialog. Its negative button finishes
        // the menu and starts ReviewActivity.
        MenuActivity menu = Host.start(MenuActivity.class, new Intent().putExtra("review", true));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(menu.isFinishing());
        ReviewActivity review = Host.next(menu);
        // Started with "exit", a reason ends the process: System.exit is caught here.
        SecurityManager old = System.getSecurityManager();
        int[] exits = {0};
        // checkPermission allows everything, including the later setSecurityManager call.
        // checkExit counts each exit and throws, so System.exit returns control here as a
        // SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits[0]++;
                throw new SecurityException("exit");
            }
        });
        // Eight reasons. Each must reach System.exit once, so the count must equal the array
        // length; a reason that does not exit leaves it short.
        int[] reasons = {R.id.btn_graphics, R.id.btn_no_reason, R.id.btn_ads, R.id.btn_easy, R.id.btn_hard,
                R.id.btn_boring, R.id.btn_translation, R.id.btn_other};
        try {
            for (int id : reasons) {
                // The SecurityException thrown by checkExit is swallowed, so the loop goes on to
                // the next reason.
                try {
                    review.findViewById(id).performClick();
                } catch (SecurityException expected) {
                }
            }
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals(reasons.length, exits[0]);
    }
}
