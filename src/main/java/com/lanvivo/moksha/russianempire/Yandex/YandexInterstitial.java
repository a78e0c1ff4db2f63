/*
 * Loads and shows Yandex interstitial ads for an activity, spacing shows by a cooldown read from
 * remote config in seconds. loadAd only preloads through callbackNotShow, while loadAdWithShow
 * uses callbackShow, which calls showAd as soon as the ad arrives. showAd shows a loaded ad or
 * falls back to loadAdWithShow, and it records the show time in a static field shared by every
 * instance. When an ad is dismissed, the cached ad is dropped and a remove-ads dialog may be
 * offered.
 */
package com.lanvivo.moksha.russianempire.Yandex;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.RemoveAdsOffer;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

public class YandexInterstitial {

    private InterstitialAd mInterstitialAd;
    /**
     * Set before a request and cleared by either listener on load or failure; while true, both
     * load methods return without a new request.
     */
    boolean isLoading = false;
    Activity activity;
    RemoveAdsOffer mAdsOffer;

    public YandexInterstitial(Activity activity) {
        this.activity = activity;
        mAdsOffer = new RemoveAdsOffer();
    }

    /**
     * Static, so the cooldown covers all instances; zero means no ad has been shown since the
     * class was loaded.
     */
    static long lastAdShowed;

    /**
     * Example: with a cooldown of 60 and the last show 45 000 ms ago, 45 000 is below 60 000, so
     * the answer is false.
     */
    public boolean isAdAllowed(Activity activity){
        if(Config.isAdsDeactivated(activity))
            return false;

        if(lastAdShowed == 0){
            return true;
        }
        return System.currentTimeMillis() - lastAdShowed >= FirebaseRemoteConfigManager.getInstance().getAdsCooldown()*1000;
    }

    public void loadAd(Activity activity){
        if(Config.isAdsDeactivated(activity))
            return;

        if (isLoading) {
            return;
        }
        // Each request replaces the activity and the ad object, so a later callback uses the
        // activity of the latest request.
        this.activity = activity;

        mInterstitialAd = new InterstitialAd(this.activity);

        mInterstitialAd.setAdUnitId(YandexUnitManager.interstitial);

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.setInterstitialAdEventListener(callbackNotShow);
        isLoading = true;

        // Use the ad request object to request a new ad
        mInterstitialAd.loadAd(adRequest);
    }

    public void loadAdWithShow(Activity activity){
        // Unlike loadAd, this also respects the cooldown, so no ad is requested when it could not
        // be shown.
        if(!isAdAllowed(activity))
            return;

        if (isLoading) {
            return;
        }
        this.activity = activity;

        mInterstitialAd = new InterstitialAd(this.activity);

        mInterstitialAd.setAdUnitId(YandexUnitManager.interstitial);

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.setInterstitialAdEventListener(callbackShow);
        isLoading = true;

        // Use the ad request object to request a new ad
        mInterstitialAd.loadAd(adRequest);
    }

    InterstitialAdEventListener callbackNotShow = new InterstitialAdEventListener() {
        @Override
        public void onAdShown() {

        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            isLoading = false;
        }

        @Override
        public void onAdLoaded() {
            isLoading = false;
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onLeftApplication() {

        }

        @Override
        public void onReturnedToApplication() {

        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {

        }

        // Dropping the ad makes the next showAd request a fresh one; the remove-ads dialog appears
        // only while the activity is still running and the offer allows it.
        public void onAdDismissed() {
            // Called when fullscreen content is dismissed.
            Log.d("TAG", "The ad failed to show.");
            mInterstitialAd = null;
            if(activity!=null && !activity.isFinishing()){
                if(mAdsOffer != null)
                    if(mAdsOffer.isRemoveAdsAllowed(activity))
                        mAdsOffer.showDialog(activity);
            }
        }
    };

    InterstitialAdEventListener callbackShow = new InterstitialAdEventListener() {
        @Override
        public void onAdShown() {

        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            isLoading = false;
        }

        @Override
        public void onAdLoaded() {
            isLoading = false;
            // showAd re-checks every gate, so a load that finishes inside the cooldown or after
            // the activity finishes shows nothing.
            showAd(activity);
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onLeftApplication() {

        }

        @Override
        public void onReturnedToApplication() {

        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {

        }

        public void onAdDismissed() {
            // Called when fullscreen content is dismissed.
            Log.d("TAG", "The ad failed to show.");
            mInterstitialAd = null;
            if(activity!=null && !activity.isFinishing()){
                if(mAdsOffer != null)
                    if(mAdsOffer.isRemoveAdsAllowed(activity))
                        mAdsOffer.showDialog(activity);
            }
        }
    };

    public void showAd(Activity activity){
        if(Config.isAdsDeactivated(activity))
            return;

        if(!AgeDialog.isUserAgreementDialogPref(activity))
            return;

        if(activity == null || activity.isFinishing()){
            return;
        }

        // A loaded ad that is still inside the cooldown is kept for a later call; with no loaded
        // ad, loadAdWithShow requests one and shows it on arrival.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            if(!isAdAllowed(activity))
                return;

            mInterstitialAd.show();
            // Start the ads cooldown
            lastAdShowed = System.currentTimeMillis();
        } else {
            loadAdWithShow(activity);
        }
    }

}
