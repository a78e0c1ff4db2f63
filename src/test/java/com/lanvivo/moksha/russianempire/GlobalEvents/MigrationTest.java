/*
 * Checks that a bondman who gains a free plot in the player's own local is reported as buying it
 * and not as losing one. The test starts a new game, takes a free empty plot and a peasant, makes
 * the peasant a bondman named Zed in that plot's local, and puts him first in the people list. It
 * then runs migration seasons until his estate changes or 500 seasons pass. Last, it reads the
 * latest alert dialog and checks that the buy message, built with the empty building's name, is
 * there. It also checks that the lost message, built with the local's status, is absent.
 */
package com.lanvivo.moksha.russianempire.GlobalEvents;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Social.Human;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void aPlotGainedInThePlayersLocalIsNotReportedAsALoss() {
        Host.newGame();
        Status s = Status.getInstance();
        // The loop keeps the last free empty plot it finds; if there is none, plot stays null and
        // the next use of it throws a NullPointerException.
        Building plot = null;
        for (Building b : BuildingManager.getInstance().buildings)
            if (b.type == BuildingType.Empty && b.owner_id == -1)
                plot = b;
        // The season's news tell of the plot's local; a bondman there stays and may gain a plot.
        s.local_id = plot.local_id;
        // As with the plot, the last peasant in the list is kept.
        Human h = null;
        for (Human p : SocialManager.getInstance().people)
            if (p.position == Human.Position.Peasant)
                h = p;
        h.local_id = plot.local_id;
        h.position = Human.Position.Bondman;
        h.name = "Zed";
        // First in the list, so nobody takes the plot before his chance in a season.
        SocialManager.getInstance().people.remove(h);
        SocialManager.getInstance().people.add(0, h);
        // The estate size is noted so that the loop stops in the first season that changes it.
        int estate = h.estate.size();
        for (int i = 0; i < 500 && h.estate.size() == estate; i++) {
            // The plot is freed again before each season, so a season in which Zed got nothing
            // leaves it open for the next one.
            plot.owner_id = -1;
            MigrationManager.updateMigrationSeason();
        }
        // The news dialog is shown through the main looper, so the looper is run before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();
        String news = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The local's status is the argument of the lost message that must not appear.
        String flag = DataManager.getInstance().world.getLocalStatus(plot.local_id);
        assertTrue(news, news.contains("Zed " + RuntimeEnvironment.getApplication().getString(R.string.migration_message_buy,
                BuildingManager.getInstance().getBuildingNameByType(BuildingType.Empty))));
        assertFalse(news, news.contains("Zed " + RuntimeEnvironment.getApplication().getString(R.string.migration_message_lost, flag)));
    }
}
