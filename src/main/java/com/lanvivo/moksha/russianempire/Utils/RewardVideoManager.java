/*
 * Keeps one shared rewarded ad from the Yandex Mobile Ads SDK, loads and shows it, and reports an
 * earned reward through a callback. getInstance creates the singleton; its FragmentActivity form
 * also rebinds it to the current activity and observes that activity's lifecycle, so onDestroy can
 * release the ad. onShow and onShowWithProgress show an ad that is already loaded, or call
 * loadAdThenShow, whose listener shows the ad as soon as it loads and afterwards switches to
 * rewardCallbackNotShow, which only preloads the next ad. Both listeners share the rewarded flag:
 * onRewarded sets it, and onAdDismissed runs mCallback only when it is set, then clears it.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lanvivo.moksha.russianempire.Yandex.YandexUnitManager;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

public class RewardVideoManager implements LifecycleObserver
{
    /**
     * Created by the first getInstance call; later calls reuse it.
     */
    private static RewardVideoManager instance;

    private final static String TAG = RewardVideoManager.class.getSimpleName();

    /**
     * The activity currently bound; stays null when built from a plain Context, and is cleared by
     * onDestroy.
     */
    Activity mActivity;
    private RewardedAd mRewardedVideoAd;
    /**
     * Replaced on every onShow call and run only on dismissal after a reward, so it belongs to the
     * most recent show request.
     */
    StandartCallback mCallback;
    /**
     * One-shot: called with true on load or false on failure, then set to null so it fires at most
     * once per request.
     */
    BooleanCallback mProgressCallback;
    /**
     * Set during playback by onRewarded and cleared on dismissal, so a reward counts for one
     * dismissal only.
     */
    boolean rewarded = false;

    /**
     * Neither binds an activity nor observes a lifecycle, so onDestroy never releases an ad
     * created through this path.
     */
    public RewardVideoManager(Context context) {
        Log.d(TAG, "AdMobVideoRewarded");
    }

    public RewardVideoManager(FragmentActivity activity) {

        Log.d(TAG, "AdMobVideoRewarded");
        activity.getLifecycle().addObserver(this);
        mActivity = activity;
    }

    /**
     * Unlike the FragmentActivity overload, an existing instance keeps whatever activity it
     * already had.
     */
    public static RewardVideoManager getInstance(Context activity) {
        if (instance == null) {
            instance = new RewardVideoManager(activity);

        }
        return instance;
    }

    /**
     * Each call rebinds the shared instance to the newest activity and observes that activity's
     * lifecycle as well.
     */
    public static RewardVideoManager getInstance(FragmentActivity activity) {
        if (instance == null) {
            instance = new RewardVideoManager(activity);
        } else {
            instance.mActivity = activity;
            activity.getLifecycle().addObserver(instance);
        }
        return instance;
    }

    /**
     * Only tests that an ad object exists, not that the SDK finished loading it.
     */
    private boolean isLoaded() {
        return mRewardedVideoAd != null;
    }

    public void forceLoadRewardedVideo(Context activity) {
        loadAd(activity);
    }

    public RewardedAd getRewardedVideoAd() {
        return mRewardedVideoAd;
    }

    /**
     * True only before the first load or after onDestroy has released the ad; a request still
     * loading counts as loaded here.
     */
    public boolean isNotLoaded() {
        return mRewardedVideoAd == null;
    }


    /**
     * Replaces mRewardedVideoAd with a fresh object using the preload listener, so the ad waits
     * for a later onShow instead of appearing when it loads.
     */
    public void loadAd(Context activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mRewardedVideoAd = new RewardedAd(activity);
        mRewardedVideoAd.setAdUnitId(YandexUnitManager.reward);
        mRewardedVideoAd.setRewardedAdEventListener(rewardCallbackNotShow);
        mRewardedVideoAd.loadAd(adRequest);
    }

    /**
     * Listener for ads loaded ahead of time: it never shows an ad itself, it only reports load
     * results and starts the next load after each dismissal.
     */
    RewardedAdEventListener rewardCallbackNotShow = new RewardedAdEventListener()
    {
        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdDismissed()
        {
            // Loading again on the same object right after dismissal means the next onShow can
            // usually show at once.
            if(mActivity != null && !mActivity.isFinishing())
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                mRewardedVideoAd.loadAd(adRequest);
            }
            // Dismissal without a reward (for example, closed early) does not run the callback.
            if(rewarded) {
                if(mCallback != null)
                    mCallback.call();
            }

            // Clearing here keeps one reward from firing the callback again on a later dismissal.
            rewarded = false;
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            // Tells a waiting caller that no ad will appear; nulling prevents a later load from
            // reporting again.
            if(mProgressCallback != null)
            {
                mProgressCallback.call(false);
                mProgressCallback = null;
            }
        }

        @Override
        public void onAdLoaded()
        {
            if(mProgressCallback != null) {
                mProgressCallback.call(true);
                mProgressCallback = null;
            }
        }

        @Override
        public void onAdShown() {

        }

        @Override
        public void onImpression(ImpressionData impressionData) {

        }

        @Override
        public void onLeftApplication() {

        }

        @Override
        public void onReturnedToApplication() {

        }

        @Override
        public void onRewarded(Reward reward) {
            rewarded = true;
        }
    };

    /**
     * Only logs; shows nothing.
     */
    public void onShowRewardVideoDialog(final androidx.fragment.app.FragmentActivity activity) {
        Log.d(TAG, "onShowRewardVideoDialog");
    }

    /**
     * The callback is stored first so that both the immediate show and the load-then-show path
     * report to it. An ad that is not ready is replaced by a new object in loadAdThenShow.
     */
    public void onShow(Activity activity, StandartCallback callback)
    {
        mCallback = callback;
        Log.d(TAG, "onShow");
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            loadAdThenShow(activity);
        }
    }

    /**
     * When an ad is already loaded, the progress callback gets true at once and the field is
     * cleared first, so no listener calls it a second time; otherwise the load listener reports
     * true or false.
     */
    public void onShowWithProgress(Activity activity, StandartCallback callback, BooleanCallback progressCallback)
    {
        mProgressCallback = progressCallback;
        mCallback = callback;
        Log.d(TAG, "onShow");

        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mProgressCallback = null;
            if (progressCallback != null)
                progressCallback.call(true);
            mRewardedVideoAd.show();
        } else {
            loadAdThenShow(activity);
        }
    }

    /**
     * Builds a new ad whose own listener shows it as soon as it loads; it uses the activity passed
     * in here, not mActivity.
     */
    private void loadAdThenShow(Activity activity) {

        AdRequest adRequest = new AdRequest.Builder().build();
        mRewardedVideoAd = new RewardedAd(activity);
        mRewardedVideoAd.setAdUnitId(YandexUnitManager.reward);
        mRewardedVideoAd.setRewardedAdEventListener(new RewardedAdEventListener()
        {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed()
            {
                // Checks the activity captured from the parameter, which may differ from mActivity
                // if the singleton was rebound meanwhile.
                if(activity != null && !activity.isFinishing())
                {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Switching to the preload listener before reloading keeps the next ad from
                    // appearing by itself once it loads.
                    mRewardedVideoAd.setRewardedAdEventListener(rewardCallbackNotShow);
                    mRewardedVideoAd.loadAd(adRequest);
                }

                if(rewarded) {
                    if(mCallback != null)
                        mCallback.call();
                }
                rewarded = false;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                if(mProgressCallback != null)
                {
                    mProgressCallback.call(false);
                    mProgressCallback = null;
                }
            }

            @Override
            public void onAdLoaded()
            {
                if(mProgressCallback != null) {
                    mProgressCallback.call(true);
                    mProgressCallback = null;
                }
                // Showing here is what makes onShow work when nothing was loaded beforehand.
                if(activity != null && mRewardedVideoAd != null && mRewardedVideoAd != null && mRewardedVideoAd.isLoaded())
                    mRewardedVideoAd.show();
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onRewarded(Reward reward) {
                rewarded = true;
            }
        });
        mRewardedVideoAd.loadAd(adRequest);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    /**
     * The instance may observe several activities' lifecycles, so the ad is released only when the
     * activity currently bound has reached DESTROYED; an ON_DESTROY from an older activity leaves
     * it in place.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mActivity instanceof FragmentActivity
                && ((FragmentActivity) mActivity).getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            mActivity = null;
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.destroy();
                mRewardedVideoAd = null;
            }
        }
    }
}
