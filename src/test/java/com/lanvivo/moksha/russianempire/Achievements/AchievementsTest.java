/*
 * Robolectric test of the achievements screen opened from the menu. It records one capital value,
 * then goes from the splash to the menu to the achievements list. It binds every row of that list
 * by hand and checks which steps of the max-capital subject appear, and with what progress text.
 */
package com.lanvivo.moksha.russianempire.Achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Test
    public void eachSubjectShowsHighestDoneAndLowestPending() {
        // The process starts and the capital value is recorded before the splash opens, so the
        // screen reads that value when it builds its list.
        Host.startProcess();
        // 25 roubles held once: the first capital step (20) is done, the second (100) pending.
        AchievementsManager.hiddenCheckMaxCapital(2500);
        SplashActivity splash = Host.start(SplashActivity.class, new Intent());
        // The splash is left by tapping its root layout, which leads to the menu.
        splash.findViewById(R.id.rootLayout).performClick();
        MenuActivity menu = Host.next(splash);
        View button = menu.findViewById(R.id.btnAchievements);
        // The button has to be visible, or the click below would prove nothing.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ActivityAchievements screen = Host.next(menu);

        RecyclerView rv = screen.findViewById(R.id.rvAchievements);
        RecyclerView.Adapter a = rv.getAdapter();
        String shown = "";
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each row is created and bound through the adapter directly, so every position is
            // seen even when off screen. A row without a progress view adds its name only.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            TextView progress = h.itemView.findViewById(R.id.achiev_progress_text);
            shown += ((TextView) h.itemView.findViewById(R.id.achiev_name)).getText()
                    + (progress == null ? "" : " " + progress.getText()) + "|";
        }
        // Six subjects: one pending step each, and the capital's done step besides.
        assertEquals(shown, 7, a.getItemCount());
        // The done step appears as its bare name, and the pending step as its name with
        // held/needed, 25/100. The gold step of the same subject is not listed at all.
        assertTrue(shown, shown.contains(screen.getString(R.string.name_max_capital_bronze) + "|"));
        assertTrue(shown, shown.contains(screen.getString(R.string.name_max_capital_silver) + " 25/100|"));
        assertFalse(shown, shown.contains(screen.getString(R.string.name_max_capital_gold)));
    }
}
