// Stand-in for the Appodeal SDK: initialize loads at once, show shows nothing and reports the
// events in the SDK's order; a shown ad counts as used until the next initialize.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    private static int initialized;
    private static int loaded;
    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes) {
        initialized |= adTypes;
        loaded |= adTypes;
        // Loaded callbacks fire synchronously, and only to callbacks set before initialize; the
        // SDK loads in the background and calls back later.
        if ((adTypes & BANNER_VIEW) != 0 && bannerCallbacks != null) bannerCallbacks.onBannerLoaded(50, false);
        if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null) interstitialCallbacks.onInterstitialLoaded(false);
        if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoLoaded(false);
    }

    public static boolean isInitialized(int adTypes) {
        return (initialized & adTypes) == adTypes;
    }

    public static boolean isLoaded(int adTypes) {
        return (loaded & adTypes) == adTypes;
    }

    /**
     * Ignored here; no banner view exists.
     */
    public static void setBannerViewId(int viewId) {
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static boolean show(Activity activity, int adType) {
        if (!isLoaded(adType)) return false;
        loaded &= ~adType;
        if (adType == BANNER_VIEW && bannerCallbacks != null) {
            bannerCallbacks.onBannerShown();
        } else if (adType == INTERSTITIAL && interstitialCallbacks != null) {
            InterstitialCallbacks c = interstitialCallbacks;
            c.onInterstitialShown();
            c.onInterstitialClosed();
        } else if (adType == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            RewardedVideoCallbacks c = rewardedVideoCallbacks;
            c.onRewardedVideoShown();
            // Fixed reward of 1 named "reward"; the SDK reports the placement's configured reward.
            c.onRewardedVideoFinished(1, "reward");
            c.onRewardedVideoClosed(true);
        }
        return true;
    }
}
