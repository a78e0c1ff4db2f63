/*
 * Shows a full-screen app-open ad whenever the app comes to the foreground. The constructor
 * registers for activity callbacks, which keep currentActivity pointing at the latest started or
 * resumed activity, and for process lifecycle ON_START, which calls showAdIfAvailable. fetchAd
 * loads an ad into appOpenAd unless one is already cached; showAdIfAvailable shows the cached ad
 * or, if none is ready or one is on screen, starts a fetch. Dismissing the ad clears the cache and
 * fetches the next one. Both paths stop early when ads are switched off, but only when an activity
 * exists and is not finishing.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lanvivo.moksha.russianempire.Admob.AbMobUnitManager;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppOpenManager
        implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = AbMobUnitManager.getOpenId();
    private static final String AD_UNIT_TEST_ID = "ca-app-pub-3940256099942544/3419835294"; //test open ads
    /**
     * Static, so the showing flag is shared by every instance; it is set when an ad appears and
     * cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application myApplication;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * Time in milliseconds of the last show; 0 until the first ad is shown.
     */
    long elapsed = 0;

    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Set the reference to null so isAdAvailable() returns false.
            AppOpenManager.this.appOpenAd = null;
            isShowingAd = false;
            fetchAd();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            isShowingAd = true;
            FirebaseAnalytics myFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
            myFirebaseAnalytics.logEvent("show_open_ads", null);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Only the cached ad is cleared here, so the next showAdIfAvailable call falls into
            // its fetch branch.
            AppOpenManager.this.appOpenAd = null;
        }
    };

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void fetchAd() {
        // Without an activity the ad-switch check is skipped and loading goes ahead.
        if (currentActivity != null && !currentActivity.isFinishing() && Config.isAdsDeactivated(currentActivity))
            return;
        Log.d("TAG", "fetchAd");
        // Avoids loading a second ad while one is still cached.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AppOpenManager.this.appOpenAd = ad;
                        Log.d("TAG", "LoadCallback");
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(this.myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * True on the first show or when more than 1000 ms have passed since the last one; e.g. a call
     * 500 ms after a show returns false.
     */
    public boolean getTimeElapsed() {
        if (elapsed == 0)
            return true;
        else return (System.currentTimeMillis() - elapsed > 1000);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    public void showAdIfAvailable() {
        if (currentActivity != null && !currentActivity.isFinishing() && Config.isAdsDeactivated(currentActivity))
            return;
        Log.d("TAG", "showAdIfAvailable");
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            // If an ad is ready but the last show was within a second, nothing is shown and no
            // fetch starts.
            if (getTimeElapsed()) {
                elapsed = System.currentTimeMillis();
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            }
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }
}
