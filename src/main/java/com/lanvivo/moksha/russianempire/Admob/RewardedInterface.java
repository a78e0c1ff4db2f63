/*
 * Declares a rewarded-ad contract: preload from a Context, or show for an Activity, reporting
 * completion through a StandartCallback and, in the progress variant, also through a
 * BooleanCallback.
 */
package com.lanvivo.moksha.russianempire.Admob;

import android.app.Activity;
import android.content.Context;

import com.lanvivo.moksha.russianempire.Utils.BooleanCallback;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;

public interface RewardedInterface {
    void loadAd(Context context);
    void loadAdThenShow(Activity mActivity, StandartCallback callback);
    void onShow(Activity mActivity, StandartCallback callback);
    void onShowWithProgress(Activity mActivity, StandartCallback callback, BooleanCallback progressCallback);
}
