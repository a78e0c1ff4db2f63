/*
 * Shows a full-screen, title-less screen of reason buttons and records the chosen reason with
 * Firebase Analytics. A visit event is logged on creation. All buttons share one click handler,
 * and any click logs its reason event and then leaves. The exit extra in the launching intent
 * decides whether leaving closes only this activity or ends the whole process.
 */
package com.lanvivo.moksha.russianempire.UserManagement;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ReviewActivity extends AppCompatActivity implements View.OnClickListener{

    boolean isExit = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_graphics:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_bad_graphics", null);
                break;
            case R.id.btn_no_reason:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_no_reason", null);
                break;
            case R.id.btn_ads:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_many_ads", null);
                break;
            case R.id.btn_easy:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_too_easy", null);
                break;
            case R.id.btn_hard:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_too_hard", null);
                break;
            case R.id.btn_boring:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_too_boring", null);
                break;
            case R.id.btn_other:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_other", null);
                break;
            case R.id.btn_translation:
                FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("reason_bad_translation", null);
                break;
        }

        // Runs for any clicked view. A view whose id is not in the switch logs nothing but still
        // leaves.
        if (isExit) {
            // System.exit ends the whole process, not just this screen. finish closes only this
            // activity and returns to the one below it.
            System.exit(0);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_rewiev);

        FirebaseAnalytics.getInstance(ReviewActivity.this).logEvent("review_activity_visited", null);

        // Read from the launching intent. When the extra is absent it is false, so a click only
        // finishes this activity.
        isExit = getIntent().getBooleanExtra("exit", false);

        findViewById(R.id.btn_graphics).setOnClickListener(this);
        findViewById(R.id.btn_no_reason).setOnClickListener(this);
        findViewById(R.id.btn_ads).setOnClickListener(this);
        findViewById(R.id.btn_easy).setOnClickListener(this);
        findViewById(R.id.btn_hard).setOnClickListener(this);
        findViewById(R.id.btn_boring).setOnClickListener(this);
        findViewById(R.id.btn_other).setOnClickListener(this);
        findViewById(R.id.btn_translation).setOnClickListener(this);
    }
}
