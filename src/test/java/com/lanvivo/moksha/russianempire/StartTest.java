/*
 * Checks under Robolectric that the menu activity returned by Host.menu contains each of its seven
 * main buttons and shows every one of them as visible.
 */
package com.lanvivo.moksha.russianempire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashTapOpensMenuWithItsButtons() {
        MenuActivity menu = Host.menu();
        // These are the seven ids the loop checks. Each must exist in the menu's layout and be
        // VISIBLE, so removing or hiding any of them fails the test.
        int[] buttons = {R.id.btnNewGame, R.id.btnResults, R.id.btnShop, R.id.btnHelp, R.id.btnSupport,
                R.id.btnPolitics, R.id.btnProblemSave};
        for (int id : buttons) {
            View b = menu.findViewById(id);
            assertNotNull(b);
            assertEquals(View.VISIBLE, b.getVisibility());
        }
    }
}
