/*
 * Full-screen activity that lists every achievement from the achievements.json asset in a vertical
 * RecyclerView, with a divider drawable between rows. The list is loaded once in onCreate through
 * AchievementsManager's static reading and parsing helpers and handed to AchievementAdapter.
 */
package com.lanvivo.moksha.russianempire.Achievements;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.R;

public class ActivityAchievements extends AppCompatActivity {

    AchievementAdapter mAdapter;
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is called below, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_achievements);
        mRecyclerView = findViewById(R.id.rvAchievements);
        mAdapter = new AchievementAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.ic_div_short_3));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Reads and parses the asset on the main thread. If reading fails, the adapter gets an
        // empty list.
        mAdapter.setData(AchievementsManager.parseAchievements(AchievementsManager.getJsonArrayFromStorage(getApplication(), "achievements.json")));
    }
}
