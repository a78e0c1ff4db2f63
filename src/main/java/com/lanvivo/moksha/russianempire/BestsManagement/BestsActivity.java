/*
 * A full-screen records screen that hosts a BestsFragment and drives it through filter buttons.
 * onCreate reads the saved free filter and difficulty level, plus two remote-config flags, and
 * passes them to the fragment as arguments before wiring the buttons. Each click changes one
 * filter field and calls updateUI, which pushes the whole filter state to the fragment and
 * recolors the free toggle.
 */
package com.lanvivo.moksha.russianempire.BestsManagement;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Menu.BestsFragment;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

public class BestsActivity extends AppCompatActivity {
    Button btnCommon;
    ImageButton btnFree;
    Button btnPersonal;
    Button btnLongLife;
    Button btnDif0;
    Button btnDif1;
    Button btnDif2;
    boolean isFree = true;
    /**
     * Both flags start true and reach the fragment that way. After that, the buttons keep at most
     * one of isPersonal and isLongLife true: common clears both, while personal or long-life sets
     * only its own.
     */
    boolean isPersonal = true;
    boolean isLongLife = true;
    int level = 0;
    boolean isCommonStatistics = false;
    boolean isHideFree = false;
    FragmentTransaction fTrans;
    BestsFragment bestsFragment;
    FrameLayout fragRoot;

    void initButtons(){
        btnCommon = (Button) findViewById(R.id.btnCommon);
        btnFree = (ImageButton) findViewById(R.id.btnFree);
        btnPersonal = (Button) findViewById(R.id.btnPersonal);
        btnLongLife = (Button) findViewById(R.id.btnLongLife);
        btnDif0 = (Button) findViewById(R.id.btnDif0);
        btnDif1 = (Button) findViewById(R.id.btnDif1);
        btnDif2 = (Button) findViewById(R.id.btnDif2);

        // The hide flags are read in onCreate, so initButtons has to run after them.
        if(isCommonStatistics){
            btnDif0.setVisibility(View.GONE);
            btnDif1.setVisibility(View.GONE);
            btnDif2.setVisibility(View.GONE);
        }
        if(isHideFree){
            btnFree.setVisibility(View.GONE);
        }


        btnCommon.setOnClickListener((View v) -> {

            isPersonal = false;
            isLongLife = false;
            updateUI();
        }
        );
        btnPersonal.setOnClickListener((View v) -> {

            isPersonal = true;
            isLongLife = false;
            updateUI();

        }
        );
        btnFree.setOnClickListener((View v) -> {
            isFree = !isFree;
            updateUI();
        }
        );
        btnLongLife.setOnClickListener((View v) -> {

            isLongLife = true;
            isPersonal = false;
            updateUI();

        }
        );

        btnDif0.setOnClickListener((View v) -> {

            level = 0;
            updateUI();

        }
        );
        btnDif1.setOnClickListener((View v) -> {

            level = 1;
            updateUI();

        }
        );
        btnDif2.setOnClickListener((View v) -> {

            level = 2;
            updateUI();
        }
        );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call has
        // to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_bests);

        isFree = SharedPrefs.getBoolean(BestsActivity.this,"isFree", true);
        level = SharedPrefs.getInt(BestsActivity.this, "last_simple_level", 0);
        isCommonStatistics = FirebaseRemoteConfigManager.getInstance().getCommonStatictics();
        // The free toggle is hidden when remote config turns off the payer distinction in records.
        isHideFree = !FirebaseRemoteConfigManager.getInstance().getPayersDifferenceInRecords();

        Bundle arguments = new Bundle();
        arguments.putBoolean("isFree", isFree);
        arguments.putBoolean("common", isCommonStatistics);

        // The long-life filter travels under the key isBestDay.
        arguments.putBoolean("isBestDay", isLongLife);
        arguments.putBoolean("isPersonal", isPersonal);
        arguments.putInt("level", level);

        bestsFragment = new BestsFragment();
        bestsFragment.setArguments(arguments);

        fragRoot = (FrameLayout) findViewById(R.id.bestsRoot);
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.bestsRoot, bestsFragment);
        fTrans.commit();
        // Buttons are wired after the fragment exists because every click calls updateUI, which
        // uses bestsFragment.
        initButtons();
        updateBtnColors();

    }
    /**
     * An accent background means the free filter is on, and black means it is off.
     */
    void updateBtnColors(){
        if(isFree)
            btnFree.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        else
            btnFree.setBackgroundColor(getResources().getColor(R.color.black));
    }
    void updateUI(){
        bestsFragment.update(isCommonStatistics, isPersonal,isLongLife, level, isFree);
        updateBtnColors();
    }
}
