/*
 * Full-screen map screen that hosts a MapLayer. It drops the title and hides the action bar, then
 * inflates activity_map and adds a MapLayer to rootMap. It tints rootBg with Nature's interior
 * colour and shows the map seed. The Return button closes the screen, and the Share button hands
 * this activity to ShareUtil.onShareMap.
 */
package com.lanvivo.moksha.russianempire.Map;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.ShareUtil;

public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_map);

        ((FrameLayout)findViewById(R.id.rootMap)).addView(new MapLayer(this));

        ((LinearLayout)findViewById(R.id.rootBg)).setBackgroundColor(Nature.getInstance().getInterriorColor());

        ((Button)findViewById(R.id.btnReturn)).setOnClickListener((View v)->{
            finish();
        });

        ((Button)findViewById(R.id.btnShareMap)).setOnClickListener((View v)->{
            ShareUtil.onShareMap(this);
        });

        ((TextView)findViewById(R.id.tvSeed)).setText(getString(R.string.map_seed) + " " + String.valueOf(GlobalSettings.getInstance().PUBLIC_SEED));
    }

}
