/*
 * Shows the player's statistics, either at a change of season or when a life ends, as a two-column
 * list built from the StatisticsManager singleton. onCreate reads the "isEnd" intent extra and
 * picks a title from it or from the current Nature season. It then fills a SimpleAdapter from the
 * counter map and wires the next button to close(). When the life has ended, onCreate also submits
 * best days and achievements to RecordsManager, stores the difficulty level in shared preferences
 * and deletes the save. In that case close() opens MenuActivity with a review flag before
 * finishing.
 */
package com.lanvivo.moksha.russianempire;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.BestsManagement.RecordsManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Utils.AchievsTranslator;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatisticsActivity extends AppCompatActivity {

    /**
     * Set from the "isEnd" extra in onCreate; close() reads it later to decide whether to launch
     * the menu.
     */
    boolean isEnd = false;
    EditText mEditUserName;
    boolean isFull = true; //default true

    /**
     * Finishes this screen; after a death (isEnd) it first starts MenuActivity with the "review"
     * extra set to true, so the next screen is the menu rather than whatever lies below this
     * activity in the back stack.
     */
    void close(){
        if(isEnd){
            Intent intent = new Intent(this.getBaseContext(), MenuActivity.class);
            intent.putExtra("review", true);
            this.startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android refuses
        // window features once content is set; the flags and the hidden action bar then make the
        // screen fullscreen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_statistics);
        // Defaults to false, so a launch without the extra is treated as a change of season.
        isEnd = getIntent().getBooleanExtra("isEnd", false);

        TextView form_title = findViewById(R.id.tv_new_season);
        if(isEnd)
            form_title.setText(this.getString(R.string.stat_activity_dead));
        else {
            // Season 0 is spring, 1 summer and 2 autumn; every other value, including out-of-range
            // ones, falls through to winter.
            if (Nature.getInstance().season == 0)
                form_title.setText(this.getString(R.string.stat_activity_spring));
            else if (Nature.getInstance().season == 1)
                form_title.setText(this.getString(R.string.stat_activity_summer));
            else if (Nature.getInstance().season == 2)
                form_title.setText(this.getString(R.string.stat_activity_autumn));
            else
                form_title.setText(this.getString(R.string.stat_activity_winter));
        }

        final ListView lv_form = findViewById(R.id.lv_stats);
        ArrayList<Map<String, Object>> data = new ArrayList<>();

        if(!this.isFull) {
            Map<String, Object> m;

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_max_money));
            m.put("Value", Inventory.getInstance().formatMoney(StatisticsManager.getInstance().max_money));
            data.add(m);

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_moved_verst));
            m.put("Value", StatisticsManager.getInstance().moved_verst);
            data.add(m);

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_visited_villages));
            m.put("Value", StatisticsManager.getInstance().visited_villages.size());
            data.add(m);

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_spend_money));
            m.put("Value", Inventory.getInstance().formatMoney(StatisticsManager.getInstance().spend_money));
            data.add(m);

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_earn_money));
            m.put("Value", Inventory.getInstance().formatMoney(StatisticsManager.getInstance().earn_money));
            data.add(m);

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_worked_hours));
            m.put("Value", StatisticsManager.getInstance().worked_hours);
            data.add(m);

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_sleep_hours));
            m.put("Value", StatisticsManager.getInstance().sleep_hours);
            data.add(m);

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_eated_items));
            m.put("Value", StatisticsManager.getInstance().eated_items);
            data.add(m);

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_eat_meat));
            m.put("Value", StatisticsManager.getInstance().eat_meat);
            data.add(m);

            m = new HashMap<>();
            m.put("Name", this.getString(R.string.stat_drinked_alco));
            m.put("Value", StatisticsManager.getInstance().drinked_alco);
            data.add(m);
        } else {
            // Each counter key becomes one row under its translated name; HashMap iteration has no
            // fixed order, so the rows do not follow the field order of StatisticsManager.
            HashMap<String, Integer> stats = StatisticsManager.getInstance().toHashMapTable();
            for(final String key: stats.keySet()){
                Map<String, Object> m = new HashMap<>();
                m.put("Name", AchievsTranslator.getAchievName(this, key));
                m.put("Value", stats.get(key));
                data.add(m);
            }
        }

        // Parallel arrays: the value under "Name" goes to tvSkillName and the value under "Value"
        // goes to tvSkillValue, in each row inflated from the skill layout.
        final String[] from = {"Name", "Value"};
        final int[] idViews = {R.id.tvSkillName, R.id.tvSkillValue};

        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.skill, from, idViews);
        lv_form.setAdapter(adapter);

        final Button button = findViewById(R.id.btnStatNext);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                close();
            }
        });

        // End-of-life bookkeeping runs on each creation of this screen with isEnd set, and uses
        // the statistics still held in memory.
        if(isEnd){
            final int level = Status.getInstance().getLevelDiffliculty();
            final String userName = Status.getInstance().name;
            final HashMap<String, Integer> stats = StatisticsManager.getInstance().toHashMapTable();
            // Defaults to true when the preference was never written, in which case false is
            // passed as the flag argument to both record checks below.
            final boolean isFree = SharedPrefs.getBoolean(StatisticsActivity.this, "is_free", true);

            RecordsManager.getInstance().checkBestDays(level, userName, StatisticsManager.getInstance().days, !isFree);
            RecordsManager.getInstance().checkAchievements(stats, StatisticsManager.getInstance().days, !isFree, userName);

            // Remembers the difficulty of the life that just ended under "last_simple_level".
            SharedPrefs.putInt(
                    StatisticsActivity.this,
                    "last_simple_level",
                    Status.getInstance().getLevelDiffliculty());

            RecordsManager.getInstance().checkGlobalAchievementWithDB(this, stats, level);
            // Runs last, after the records and the global check have been given the statistics map
            // built above.
            DataManager.removeAllSaves(this, Status.getInstance().savename);
        }
    }

    void showEditTextDialog(final HashMap<String, Integer> hash) {
        final StatisticsActivity activity = this;
        final int level = Status.getInstance().getLevelDiffliculty();
        final boolean isFree = SharedPrefs.getBoolean(this, "is_free", true);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        mEditUserName = new EditText(this);
        builder.setTitle(getString(R.string.enter_username))
                .setView(mEditUserName)
                .setCancelable(false)
                .setPositiveButton(this.getString(R.string.stat_activity_ready), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String editTextInput = mEditUserName.getText().toString();
                        if(!editTextInput.isEmpty()) {
                            SharedPrefs.putString(activity, "username", editTextInput);
                            RecordsManager.getInstance().checkBestDays(level, editTextInput, StatisticsManager.getInstance().days, !isFree);
                            RecordsManager.getInstance().checkAchievements(hash, StatisticsManager.getInstance().days, !isFree, editTextInput);
                        }
                        dialog.dismiss();
                    }
                });

        builder.show();
    }
}
