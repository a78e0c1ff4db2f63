/*
 * Loads a Google Mobile Ads native ad and shows it inside a given ViewGroup. addNativeAdvanceView
 * must run first: it stores the container and prepares an AdLoader builder whose callback swaps in
 * each newly loaded ad. reloadAd then builds a loader from that builder and requests an ad, and
 * isRequested marks the wait until the load succeeds or fails. clean tears down the ad view on
 * display and empties the container.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.Admob.AbMobUnitManager;
import com.lanvivo.moksha.russianempire.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class NativeMini {
    public static final String TEST_NATIVE_ADVANCE_ID = "ca-app-pub-3940256099942544/2247696110";
    public static final String TAG = NativeMini.class.getSimpleName();
    private ViewGroup mViewGroup;
    AdLoader.Builder mBuilder;
    private NativeAdView mNativeAdView;
    private NativeAd mNativeAd;
    /**
     * True from a request until the listener reports success or failure; it is read through
     * isWait.
     */
    boolean isRequested = false;



    /**
     * Registers the layout's headline, call-to-action and media or image views with the ad view
     * and fills them from the ad; it does nothing if either argument is null.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        if(nativeAd != null && adView != null){
            MediaView mediaView = adView.findViewById(R.id.appinstall_media);
            adView.setMediaView(mediaView);
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
            // Apps can check the VideoController's hasVideoContent property to determine if the
            // NativeAd has a video asset.
            VideoController vc = nativeAd.getMediaContent().getVideoController();

            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    Log.d(TAG, "onVideoEnd: Video status: Video playback has ended.");
                    super.onVideoEnd();
                }
            });
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // With video, the media view plays it and the static image is hidden; otherwise the
            // first image, if there is one, is shown and the media view is hidden.
            if (vc.hasVideoContent()) {
                adView.setMediaView(mediaView);
                mainImageView.setVisibility(View.GONE);
            } else {
                adView.setImageView(mainImageView);
                mediaView.setVisibility(View.GONE);
                List<NativeAd.Image> images = nativeAd.getImages();
                if (images != null && images.size() > 0) {
                    mainImageView.setImageDrawable(images.get(0).getDrawable());
                }
                Log.d(TAG, "inflateAppInstallAdView: Video status: Ad does not contain a video asset.");
            }
            // The ad is bound last, after every asset view above has been registered.
            adView.setNativeAd(nativeAd);
        }
    }

    public void addNativeAdvanceView(ViewGroup viewGroup){
        mViewGroup = viewGroup;
        // The loader gets the application context, but the layout is later inflated through the
        // container's own context, which must be an Activity for that cast to work.
        mBuilder = new AdLoader.Builder(mViewGroup.getContext().getApplicationContext(), AbMobUnitManager.getNativeId());
        mBuilder.forNativeAd(unifiedNativeAd -> {
            // Each new ad replaces the old one: the previous view and ad are destroyed first, so
            // only the latest is held.
            if (mNativeAdView != null) {
                mNativeAdView.destroy();
            }
            if (mNativeAd != null) {
                mNativeAd.destroy();
            }
            mNativeAd = unifiedNativeAd;
            populateUnifiedNativeAdView(unifiedNativeAd,
                    mNativeAdView = (NativeAdView) ((Activity)mViewGroup.getContext()).getLayoutInflater().inflate(
                            R.layout.layout_native_short, null));
            // Clearing the container first keeps exactly one ad view in it.
            mViewGroup.removeAllViews();
            mViewGroup.addView(mNativeAdView);
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Nothing is requested here; an ad appears only after reloadAd.
        mBuilder.withNativeAdOptions(adOptions);
    }

    public void clean(){
        Log.d(TAG, "onDestroy");
        // Nulling the view means a later load will not destroy it a second time.
        if (mNativeAdView != null) {
            mNativeAdView.destroy();
            mViewGroup.removeAllViews();
            mNativeAdView = null;
        }
    }

    public boolean isWait(){
        return isRequested;
    }

    public void reloadAd(){
        // Calling this before addNativeAdvanceView does nothing.
        if(mViewGroup == null || mBuilder == null)
            return;
        isRequested = true;
        // Each call attaches a fresh listener to the shared builder and builds a new loader, so
        // either load outcome clears isRequested.
        final AdLoader adLoader = mBuilder
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        isRequested = false;
                    }

                    @Override
                    public void onAdLoaded() {
                        isRequested = false;
                    }
                })
                .build();
        if(adLoader != null){
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
