/*
 * Drives Appodeal rewarded videos through a shared singleton whose Activity getInstance refreshes
 * on each call. A show request first checks whether a video is loaded. If one is, onShow installs
 * callbacks and shows it; if not, loadAdThenShow installs callbacks that call onShow once loading
 * succeeds, then initializes the SDK to start the load. Both callback sets invoke the caller's
 * StandartCallback when a video finishes. They also call the stored progress callback with false
 * on load success, load failure or expiry. The lifecycle hooks do nothing.
 */
package com.lanvivo.moksha.russianempire.Appodeal;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Utils.BooleanCallback;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;

public class AppodealRewardVideo implements LifecycleObserver {

    private static AppodealRewardVideo instance;

    /**
     * The first call builds the instance; later calls only swap in the new Activity, so one
     * instance and its progress callback serve every caller.
     */
    public static AppodealRewardVideo getInstance(Activity activity) {
        if (instance == null)
            instance = new AppodealRewardVideo(activity);
        else
            instance.mActivity = activity;
        return instance;
    }


    private static final String TAG = AppodealRewardVideo.class.getSimpleName();
    BooleanCallback mProgressCallback;
    Activity mActivity;

    public AppodealRewardVideo(Activity activity) {
        Log.d(TAG, "AdMobVideoRewarded");

        Appodeal.initialize(activity, GlobalSettings.getInstance().appodeal_key, Appodeal.REWARDED_VIDEO);

    }
    public void loadAdThenShow(Activity mActivity, StandartCallback callback) {
        // Both checks pass only when a video is ready, so the show can happen without reloading.
        if(Appodeal.isInitialized(Appodeal.REWARDED_VIDEO) && Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)){
            onShow(mActivity,callback);
        }
        else{
            Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                @Override
                public void onRewardedVideoLoaded(boolean b) {
                    // Reports false to the progress callback, which onShowWithProgress sets,
                    // before showing.
                    if(mProgressCallback != null)
                        mProgressCallback.call(false);
                    // onShow installs its own callbacks, and those take over for the show that
                    // follows.
                    onShow(mActivity,callback);
                }

                @Override
                public void onRewardedVideoFailedToLoad() {
                    if(mProgressCallback != null)
                        mProgressCallback.call(false);
                }

                @Override
                public void onRewardedVideoShown() {

                }

                @Override
                public void onRewardedVideoShowFailed() {

                }

                @Override
                public void onRewardedVideoFinished(double v, String s) {
                    if(callback != null)
                        callback.call();

                }

                @Override
                public void onRewardedVideoClosed(boolean b) {

                }

                @Override
                public void onRewardedVideoExpired() {
                    if(mProgressCallback != null)
                        mProgressCallback.call(false);
                }

                @Override
                public void onRewardedVideoClicked() {

                }
            });
            // Initializing with the rewarded type starts the load whose outcome reaches the
            // callbacks above.
            Appodeal.initialize(mActivity, GlobalSettings.getInstance().appodeal_key, Appodeal.REWARDED_VIDEO);
        }
    }



    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    public void onShow(Activity mActivity, StandartCallback callback) {
        Log.d(TAG, "onShow");
        // Installed before showing so that this set delivers the reward callback for this show;
        // its load handler only clears progress and does not show again.
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded(boolean b) {
                if(mProgressCallback != null)
                    mProgressCallback.call(false);
            }

            @Override
            public void onRewardedVideoFailedToLoad() {
                if(mProgressCallback != null)
                    mProgressCallback.call(false);
            }

            @Override
            public void onRewardedVideoShown() {

            }

            @Override
            public void onRewardedVideoShowFailed() {

            }

            @Override
            public void onRewardedVideoFinished(double v, String s) {
                if(callback != null)
                    callback.call();
            }

            @Override
            public void onRewardedVideoClosed(boolean b) {

            }

            @Override
            public void onRewardedVideoExpired() {
                if(mProgressCallback != null)
                    mProgressCallback.call(false);
            }

            @Override
            public void onRewardedVideoClicked() {

            }
        });


        // If nothing is loaded, the request goes to loadAdThenShow, which calls back into onShow
        // once a video loads.
        if(Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)){
            Appodeal.show(mActivity, Appodeal.REWARDED_VIDEO);
        }
        else
            loadAdThenShow(mActivity,callback);
    }

    public void onShowWithProgress(Activity mActivity, StandartCallback callback, BooleanCallback booleanCallback) {
        // Stored in a field, so it stays in effect for later show calls until something replaces
        // it.
        this.mProgressCallback=booleanCallback;
        Log.d(TAG, "onShow");
        if(Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)){
            onShow(mActivity,callback);
        }
        else
            loadAdThenShow(mActivity,callback);
    }
}
