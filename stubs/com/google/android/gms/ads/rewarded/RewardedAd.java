// Stand-in for AdMob's RewardedAd: loads at once, shows nothing, reports shown, the reward, dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback c = callback;
        if (c != null) c.onAdShowedFullScreenContent();
        // Rewards every show, with an empty item; the SDK rewards only earned views.
        rewardListener.onUserEarnedReward(new RewardItem());
        if (c != null) c.onAdDismissedFullScreenContent();
    }
}
