/*
 * Robolectric tests of illnesses caused by cold and by lack of sleep, read from the illness list
 * that StatusActivity shows. illnesses opens that screen from a given activity, collects each
 * row's "Name" and finishes it. The cold test alternates frosty hours with eating bread and counts
 * the cold warnings on the status dialog. The insomnia test sleeps once, then lets five days pass
 * awake.
 */
package com.lanvivo.moksha.russianempire.SicknessManagement;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.lanvivo.moksha.russianempire.GoodServicesActivity;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryActivity;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Scene.TimeAndDeathTest;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.StatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SicknessTest {

    /** The illnesses StatusActivity lists, opened with the status button of `from`. */
    static List<String> illnesses(Activity from) {
        // Each call starts and finishes its own StatusActivity, so it can be called again.
        from.findViewById(R.id.btnStatus).performClick();
        StatusActivity status = Host.next(from);
        ListView list = status.findViewById(R.id.lvIllness);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add((String) ((Map<?, ?>) list.getItemAtPosition(i)).get("Name"));
        status.finish();
        return names;
    }

    @Test
    public void coldWarningComesBackAfterEatingUntilColdnessStarts() {
        SceneActivity scene = Host.newGame();
        // Ten breads cover the loop's ten hours at most, one eaten each hour.
        for (int i = 0; i < 10; i++) Inventory.getInstance().addItem(new Bread());
        scene.findViewById(R.id.btnInventory).performClick();
        InventoryActivity inventory = Host.next(scene);
        ListView items = inventory.findViewById(R.id.lvInventory);
        String cold = scene.getString(R.string.status_cold), coldness = scene.getString(R.string.sickness_coldness_name);
        Status.getInstance().warm = 0;
        int warnings = 0;
        // The loop stops after ten hours or as soon as coldness is listed; each check opens the
        // status screen.
        for (int hour = 0; hour < 10 && !illnesses(scene).contains(coldness); hour++) {
            // An hour passes in hard frost, then the player eats bread.
            Nature.getInstance().temperature = -40;
            Nature.getInstance().spendHour();
            ShadowLooper.idleMainLooper();
            // An hour counts as a warning when the latest status dialog shows the cold status
            // name.
            if (cold.equals(TimeAndDeathTest.shownName())) warnings++;
            int row = 0;
            while (!(((Map<?, ?>) items.getItemAtPosition(row)).get("Item") instanceof Bread)) row++;
            // Moves the main looper's clock on two seconds before the click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            items.performItemClick(null, row, row);
            ShadowLooper.idleMainLooper();
            DialogFragment dialog = (DialogFragment) inventory.getSupportFragmentManager().findFragmentByTag("item_dialog");
            // Eating goes through the item dialog's use button, found by the "item_dialog" tag.
            dialog.getDialog().findViewById(R.id.btnUse).performClick();
            ShadowLooper.idleMainLooper();
        }
        // More than one warning shows that the cold warning came back after eating.
        assertTrue(warnings > 1);
        assertTrue(illnesses(scene).contains(coldness));
    }

    @Test
    public void sleeplessNightsAfterASleptOneBringInsomnia() {
        SceneActivity scene = Host.newGame();
        Nature n = Nature.getInstance();
        // Hour 23 makes this sleep a night's sleep.
        n.hour = 23;
        GoodServicesActivity actions = TimeAndDeathTest.homeActions(scene);
        ListView list = actions.findViewById(R.id.lvList);
        int row = TimeAndDeathTest.sleepRow(list);
        list.performItemClick(null, row, row);
        // Five days and nights pass awake, as the manor's day skip does.
        for (int hour = 0; hour < 5 * 24; hour++) n.spendHourWithoutStatus();
        assertTrue(illnesses(scene).contains(scene.getString(R.string.sickness_insomnia_name)));
    }
}
