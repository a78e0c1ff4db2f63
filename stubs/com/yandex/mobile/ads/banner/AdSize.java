// Stand-in for Yandex Mobile Ads' banner AdSize.
package com.yandex.mobile.ads.banner;

public class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize();

    public static AdSize flexibleSize(int width, int height) {
        return new AdSize();
    }
}
