/*
 * Stores and reads an ads-off flag in shared preferences under deactivate_ads. The flag reads
 * false until deactivateAds has been called.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.app.Activity;
import android.content.Context;

public class Config {
    public static boolean isAdsDeactivated(Context context) {
        return SharedPrefs.getBoolean(context, "deactivate_ads", false);
    }

    public static void deactivateAds(Activity activity) {
        SharedPrefs.putBoolean(activity, "deactivate_ads", true);
    }
}
