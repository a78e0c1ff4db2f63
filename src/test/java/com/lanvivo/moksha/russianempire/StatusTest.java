/*
 * Opens the status screen of a new game under Robolectric and checks what it lists. It covers
 * condition and character values, an illness brought on by colds, the hidden works button, the
 * shop link and the estate dialog. The value helper reads one key from a row's map. The tap helper
 * clicks a row with a view built by the adapter, so the item listeners get a real row view.
 */
package com.lanvivo.moksha.russianempire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.ShopManagement.ShopActivity;
import com.lanvivo.moksha.russianempire.SicknessManagement.Sickness;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Social.Human;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    /**
     * Reads one key from a row of a ListView whose adapter items are Maps, as the status lists
     * are. An item that is not a Map throws ClassCastException.
     */
    static Object value(StatusActivity a, int list, int row, String key) {
        return ((Map<?, ?>) ((ListView) a.findViewById(list)).getAdapter().getItem(row)).get(key);
    }

    static void tap(ListView lv, int row) {
        // The row index is passed as both the position and the id.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
    }

    @Test
    public void statusShowsConditionIllnessInfoShopAndEstate() {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        // Eight colds in a week bring on an illness.
        for (int i = 0; i < 8; i++) SicknessManager.getInstance().cold(s);
        // The first sickness recorded for the player's id is the one the illness list must show in
        // row 0.
        Sickness cold = SicknessManager.getInstance().getSicknessesById(s.id).get(0);

        scene.findViewById(R.id.btnStatus).performClick();
        StatusActivity a = Host.next(scene);
        // Hunger must sit in row 0 of the condition list and life in row 4, so reordering those
        // rows breaks these checks.
        assertEquals(s.hunger, value(a, R.id.lvCondition, 0, "Value"));
        assertEquals(s.life, value(a, R.id.lvCondition, 4, "Value"));
        assertEquals(s.power, value(a, R.id.lvCharacter, 0, "Value"));
        assertEquals(cold.name, value(a, R.id.lvIllness, 0, "Name"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvIllness).getVisibility());
        // In the state this new game sets up, the works button on the status screen must stay
        // GONE.
        assertEquals(View.GONE, a.findViewById(R.id.btnWorks).getVisibility());

        tap(a.findViewById(R.id.lvIllness), 0);
        assertEquals(cold.getInfo(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        a.findViewById(R.id.shopBtn).performClick();
        // getNextStartedActivity returns and consumes the intent recorded by startActivity, and
        // the shop button must target ShopActivity.
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());

        // The estate lists the house first; a tap points the compass at it.
        a.findViewById(R.id.btnBuildings).performClick();
        AlertDialog estate = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = (ListView) shadowOf(estate).getView();
        // The estate dialog has one row for each building and one for each resource.
        assertEquals(s.buildings.size() + s.resources.size(), rows.getAdapter().getCount());
        tap(rows, 0);
        // Tapping row 0, the player's first building, must leave the compass highlighting that
        // building's id.
        assertTrue(DataManager.getInstance().mCompass.isHighlighted(Human.Location.Building, s.buildings.get(0).id));
    }
}
