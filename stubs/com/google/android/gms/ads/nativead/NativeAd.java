// Stand-in for AdMob's NativeAd: an empty ad with no text, images or video.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/**
 * Headline, call to action and images are empty here; AdMob's hold the loaded ad's assets.
 */
public class NativeAd {
    private final VideoController videoController = new VideoController();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public String getHeadline() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    public MediaContent getMediaContent() {
        return () -> videoController;
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public void destroy() {
    }
}
