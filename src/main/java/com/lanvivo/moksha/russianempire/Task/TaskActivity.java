/*
 * Shows the tutorial tasks in one vertical list. onCreate takes the list that TaskManager's
 * getAllTasks returns, hands it to an AdapterTask and attaches that adapter to the RecyclerView.
 */
package com.lanvivo.moksha.russianempire.Task;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.R;

/**
 * The tutorial tasks: done ones dimmed, the current one opens its message, later ones hidden.
 */
public class TaskActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    AdapterTask mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        mRecyclerView = findViewById(R.id.rvTasks);
        mAdapter = new AdapterTask();
        // The adapter gets its data before it is attached, so the first layout already has rows to
        // show.
        mAdapter.setData(TaskManager.getInstance().getAllTasks());
        // A RecyclerView without a layout manager shows no rows; LinearLayoutManager stacks them
        // vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }
}
