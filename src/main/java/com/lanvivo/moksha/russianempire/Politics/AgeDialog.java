/*
 * Shows an age prompt that can't be cancelled and that sets the ad content limits before ads
 * start. The dialog offers a number picker. On OK it stores true under under_age_pref, maps the
 * chosen age to an ad rating and an under-age tag through AdMobManager, initializes ads and
 * dismisses itself. Exit closes this activity and the ones below it in its task. The static
 * helpers read and write the same under_age_pref flag for other code.
 */
package com.lanvivo.moksha.russianempire.Politics;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.AdMobManager;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AgeDialog extends DialogFragment {

    public static boolean isUserAgreementDialogPref(Activity activity) {
        return SharedPrefs.getBoolean(activity,"under_age_pref", false);
    }

    /**
     * Age bands: 16 and up gives rating MA and tag 0; 12..15 gives T, 7..11 gives PG and below 7
     * gives G, all with tag 1. For example, age 14 fails age >= 16, passes age >= 12, and logs
     * user_elder_12. Each band logs its own analytics event.
     */
    private void setMaxAdContentRating(int age) {
        if(age >= 16){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivity());
            mFirebaseAnalytics.logEvent("user_elder_16", null);
            AdMobManager.setMaxAdContentRating(this.getActivity(), "MA");
            AdMobManager.setTagForUnderAgeOfConsent(this.getActivity(), 0);
        } else if(age >= 12){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivity());
            mFirebaseAnalytics.logEvent("user_elder_12", null);
            AdMobManager.setMaxAdContentRating(this.getActivity(), "T");
            AdMobManager.setTagForUnderAgeOfConsent(this.getActivity(), 1);
        } else if(age >= 7){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivity());
            mFirebaseAnalytics.logEvent("user_elder_7", null);
            AdMobManager.setMaxAdContentRating(this.getActivity(), "PG");
            AdMobManager.setTagForUnderAgeOfConsent(this.getActivity(), 1);
        } else{
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getActivity());
            mFirebaseAnalytics.logEvent("user_under_7", null);
            AdMobManager.setMaxAdContentRating(this.getActivity(), "G");
            AdMobManager.setTagForUnderAgeOfConsent(this.getActivity(), 1);
        }
        // Runs after the branch for every age, so the rating and tag are already stored when
        // initialize is called.
        AdMobManager.initialize(this.getActivity());
    }

    public static void setUserAgreementDialogPref(Activity activity, boolean isChecked) {
        SharedPrefs.putBoolean(activity, "under_age_pref", isChecked);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.dialog_age, null);

        LinearLayout layoutPicker = (LinearLayout) view.findViewById(R.id.layoutPicker);
        final NumberPicker picker = new NumberPicker(getActivity());
        // Picker range 1..99, so every age band in setMaxAdContentRating can be chosen.
        picker.setMinValue(1);
        picker.setMaxValue(99);
        layoutPicker.addView(picker);

        Button btnOk = (Button) view.findViewById(R.id.btnAgeOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores true whatever age was picked; the age itself is not saved here, only
                // passed on to setMaxAdContentRating.
                setUserAgreementDialogPref(getActivity(), true);
                setMaxAdContentRating(picker.getValue());
                AgeDialog.this.dismiss();
            }
        });
        Button btnExit = (Button) view.findViewById(R.id.btnAgeExit);
        // finishAffinity closes this activity and those below it in the task, so declining the
        // prompt leaves the app.
        btnExit.setOnClickListener(view1 -> getActivity().finishAffinity());

        TextView tvUserAgreement = view.findViewById(R.id.tvUserAgreement);
        // LinkMovementMethod makes the links inside these texts clickable.
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvPolicy = view.findViewById(R.id.tvPolicy);
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false);
        // Cancelling is turned off on the builder, the fragment and the dialog itself, so Back or
        // a tap outside can't close the prompt; only OK or Exit leaves it.
        setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        // A transparent window background lets the inflated layout supply its own look.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        return dialog;
    }
}
