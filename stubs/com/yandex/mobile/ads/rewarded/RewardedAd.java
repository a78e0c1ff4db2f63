// Stand-in for Yandex Mobile Ads' RewardedAd: loads at once, shows nothing, reports shown, the reward, dismissed.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

public class RewardedAd {
    private RewardedAdEventListener listener;
    private boolean loaded;

    public RewardedAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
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
        RewardedAdEventListener l = listener;
        if (l == null) return;
        l.onAdShown();
        // This reward has no amount or type, unlike the SDK's Reward, which gives both.
        l.onRewarded(new Reward() { });
        l.onAdDismissed();
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
