/*
 * Shows an Appodeal banner inside a given layout view for an Activity. When the SDK has no banner
 * ready, it registers callbacks and initializes the banner type, then shows the banner and makes
 * the container visible once a load completes. Otherwise it shows the ready banner at once. All
 * state lives in the Appodeal SDK, and the remaining callbacks only log.
 */
package com.lanvivo.moksha.russianempire.Appodeal;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.lanvivo.moksha.russianempire.GlobalSettings;

public class AppodealBanner {

    public static void load(Activity activity, int view_id) {
        Log.d("BANNER", "load method");
        // Failing either check means no banner is ready, so showing is put off until
        // onBannerLoaded.
        if (!Appodeal.isInitialized(Appodeal.BANNER_VIEW) || !Appodeal.isLoaded(Appodeal.BANNER_VIEW)) {
            // These callbacks capture activity and view_id from this call, and use them once
            // loading finishes.
            Appodeal.setBannerCallbacks(new BannerCallbacks() {
                @Override
                public void onBannerLoaded(int i, boolean b) {
                    Log.d("BANNER", "banner loaded");
                    // A load can finish after the Activity has started finishing, in which case
                    // nothing is shown.
                    if (activity != null && !activity.isFinishing()) {
                        Log.d("BANNER", "banner showed");
                        Appodeal.setBannerViewId(view_id);
                        Appodeal.show(activity, Appodeal.BANNER_VIEW);
                        View view = activity.findViewById(view_id);
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onBannerFailedToLoad() {
                    Log.d("BANNER", "Failed to load");
                }

                @Override
                public void onBannerShown() {
                    Log.d("BANNER", "Banner shown");
                }

                @Override
                public void onBannerShowFailed() {
                    Log.d("BANNER", "Banner show failed");
                }

                @Override
                public void onBannerClicked() {
                    Log.d("BANNER", "Banner clicked");
                }

                @Override
                public void onBannerExpired() {
                    Log.d("BANNER", "Banner expired");
                }
            });
            // Initialization starts the load whose result arrives in onBannerLoaded above.
            Appodeal.initialize(activity, GlobalSettings.getInstance().appodeal_key, Appodeal.BANNER_VIEW);

        } else {
            Appodeal.setBannerViewId(view_id);
            Appodeal.show(activity, Appodeal.BANNER_VIEW);
        }
    }
}
