/*
 * Places a Yandex banner ad into the activity's layout container with id banner. It does so only
 * when remote config enables in-game banners, ads are not deactivated and the user agreement
 * preference is set. The owner must call onCreate, which builds and loads the ad. onResume and
 * onDestroy run on lifecycle events only when the FragmentActivity constructor has registered this
 * object as an observer. onResume can later hide the banner if ads become deactivated, and
 * onDestroy releases the ad view and empties the container.
 */
package com.lanvivo.moksha.russianempire.Yandex;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class YandexBanner implements LifecycleObserver {

    protected Activity mActivity;

    protected BannerAdView mAdView;
    private AdRequest mAdRequest;

    /**
     * Cleared by the listener when a load succeeds or fails; onCreate requests an ad only while it
     * is false.
     */
    private boolean isLoading;

    protected static final int LAYOUT_BANNER = R.id.banner;

    /**
     * Container found by id in onCreate; null when the layout has no such view.
     */
    ViewGroup mViewGroup;

    /**
     * Registers no lifecycle observer, so the owner must call onResume and onDestroy itself.
     */
    public YandexBanner(Activity activity) {
        this.mActivity = activity;
    }

    public YandexBanner(FragmentActivity fragmentActivity) {
        this.mActivity = fragmentActivity;
        fragmentActivity.getLifecycle().addObserver(this);
    }

    /**
     * Width comes from the configuration in dp, and height is 50 dp converted to pixels with the
     * display density; for example, density 2.0 gives 100 px.
     */
    protected AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int adWidth = mActivity.getResources().getConfiguration().screenWidthDp;

        // Flexible ad size with a height of 50dp converted to pixels.
        return AdSize.flexibleSize(adWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, outMetrics));
    }

    public void hideBanner(){
        if(mAdView!=null)
            mAdView.setVisibility(View.GONE);
    }

    /**
     * Each gate returns before mAdView is created, so afterwards hideBanner, onResume and
     * onDestroy find it null and skip the ad view.
     */
    public void onCreate() {
        if(!FirebaseRemoteConfigManager.getInstance().getBannerInGame())
            return;

        if(Config.isAdsDeactivated(mActivity))
            return;

        if(!AgeDialog.isUserAgreementDialogPref(mActivity))
            return;

        mAdView = new BannerAdView(mActivity);
        // Keeps the ad's child views from taking focus away from the rest of the layout.
        mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mAdView.setAdUnitId(YandexUnitManager.banner);
        mAdView.setAdSize(AdSize.BANNER_320x50);

        mAdRequest = new AdRequest.Builder().build();

        mAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError error) {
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
        });

        mViewGroup = mActivity.findViewById(LAYOUT_BANNER);

        if(mViewGroup != null) {
            // Clearing first means a repeated onCreate replaces the earlier banner instead of
            // adding a second one; without a container the ad still loads but is not attached.
            mViewGroup.removeAllViews();
            mViewGroup.addView(mAdView);
            mViewGroup.setVisibility(View.VISIBLE);
        }
        if(mAdView!=null && !isLoading) {
            mAdView.loadAd(mAdRequest);
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Only hides; a hidden banner becomes visible again only through a later onCreate.
        if(mAdView == null)
            return;

        if(Config.isAdsDeactivated(mActivity)) {
            hideBanner();
            return;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if(mAdView!=null) {
            mAdView.setVisibility(View.GONE);
            mAdView.removeAllViews();
            // Detaching the listener before destroy stops late load callbacks from reaching this
            // object.
            mAdView.setBannerAdEventListener(null);
            mAdView.destroy();
            mAdRequest = null;
        }
        if(mViewGroup != null){
            mViewGroup.setVisibility(View.GONE);
            mViewGroup.removeAllViews();
        }
    }
}
