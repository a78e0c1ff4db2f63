/*
 * Robolectric test of the records screen. It writes a personal result to the local GlobalStats
 * table and common and long-life results through FirestoreManager. It then opens the screen from
 * the menu and reads each tab's rows as plain text to check what appears where.
 */
package com.lanvivo.moksha.russianempire.BestsManagement;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.DataManagement.GlobalStats;
import com.lanvivo.moksha.russianempire.FirebaseTools.Achievement;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirestoreManager;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /** The texts of a view, depth first. */
    static String texts(View v) {
        // A TextView gives its text plus a space, and nothing inside it is visited. Groups are
        // walked child by child, and any other view adds nothing.
        if (v instanceof TextView)
            return ((TextView) v).getText() + " ";
        String s = "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    static String shown(BestsActivity bests, int button) {
        // A button of 0 reads the tab already shown without clicking. Idling lets the list be
        // refilled before it is read.
        if (button != 0)
            bests.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        ListView lv = bests.findViewById(R.id.lvBests);
        ListAdapter a = lv.getAdapter();
        String s = "";
        for (int i = 0; i < a.getCount(); i++)
            s += texts(a.getView(i, null, lv)) + "|";
        return s;
    }

    @Test
    public void recordsShowPersonalCommonAndLongLifeSplitByPayers() {
        MenuActivity menu = Host.menu();

        // Results of earlier lives: the local table and what Firestore holds.
        HashMap<String, Integer> stats = new HashMap<>();
        stats.put("days", 42);
        new GlobalStats(menu).saveFromStats(stats, 0);
        FirestoreManager fm = FirestoreManager.getInstance();
        // The two long-life results differ in the last argument. The one passed true is expected
        // under btnLongLife and the one passed false under btnFree.
        fm.addBestDays("Ivan", 120, 0, true);
        fm.addBestDays("Pyotr", 80, 0, false);
        Achievement record = new Achievement();
        record.username = "Ivan";
        record.value = 500;
        record.isFree = true;
        record.date = new Date();
        fm.sendRecord("max_money", record);
        // Idling runs the Firestore calls' callbacks before the screen is opened.
        ShadowLooper.idleMainLooper();

        menu.findViewById(R.id.btnResults).performClick();
        BestsActivity bests = Host.next(menu);
        // The first tab shows only the local result, days 42, under its label.
        assertEquals("Days lived 42 |", shown(bests, 0));
        assertEquals("Most money held 500 Ivan |", shown(bests, R.id.btnCommon));
        assertEquals("Ivan 120 |", shown(bests, R.id.btnLongLife));
        assertEquals("Pyotr 80 |", shown(bests, R.id.btnFree));
    }
}
