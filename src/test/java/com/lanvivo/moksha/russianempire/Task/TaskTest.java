/*
 * Turns task mode on in a new game, opens the task list from the scene and checks its rows and the
 * first task's message. The RecyclerView is measured and laid out by hand at 1280×720 so that it
 * binds view holders for the positions read. Without the layout, findViewHolderForAdapterPosition
 * would have no holders to return.
 */
package com.lanvivo.moksha.russianempire.Task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void taskModeListsTheTasksAndTheCurrentOneTellsWhatToDo() {
        SceneActivity scene = Host.newGame();
        // Task mode is switched on before the view turns, so the refreshed scene buttons include
        // btnTasks.
        TaskManager.getInstance().taskModeActive = true;
        scene.findViewById(R.id.btnBackward).performClick();
        View btnTasks = scene.findViewById(R.id.btnTasks);
        assertEquals(View.VISIBLE, btnTasks.getVisibility());
        btnTasks.performClick();
        TaskActivity tasks = Host.next(scene);

        RecyclerView rv = tasks.findViewById(R.id.rvTasks);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1280, 720);
        // The list must have one item for each task TaskManager holds.
        assertEquals(TaskManager.getInstance().getAllTasks().size(), rv.getAdapter().getItemCount());
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(tasks.getString(R.string.task_find_house_title),
                ((TextView) first.findViewById(R.id.tvTaskTitle)).getText().toString());
        // Only the first task's row is shown; the row at position 1 must be GONE.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.getVisibility());

        first.performClick();
        // The main looper is run so the dialog opened by the click is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(tasks.getString(R.string.task_find_house_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
