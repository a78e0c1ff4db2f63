/*
 * Loads and shows AdMob interstitial ads, gated by an ads-deactivated setting, a user agreement
 * preference and a cooldown read from Firebase Remote Config. showAd is the entry point: it shows
 * a cached ad if one exists and the cooldown has passed, and otherwise loads an ad and shows it as
 * soon as it arrives, while loadAd only preloads. The loaded ad lives in mInterstitialAd and is
 * cleared by the shared full-screen callback after it is dismissed or fails to show, so the next
 * showAd loads a fresh one. The last show time is static, so all instances share one cooldown.
 */
package com.lanvivo.moksha.russianempire.Admob;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.RemoveAdsOffer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitial {
    Activity activity;
    private InterstitialAd mInterstitialAd;
    /**
     * Wall-clock milliseconds of the last show; 0 means no ad has been shown yet in this process,
     * which isAdAllowed treats as allowed.
     */
    static long lastAdShowed = 0;
    /**
     * Stops loadAd from starting a second request while one is pending; both load callbacks reset
     * it.
     */
    boolean isLoading = false;

    RemoveAdsOffer mAdsOffer;
    private AdMobInterstitial(Activity activity) {
    }

    /**
     * The remote cooldown is in seconds and is scaled to milliseconds: with a cooldown of 60 and
     * the last show at 1,000,000 ms, an ad is allowed again from 1,060,000 ms.
     */
    public boolean isAdAllowed(Activity activity){
        if (Config.isAdsDeactivated(activity)) return false;
        if (lastAdShowed == 0) return true; // first show
        return System.currentTimeMillis() - lastAdShowed >= FirebaseRemoteConfigManager.getInstance().getAdsCooldown()*1000;
    }

    public void loadAd(Activity activity){
        if (Config.isAdsDeactivated(activity)) return;
        if (isLoading) return;
        isLoading = true;
        this.activity = activity;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, AbMobUnitManager.getInterstitialId(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        isLoading = false;
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(callback);
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        isLoading = false;
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Loads a fresh ad and, on arrival, passes it to showAd, which repeats its own checks before
     * showing.
     */
    public void loadAdWithShow(Activity activity) {
        if (!isAdAllowed(activity)) return;
        this.activity = activity;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, AbMobUnitManager.getInterstitialId(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(callback);
                        showAd(AdMobInterstitial.this.activity);
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shared by every loaded ad. After a dismissal it drops the ad and, if an offer object is set
     * and permits it, shows the remove-ads dialog on the activity that last requested an ad.
     */
    FullScreenContentCallback callback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            Log.d("TAG", "The ad failed to show.");
            mInterstitialAd = null;
            if (activity == null || activity.isFinishing()) return;
            if (mAdsOffer != null && mAdsOffer.isRemoveAdsAllowed(activity))
                mAdsOffer.showDialog(activity);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.d("TAG", "The ad failed to show.");
            mInterstitialAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.d("TAG", "The ad was shown.");
        }
    };

    public void showAd(Activity activity) {
        if (Config.isAdsDeactivated(activity)) return;
        if (!AgeDialog.isUserAgreementDialogPref(activity)) return;
        if (activity == null || activity.isFinishing()) return;

        if (mInterstitialAd != null) {
            // When the cooldown has not passed, the cached ad is kept rather than discarded, so a
            // later call can still show it.
            if (!isAdAllowed(activity)) return;
            mInterstitialAd.show(activity);
            // Recording the time here starts the cooldown checked by isAdAllowed for every
            // instance.
            lastAdShowed = System.currentTimeMillis();
        }else {
            loadAdWithShow(activity);
        }
    }
}
