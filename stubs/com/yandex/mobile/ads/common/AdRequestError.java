// Stand-in for Yandex Mobile Ads' AdRequestError (no request ever fails here).
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
