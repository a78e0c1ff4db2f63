/*
 * Builds a full-screen summary of the player character from shared singletons. It shows two lists
 * of numeric stats read from Status, a list of the player's sicknesses fetched from
 * SicknessManager by the status id, and one text line for season, time of day, weekday and
 * temperature read from Nature. Every list uses a SimpleAdapter over row maps whose keys are bound
 * to view ids in a row layout. The sickness list is kept in a field so the item-click listener can
 * turn a tapped position back into a Sickness and show its info in a dialog. After the views are
 * filled, onCreate may load an interstitial ad, starts a tutorial chosen by whether any sickness
 * exists, and hides the buildings and works buttons when they would have nothing to open.
 */
package com.lanvivo.moksha.russianempire;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GuideManager.TutorialManager;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.ShopManagement.ShopActivity;
import com.lanvivo.moksha.russianempire.SicknessManagement.Sickness;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.EstateView;
import com.lanvivo.moksha.russianempire.Works.WorksActivity;
import com.lanvivo.moksha.russianempire.Yandex.YandexInterstitial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatusActivity extends AppCompatActivity {

    /**
     * Created on every onCreate, but loaded and shown only when the remote config flag, the ads
     * setting and the agreement preference all allow it.
     */
    YandexInterstitial mInterstitial;

    /**
     * Filled once in onCreate; its order is the row order of the illness list, so illnessListener
     * can index it directly by row position.
     */
    ArrayList<Sickness> playerSicknesses;

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Dispatches on view id: the buildings button opens the estate view, the works button starts
     * WorksActivity, and any other view does nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btnBuildings) {
            EstateView.show(this);
        } else if (v.getId() == R.id.btnWorks) {
            startActivity(new Intent(this, WorksActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or Android throws; together with
        // the full-screen flag and the hidden action bar it leaves the screen without a title
        // area.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_status);


        Status player_status = Status.getInstance();

        ListView listView = (ListView) findViewById(R.id.lvCondition);

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> m;
        // Shared by both stat lists: each row map holds "Name" and "Value", and SimpleAdapter
        // copies them into tvSkillName and tvSkillValue of the skill row layout.
        String[] from = {"Name", "Value"};
        int[] to = {R.id.tvSkillName, R.id.tvSkillValue};

        TextView illnessTitle = findViewById(R.id.tvIllness);

        // Condition rows are added in a fixed order: hunger, warm, stamina, pepiness, then life
        // shown under the health label.
        m = new HashMap<String, Object>();
        m.put("Name", getString(R.string.status_activity_hunger));
        m.put("Value", player_status.hunger);
        data.add(m);

        m = new HashMap<String, Object>();
        m.put("Name", getString(R.string.status_activity_warm));
        m.put("Value", player_status.warm);
        data.add(m);

        m = new HashMap<String, Object>();
        m.put("Name", getString(R.string.status_activity_stamina));
        m.put("Value", player_status.stamina);
        data.add(m);

        m = new HashMap<String, Object>();
        m.put("Name", getString(R.string.status_activity_pepiness));
        m.put("Value", player_status.pepiness);
        data.add(m);

        m = new HashMap<String, Object>();
        m.put("Name", getString(R.string.status_activity_health));
        m.put("Value", player_status.life);
        data.add(m);


        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.skill,
                from,
                to);

        listView.setAdapter(adapter);

        ListView listView2 = (ListView) findViewById(R.id.lvCharacter);

        ArrayList<Map<String, Object>> data2 = new ArrayList<Map<String, Object>>();
        Map<String, Object> m2;

        // The character list reuses the same from/to arrays and row layout, with power first and
        // speed second.
        m2 = new HashMap<String, Object>();
        m2.put("Name", getString(R.string.status_activity_power));
        m2.put("Value", player_status.power);
        data2.add(m2);

        m2 = new HashMap<String, Object>();
        m2.put("Name", getString(R.string.status_activity_speed));
        m2.put("Value", player_status.speed);
        data2.add(m2);


        SimpleAdapter adapter2 = new SimpleAdapter(this, data2, R.layout.skill,
                from,
                to);

        listView2.setAdapter(adapter2);

        ListView listIllnesses = findViewById(R.id.lvIllness);
        ArrayList<Map<String, Object>> dataIllnesses = new ArrayList<Map<String, Object>>();
        Map<String, Object> mIllness;
        String[] fromIllness = {"Name"};
        int[] toIllness = {R.id.illness_name};

        // Sicknesses are looked up by the player's status id, not passed in through the intent.
        playerSicknesses = SicknessManager.getInstance().getSicknessesById(player_status.id);

        for (Sickness sickness : playerSicknesses) {
            mIllness = new HashMap<String, Object>();
            mIllness.put("Name", sickness.name);
            dataIllnesses.add(mIllness);
        }


        SimpleAdapter adapterIllness = new SimpleAdapter(this, dataIllnesses, R.layout.illness_item,
                fromIllness, toIllness);

        listIllnesses.setAdapter(adapterIllness);
        // The listener is an instance field, so it is already initialised when onCreate runs.
        listIllnesses.setOnItemClickListener(illnessListener);

        // The illness heading appears only when at least one sickness row exists, so an empty list
        // leaves no orphaned title.
        if (dataIllnesses.size() > 0) {
            illnessTitle.setVisibility(View.VISIBLE);
        } else {
            illnessTitle.setVisibility(View.GONE);
        }

        Button shopBtn = (Button) findViewById(R.id.shopBtn);
        shopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ShopActivity.class);
                intent.putExtra("full", 0);
                startActivity(intent);
            }
        });

        TextView dateTextView = (TextView) findViewById(R.id.tvSeason);
        Nature player_nature = Nature.getInstance();
        String weatherString = "";
        // Season codes 0 to 3 map to spring, summer, autumn and winter; any other value adds
        // nothing, and the text then begins with the line break.
        if (player_nature.season == 0) {
            weatherString += getString(R.string.status_activity_spring);
        }
        if (player_nature.season == 1) {
            weatherString += getString(R.string.status_activity_summer);
        }
        if (player_nature.season == 2) {
            weatherString += getString(R.string.status_activity_autumn);
        }
        if (player_nature.season == 3) {
            weatherString += getString(R.string.status_activity_winter);
        }

        weatherString += "\n";

        // Hour bands: below 6 is night, 6 to 11 morning, 12 to 17 day, 18 and up evening; for
        // example hour 14 falls through to day.
        if (player_nature.hour < 6) {
            weatherString += getString(R.string.status_activity_night);
        } else if (player_nature.hour < 12) {
            weatherString += getString(R.string.status_activity_morning);
        } else if (player_nature.hour < 18) {
            weatherString += getString(R.string.status_activity_day);
        } else {
            weatherString += getString(R.string.status_activity_evening);
        }
        weatherString += " ";

        // Day codes 0 to 6 run Monday to Sunday; a value outside that range adds no weekday,
        // leaving two spaces in a row.
        if (player_nature.day == 0) {
            weatherString += getString(R.string.status_activity_monday);
        }
        if (player_nature.day == 1) {
            weatherString += getString(R.string.status_activity_tuesday);
        }
        if (player_nature.day == 2) {
            weatherString += getString(R.string.status_activity_wednesday);
        }
        if (player_nature.day == 3) {
            weatherString += getString(R.string.status_activity_thursday);
        }
        if (player_nature.day == 4) {
            weatherString += getString(R.string.status_activity_friday);
        }
        if (player_nature.day == 5) {
            weatherString += getString(R.string.status_activity_saturday);
        }
        if (player_nature.day == 6) {
            weatherString += getString(R.string.status_activity_sunday);
        }

        weatherString += " ";

        // Only positive temperatures get an explicit plus sign, since negatives already carry a
        // minus: 5 becomes "+5°", -3 becomes "-3°", and 0 becomes "0°".
        weatherString += (player_status.getTemperature() > 0 ? "+" : "") + String.valueOf(player_status.getTemperature()) + "°";

        dateTextView.setText(weatherString);

        mInterstitial = new YandexInterstitial(this);

        if (FirebaseRemoteConfigManager.getInstance().getInterstitialInGame() && !Config.isAdsDeactivated(this) && AgeDialog.isUserAgreementDialogPref(this)) {
            mInterstitial.loadAdWithShow(this);
        }

        // A sickness tutorial takes the place of the general status tutorial whenever the player
        // has any sickness.
        if (playerSicknesses.size() > 0) {
            TutorialManager.getInstance().showSicknessTutorial(this);
        } else {
            TutorialManager.getInstance().showStatusTutorial(this);
        }

        FrameLayout dialogBg = findViewById(R.id.idDialogBg);
        Button btnBuildings = findViewById(R.id.btnBuildings);
        Button btnWorks = findViewById(R.id.btnWorks);

        // The buildings button is hidden only when both buildings and resources are empty; either
        // one alone keeps it visible.
        if (Status.getInstance().buildings.size() <= 0 && Status.getInstance().resources.size() <= 0)
            btnBuildings.setVisibility(View.GONE);

        // The works button is hidden when no contract carries the player's id.
        if (WorkManager.getInstance().getAllContractsWithId(Status.getInstance().id).size() <= 0)
            btnWorks.setVisibility(View.GONE);
    }

    AdapterView.OnItemClickListener illnessListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Row positions line up with playerSicknesses because the illness rows were built by
            // iterating that list in order.
            Sickness sickness = playerSicknesses.get(position);

            showIllnessInfo(sickness.getInfo());
        }
    };

    /**
     * Builds a message-only dialog with no buttons; it closes through the default cancel behaviour
     * of AlertDialog.
     */
    void showIllnessInfo(String info) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(info);

        // создаем AlertDialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // показываем alert
        alertDialog.show();
    }
}
