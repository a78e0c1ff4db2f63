/*
 * Hosts the construction screen for one building and keeps a single fragment in the constrRoot
 * container. onCreate reads build_id from the intent, creates the choose, in-progress and resource
 * fragments once, and calls updateFragments. updateFragments shows the in-progress fragment when
 * ConstructionManager reports an active process for build_id, and the choose fragment otherwise.
 * showMaterials puts the resource fragment in place. curFragment tracks whatever occupies the
 * container, so each swap removes it first; the fragments read build_id back from this activity.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class ConstructionActivity extends AppCompatActivity {

    public int build_id = 0;

    public void back(){
        // None of the transactions in this class call addToBackStack, so with only these the
        // activity finishes.
        if( getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
        else
            finish();
    }

    public void showMaterials(){
        fTrans = getFragmentManager().beginTransaction();
        if (curFragment != null)
            fTrans.remove(curFragment);
        fTrans.add(R.id.constrRoot, resFragment, resFragTag);
        curFragment = resFragment;
        fTrans.commit();
    }

    ConstructionChooseFragment chooseFragment;
    ConstructionInProgressFragment inProgressFragment;
    ConstructionResourceFragment resFragment;
    Fragment curFragment = null;
    final String chooseFragTag = "CHOOSE";
    final String progrFragTag = "PROGR";
    final String resFragTag = "RES";
    FragmentTransaction fTrans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_construction);
        build_id = getIntent().getIntExtra("build_id", 0);
        chooseFragment = new ConstructionChooseFragment();
        fragRoot = findViewById(R.id.constrRoot);
        inProgressFragment = new ConstructionInProgressFragment();
        resFragment = new ConstructionResourceFragment();
        // Picks up a fragment already in the container, for example one restored after recreation,
        // so updateFragments removes it instead of stacking a second one.
        curFragment = getFragmentManager().findFragmentById(R.id.constrRoot);
        updateFragments();
    }
    FrameLayout fragRoot;

    public void updateFragments(){
        Log.d("TAG", "Root update UI");
        fTrans = getFragmentManager().beginTransaction();
        if (ConstructionManager.getInstance().isActiveProcess(build_id)) {
            if (curFragment != null)
                fTrans.remove(curFragment);
            fTrans.add(R.id.constrRoot, inProgressFragment, progrFragTag);
            curFragment = inProgressFragment;
        }
        else {
            if (curFragment != null)
                fTrans.remove(curFragment);
            fTrans.add(R.id.constrRoot, chooseFragment, chooseFragTag);
            curFragment = chooseFragment;
        }
        fTrans.commit();
    }
}
