// Stand-in for Yandex Mobile Ads' InterstitialAd: loads at once, shows nothing, reports shown then dismissed.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

public class InterstitialAd {
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        InterstitialAdEventListener l = listener;
        if (l == null) return;
        // onImpression is never called here, while the SDK sends it when the ad is shown.
        l.onAdShown();
        l.onAdDismissed();
    }
}
