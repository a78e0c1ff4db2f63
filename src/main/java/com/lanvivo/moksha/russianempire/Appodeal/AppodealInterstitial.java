/*
 * Shows Appodeal interstitial ads with a shared cooldown and a remove-ads offer. loadAdWithShow is
 * the entry point: if an ad is already loaded it shows it, otherwise it registers callbacks that
 * show the ad on load and then loads through loadAd. Before showing and stamping the time, showAd
 * checks the ads switch, the age agreement, the activity state, the load status and the cooldown.
 * isAdAllowed compares that stamp, kept static so all instances share one cooldown, against the
 * remotely configured interval.
 */
package com.lanvivo.moksha.russianempire.Appodeal;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.RemoveAdsOffer;

public class AppodealInterstitial {

    /**
     * Epoch millis of the last show across every instance; 0 means no show yet, which lets the
     * first ad through.
     */
    static long lastAdShowed;
    Activity activity;
    boolean isLoading = false;
    RemoveAdsOffer mAdsOffer;


    public AppodealInterstitial(Activity activity) {
        this.activity = activity;
        mAdsOffer = new RemoveAdsOffer();
    }

    public void loadAd(Activity act) {
        if (Config.isAdsDeactivated(act)) {
            return;
        }

        if (isLoading) {
            return;
        }
        // Kept so that onInterstitialShown below can offer ad removal on the activity that loaded
        // the ad.
        this.activity = act;


        Appodeal.initialize(act, GlobalSettings.getInstance().appodeal_key, Appodeal.INTERSTITIAL);

    }

    public void loadAdWithShow(Activity act) {
        if (!isAdAllowed(act)) return;

        if (Appodeal.isInitialized(Appodeal.INTERSTITIAL) && Appodeal.isLoaded(Appodeal.INTERSTITIAL))
            showAd(act);
        else {
            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean b) {
                    showAd(act);
                }

                @Override
                public void onInterstitialFailedToLoad() {
                }

                @Override
                public void onInterstitialShown() {
                    // Uses the activity field set in loadAd rather than act, and offers ad removal
                    // only when RemoveAdsOffer allows it.
                    if (activity != null && !activity.isFinishing() && mAdsOffer != null) {
                        if (mAdsOffer.isRemoveAdsAllowed(activity)) {
                            mAdsOffer.showDialog(activity);
                        }
                    }

                }

                @Override
                public void onInterstitialShowFailed() {
                }

                @Override
                public void onInterstitialClicked() {
                }

                @Override
                public void onInterstitialClosed() {
                }

                @Override
                public void onInterstitialExpired() {
                }
            });

            loadAd(act);
        }

    }

    public void showAd(Activity act) {
        if (Config.isAdsDeactivated(act)) {
            return;
        }

        if (!AgeDialog.isUserAgreementDialogPref(act)) {
            return;
        }

        if (act != null && !act.isFinishing())
            if (Appodeal.isInitialized(Appodeal.INTERSTITIAL) && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                if (isAdAllowed(act)) {
                    Appodeal.show(act, Appodeal.INTERSTITIAL);
                    lastAdShowed = System.currentTimeMillis();
                }
            }
    }

    public boolean isAdAllowed(Activity act) {
        if (Config.isAdsDeactivated(act)) {
            return false;
        }
        if (lastAdShowed == 0)
            return true;
        // Example: a cooldown of 60 gives 60000 ms; a show 45 s ago yields 45000, which is below
        // that, so the method returns false.
        long timeShowed = System.currentTimeMillis() - lastAdShowed;
        // cooldown comes from remote config in seconds
        if (timeShowed >= FirebaseRemoteConfigManager.getInstance().getAdsCooldown() * 1000)
            return true;
        return false;
    }
}
