/*
 * Checks the works list and related work features. Contracts the player has taken appear in the
 * list, the row menu points the compass at one and quits another, and firing an overdue worker
 * from the status screen pays him half. A work-on-manor service must report start, progress and
 * finish with toasts and pay at the end. pick taps a row and chooses an entry from the menu that
 * opens, and agree presses a dialog's positive button. Both run the main looper afterwards so the
 * results are visible to the checks.
 */
package com.lanvivo.moksha.russianempire.Works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Services.WorkOnManor;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.StatusActivity;
import com.lanvivo.moksha.russianempire.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    /** Taps a row of the works list and picks an entry of the menu it opens. */
    static void pick(WorksActivity a, int row, int entry) {
        ListView lv = a.findViewById(R.id.lv_works);
        // The row view is built from the adapter, so the item listener receives a real view.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        // clickOnItem chooses a menu entry by index; these tests use 0 and 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        ShadowLooper.idleMainLooper();
    }

    static void agree() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void takenJobsAreListedCompassPointsAtOneAndThePlayerQuitsAnother() {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        List<InfoWork> offers = new ArrayList<>();
        // This collects the works of every person except the player, in people-list order, and the
        // first two are taken as contracts.
        for (Human h : SocialManager.getInstance().people)
            if (h.id != s.id) offers.addAll(WorkManager.getInstance().getWorksByOwnerId(h.id));
        // Agreeing in a talk, as Employee's last step does.
        WorkManager.getInstance().makeContract(offers.get(0).work_id, s.id, 3, 30);
        WorkManager.getInstance().makeContract(offers.get(1).work_id, s.id, 3, 30);
        // After the second contract, the latest toast must be the agreed message.
        assertEquals(scene.getString(R.string.work_manager_agreed), ShadowToast.getTextOfLatestToast());
        List<WorkContract> mine = WorkManager.getInstance().getAllContractsWithId(s.id);

        scene.findViewById(R.id.btnBackward).performClick();
        View btnWork = scene.findViewById(R.id.btnWork);
        assertEquals(View.VISIBLE, btnWork.getVisibility());
        btnWork.performClick();
        WorksActivity works = Host.next(scene);
        // Two contracts must give two rows, and row 0 must name the owner of the first work.
        assertEquals(2, works.mapWorks.size());
        assertTrue(works.mapWorks.get(0).get("Worker").toString()
                .contains(SocialManager.getInstance().getHumanFullname(offers.get(0).owner_id)));

        // Entry 0 of row 0's menu must make only the first contract the compass target and set
        // that row's image to compass_off.
        pick(works, 0, 0);
        assertTrue(WorkManager.isCompassTarger(mine.get(0)));
        assertFalse(WorkManager.isCompassTarger(mine.get(1)));
        assertEquals(R.drawable.compass_off, works.mapWorks.get(0).get("Image"));

        // Entry 1 of row 1's menu, once confirmed, must end that contract, leaving one contract
        // and one row.
        pick(works, 1, 1);
        agree();
        assertEquals(1, WorkManager.getInstance().getAllContractsWithId(s.id).size());
        assertEquals(1, works.mapWorks.size());
    }

    @Test
    public void firingAnOverdueWorkerFromStatusPaysHimHalf() {
        SceneActivity scene = Host.newGame();
        Status s = Status.getInstance();
        InfoWork farm = null;
        // The farm is the last temporary work the player owns, and the worker is the last person
        // other than the player.
        for (InfoWork w : WorkManager.getInstance().getWorksByOwnerId(s.id))
            if (w.isTemporary) farm = w;
        Human worker = null;
        for (Human h : SocialManager.getInstance().people)
            if (h.id != s.id) worker = h;
        // The contract's price of 60 is the sum the half-pay check below is based on.
        WorkManager.getInstance().makeContract(farm.work_id, worker.id, 3, 60);
        // Two days have passed without the work done.
        WorkManager.getInstance().getContractByWorker(worker.id).over_day = 2;
        // The player's money and the worker's money are recorded before firing.
        int money = Inventory.getInstance().money, wage = worker.inventory.money;

        scene.findViewById(R.id.btnStatus).performClick();
        StatusActivity status = Host.next(scene);
        status.findViewById(R.id.btnWorks).performClick();
        WorksActivity works = Host.next(status);
        // Entry 1 of the only row fires the worker. Half of 60, which is 30, must move from the
        // player to the worker, and the list must become empty.
        pick(works, 0, 1);
        agree();
        assertEquals(money - 30, Inventory.getInstance().money);
        assertEquals(wage + 30, worker.inventory.money);
        assertEquals(0, works.mapWorks.size());
    }

    @Test
    public void workOnAManorShowsItsStartProgressAndFinish() {
        SceneActivity scene = Host.newGame();
        // The service is built with 40 and the player's first building id, and at the end the
        // player must have exactly 40 more money.
        WorkOnManor service = new WorkOnManor(40, Status.getInstance().buildings.get(0).id);
        int money = Inventory.getInstance().money;
        service.make(Status.getInstance(), Inventory.getInstance());
        assertTrue(ShadowToast.showedToast(scene.getString(R.string.work_manager_start_work_on_manor)));
        // Ten calls after the start, each made with stamina at 100, must produce both the 90%
        // progress toast and the finish toast.
        for (int i = 0; i < 10; i++) {
            Status.getInstance().stamina = 100;
            service.make(Status.getInstance(), Inventory.getInstance());
        }
        assertTrue(ShadowToast.showedToast(scene.getString(R.string.work_manager_work_progress) + " 90%"));
        assertTrue(ShadowToast.showedToast(scene.getString(R.string.work_manager_finish_work)));
        assertEquals(money + 40, Inventory.getInstance().money);
    }
}
