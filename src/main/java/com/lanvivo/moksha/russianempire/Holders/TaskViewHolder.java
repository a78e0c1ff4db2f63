/*
 * Binds one task row by comparing its position with TaskManager's current task. Earlier tasks show
 * dimmed and ignore taps, the current task shows at full opacity and displays its message on tap,
 * and later tasks are hidden.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Task.Task;
import com.lanvivo.moksha.russianempire.Task.TaskManager;

public class TaskViewHolder extends RecyclerView.ViewHolder {

    TextView mTitle;
    private LinearLayout mRoot;

    public TaskViewHolder(View rootView) {
        super(rootView);
        mTitle = rootView.findViewById(R.id.tvTaskTitle);
        mRoot = rootView.findViewById(R.id.rootItem);
    }

    public void setData(Task item, int number) {
        mTitle.setText(item.title);
        // With currentTask 2, number 1 is dimmed, number 2 is active and number 3 is gone.
        if (number < TaskManager.getInstance().currentTask) {
            mRoot.setVisibility(View.VISIBLE);
            mTitle.setAlpha(0.5f);
            // A recycled row may still carry the tap handler it had as the current task, so
            // clearing the listener removes it.
            mRoot.setOnClickListener(null);
        } else if (number == TaskManager.getInstance().currentTask) {
            mRoot.setVisibility(View.VISIBLE);
            mTitle.setAlpha(1.0f);
            mRoot.setOnClickListener(view -> {
                Status.getInstance().showMessage(item.message);
            });
        } else if (number > TaskManager.getInstance().currentTask) {
            mRoot.setVisibility(View.GONE);
        }
    }
}
