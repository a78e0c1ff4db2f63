/*
 * Runs the consent flow of the older Google consent SDK and records the user's ad personalization
 * choice through AdMobManager. Each static entry point builds a new instance around the SDK's
 * ConsentInformation. getRequestConsentInfo asks for the consent status; for EEA or unknown
 * locations it stores a known status and may show an already-chosen dialog, or loads the consent
 * form when the status is UNKNOWN. Form results store PERSONALIZED as pref 0 and NON_PERSONALIZED
 * as pref 1, and each path ends by running the optional callback.
 */
package com.lanvivo.moksha.russianempire.Politics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.AdMobManager;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class GDPRManagerLegacy {
    private static final String TAG = GDPRManagerLegacy.class.getSimpleName();

    /**
     * When the form loads, mContext is cast to Activity, so any instance that loads the form needs
     * an Activity context.
     */
    private Context mContext;
    private ConsentInformation mConsentInformation;
    /**
     * Kept as a field so the load listener can show the same form that was loaded.
     */
    private ConsentForm mConsentForm;
    final String private_policy = "https://privacy.example/policy";
    private GDPRManagerLegacy(Context context) {
        super();
        mContext = context;
        mConsentInformation = ConsentInformation.getInstance(mContext);
    }

    /**
     * Public way to show the form with no callback; any exception thrown while building or
     * starting the load is printed and swallowed.
     */
    public static void getConsentForm(Activity activity){
        try {
            new GDPRManagerLegacy(activity).getConsentForm(activity, null);
        } catch ( Exception exc){
            exc.printStackTrace();
        }
    }

    private void getConsentForm(final Activity activity, StandartCallback callback) {
        Log.d(TAG, "getConsentForm");
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(private_policy);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final StandartCallback function = callback;
        // The form offers both personalized and non-personalized ads.
        mConsentForm = new ConsentForm.Builder(mContext, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(TAG, "onConsentFormLoaded");
                        // The form is shown only if the activity is still alive when loading
                        // finishes.
                        if (!((Activity) mContext).isFinishing()) {
                            mConsentForm.show();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(TAG, "onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "onConsentFormClosed: ConsentStatus " + consentStatus.name());
                        // PERSONALIZED maps to pref 0 and NON_PERSONALIZED to pref 1. Any other
                        // status leaves the pref unchanged, and the callback runs in every case.
                        switch (consentStatus) {
                            case PERSONALIZED:
                                AdMobManager.setPersonAdsPref(activity, "0");
                                break;
                            case NON_PERSONALIZED:
                                AdMobManager.setPersonAdsPref(activity, "1");
                                break;
                        }
                        if( function != null ) function.call();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(TAG, "onConsentFormError: ErrorDescription " + errorDescription);
                        // Form errors also continue the flow through the callback.
                        if( function != null ) function.call();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Loading only starts the process; the form appears from onConsentFormLoaded, which is why
        // mConsentForm is assigned first.
        mConsentForm.load();
    }

    /**
     * The activity hosts the dialogs and prefs; context only builds the instance, and a later form
     * load casts it to Activity.
     */
    public static void getRequestConsentInfo(final Activity activity, Context context, final boolean isShowDialog, StandartCallback callback) {
        Log.d("GDRPManagerLegacy", "провалились в менеджер");
        final Activity function = activity;
        new GDPRManagerLegacy(context).getRequestConsentInfo(function, isShowDialog, callback);
    }

    private void getRequestConsentInfo(final Activity activity,final boolean isShowDialog, StandartCallback callback) {
        String[] publisherIds = {"ca-app-pub-XXXXXXXXXXXXXXXX"};
        Log.d(TAG, "getRequestConsentInfo");
        final StandartCallback function = callback;
        mConsentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(TAG, "onConsentInfoUpdated: ConsentStatus " + consentStatus);
                // For a location known to be outside the EEA no form is needed: with isShowDialog
                // the info dialog appears, otherwise the callback runs.
                if (mConsentInformation.isRequestLocationInEeaOrUnknown()) {
                    // Known statuses store the pref first (0 or 1), so the choice is saved even
                    // when a dialog follows. UNKNOWN opens the form, and if that throws, the
                    // callback still runs.
                    switch (consentStatus) {
                        case PERSONALIZED:
                            AdMobManager.setPersonAdsPref(activity, "0");
                            if (isShowDialog)
                                showAlreadyChosenDialog(activity, function);
                            else if (function != null) function.call();
                            break;
                        case NON_PERSONALIZED:
                            AdMobManager.setPersonAdsPref(activity, "1");
                            if (isShowDialog)
                                showAlreadyChosenDialog(activity, function);
                            else if (function != null) function.call();
                            break;
                        case UNKNOWN:
                            try {
                                getConsentForm(activity, function);
                            } catch ( Exception exc) {
                                exc.printStackTrace();
                                if( function != null ) function.call();
                            }
                            break;
                    }
                } else {
                    if (isShowDialog)
                        showLocationInEeaOrUnknownDialog(activity, function);
                    else if (function != null) function.call();
                }
                Log.d(TAG, "диалог выполнился");
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d(TAG, "onFailedToUpdateConsentInfo: ErrorDescription " + errorDescription);
                // A failed update continues the flow rather than stopping it.
                if( function != null ) function.call();
            }
        });
    }

    public static boolean isRequestLocationInEeaOrUnknown(Context context){
        // Builds a new instance just to read the location flag from the SDK.
        return new GDPRManagerLegacy(context).mConsentInformation.isRequestLocationInEeaOrUnknown();
    }

    private void setTagForUnderAgeOfConsent(){
        // Sets the SDK's under-age tag only for EEA or unknown locations.
        if(mConsentInformation.isRequestLocationInEeaOrUnknown()) {
            mConsentInformation.setTagForUnderAgeOfConsent(true);
        }
    }

    public static void setTagForUnderAgeOfConsent(Activity activity){
        // The location is checked here and again in the private method, each time on a new
        // instance. When it holds, both the SDK tag and the AdMobManager tag 1 are set.
        if(isRequestLocationInEeaOrUnknown(activity)) {
            new GDPRManagerLegacy(activity).setTagForUnderAgeOfConsent();
            AdMobManager.setTagForUnderAgeOfConsent(activity, 1);
        }
    }

    public void showAlreadyChosenDialog(final Activity activity, StandartCallback callback) {
        // Returns without running the callback when the activity is finishing.
        if(activity.isFinishing())
            return;
        final StandartCallback function = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            if (function != null) function.call();
                        }
                )
                .setNegativeButton(R.string.gdpr_dialog_btn_change,
                        (dialog, which) -> {
                            // Change reopens the form; its close or error listener then runs the
                            // callback.
                            getConsentForm(activity, function);
                        }
                );
        // The message follows the SDK's current status; any other status shows no dialog and goes
        // straight to the callback.
        if (mConsentInformation.getConsentStatus() == ConsentStatus.PERSONALIZED) {
            builder.setMessage(R.string.gdpr_dialog_already_personalized);
            builder.create().show();
        } else if (mConsentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            builder.setMessage(R.string.gdpr_dialog_already_not_personalized);
            builder.create().show();
        }
        else{
            if (function != null) function.call();
        }
    }

    public void showLocationInEeaOrUnknownDialog(Activity activity, StandartCallback callback) {
        // Shown for locations outside the EEA; OK continues the flow, but a finishing activity
        // returns without running the callback.
        if(activity.isFinishing())
            return;
        final StandartCallback function = callback;
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setMessage(R.string.gdpr_dialog_location_not_in_eea)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            if(function != null) function.call();
                        }
                )
                .create();
        alertDialog.show();
    }


}
