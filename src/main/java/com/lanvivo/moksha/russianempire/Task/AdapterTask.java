/*
 * Shows the task list in a RecyclerView. setData copies the tasks into the adapter's own list, and
 * each row is inflated from item_task and filled by TaskViewHolder with its task and position.
 */
package com.lanvivo.moksha.russianempire.Task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Holders.TaskViewHolder;
import com.lanvivo.moksha.russianempire.R;

import java.util.ArrayList;

public class AdapterTask extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Task> mItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, and that type is the layout id itself, which
        // onCreateViewHolder inflates directly.
        return R.layout.item_task;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder holder1 = (TaskViewHolder) holder;
        holder1.setData(mItems.get(position), position );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        return new TaskViewHolder(v);
    }

    /**
     * The elements are copied into mItems, so later changes to the caller's list do not reach the
     * adapter.
     */
    public void setData(ArrayList<Task> list) {
        mItems.clear();
        mItems.addAll(list);
    }
}
