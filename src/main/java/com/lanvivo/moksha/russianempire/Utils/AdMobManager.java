package com.lanvivo.moksha.russianempire.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanvivo.moksha.russianempire.Politics.CCPAManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.List;

/**
 * Provides logic for configuring parental control settings and
 * sending ad requests.
 */
public class AdMobManager {

    private static final String TAG = AdMobManager.class.getSimpleName();

    public static final String EXTRA_NPA_KEY = "npa";
    public static final String EXTRA_NPA_VALUE_YES = "1";
    public static final String EXTRA_NPA_VALUE_NO = "0";

    /**
     * Initializes the AdMob SDK and applies the appropriate parental controls based on the maximum
     * ad content rating selection.
     *
     * @param activity The current Activity.
     */
    public static void initialize(Activity activity) {
        MobileAds.initialize(
                activity,
                initializationStatus -> Log.d(TAG, "MobileAds Initialize"));
        // Ad requests from the devices listed here are served test ads.
        List<String> testDeviceIds = Arrays.asList("72354D7E22812D7B8E3CAC8AE47F7D9D");
        // Built from the current configuration, so settings not changed here are kept.
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTestDeviceIds(testDeviceIds)
                        .setMaxAdContentRating(getMaxAdContentRating(activity))
                        .setTagForChildDirectedTreatment(isChildDirectedTreatment(activity))
                        .setTagForUnderAgeOfConsent(getTagForUnderAgeOfConsent(activity))
                        .build());
    }

    /**
     * Saves the maximum ad content rating to the shared preferences.
     *
     * @param activity The current Activity.
     * @param maxAdContentRating The maximum ad content rating to be returned.
     */
    public static void setMaxAdContentRating(Activity activity, String maxAdContentRating) {
        SharedPrefs.putString(activity, "MAX_AD_RATING", maxAdContentRating);
    }

    /**
     * Returns the maximum ad content rating string literal from the shared preference value.
     *
     * @param activity The current Activity.
     */
    public static String getMaxAdContentRating(Activity activity) {
        return SharedPrefs.getString(activity, "MAX_AD_RATING");
    }

    /**
     * Returns 1 if ad requests should be tagged as child-directed (rating "G" or "PG"),
     * 0 otherwise.
     *
     * @param activity The current Activity.
     */
    public static int isChildDirectedTreatment(Activity activity) {
        String contentRating = getMaxAdContentRating(activity);
        switch (contentRating) {
            case "G":
            case "PG":
                return 1;
            case "T":
            case "MA":
            default:
                return 0;
        }
    }

    /**
     * Saves the TagForUnderAgeOfConsent setting to the shared preferences.
     *
     * @param activity The current Activity.
     * @param underAgeOfConsent Whether to treat ad request as under age of consent or not.
     */
    public static void setTagForUnderAgeOfConsent(Activity activity, int underAgeOfConsent) {
        SharedPrefs.putInt(activity, "UNDER_AGE", underAgeOfConsent);
    }

    /**
     * Returns the TagForUnderAgeOfConsent setting saved in the application's shared preference
     * value.
     *
     * @param activity The current Activity.
     */
    public static int getTagForUnderAgeOfConsent(Activity activity) {
        // Defaults to 0 when the setting was never saved.
        return SharedPrefs.getInt(activity, "UNDER_AGE", 0);
    }

    /**
     * Saves the personalized ads preference; "1" makes ad requests non-personalized.
     *
     * @param activity The current Activity.
     * @param personAds The personalized ads preference value.
     */
    public static void setPersonAdsPref(Activity activity, String personAds) {
        SharedPrefs.putString(activity, "ADS_PREF", personAds);
    }

    public static String getPersonAdsPref(Activity activity) {
        return SharedPrefs.getString(activity, "ADS_PREF");
    }

    /**
     * Returns the ad request configured via your privacy and consent settings.
     *
     * @param activity The current Activity.
     */
    public static AdRequest getRequest(Activity activity) {
        // The extras go to the AdMob adapter with every request built here.
        Bundle extras = new Bundle();
        // Under restricted data processing, the request carries rdp=1 and an empty US privacy
        // string.
        if (CCPAManager.getInstance(activity).isRestrictedDataProcessing()) {
            extras.putInt("rdp", 1);
            extras.putString("IABUSPrivacy_String", "");
        }

        // Only the exact value "1" turns on non-personalized ads; any other stored value leaves
        // them personalized.
        if (AdMobManager.getPersonAdsPref(activity).equals("1")) {
            extras.putString(EXTRA_NPA_KEY, EXTRA_NPA_VALUE_YES);
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        return builder.build();
    }
}
