/*
 * Keeps, for the whole process, the single switch that turns tutorials on or off and one
 * shown-once flag per tutorial topic, and copies every change to SharedPrefs. init loads all flags
 * from preferences and should run before any show method, or a returning player sees tutorials
 * again. Each show method checks the master switch and its own flag, builds a TutorialFragment
 * with its texts and images, shows it under its own tag, and then marks the flag in memory and in
 * preferences. The moving tutorial chains to the interface tutorial through a callback. The
 * fragment's Off view calls disableTutorial, which clears the master switch permanently.
 */
package com.lanvivo.moksha.russianempire.GuideManager;

import android.app.Activity;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

public class TutorialManager {
    /**
     * Created eagerly when the class loads, so every caller shares one set of flags.
     */
    private static final TutorialManager ourInstance = new TutorialManager();

    /**
     * Holds only the most recently created fragment; each show method overwrites it.
     */
    TutorialFragment mTutorial;

    /**
     * Starts true so that tutorials are allowed before init has read preferences.
     */
    boolean isShowTutorial = true;

    /**
     * false means not yet shown. init sets each flag from its matching key below.
     */
    boolean isMovingTutorialShown = false;
    boolean isInterfaceTutorialShown = false;
    boolean isHorseTutorialShown = false;
    boolean isBarnTutorialShown = false;
    boolean isInterriorTutorialShown = false;
    boolean isMarketTutorialShown = false;
    boolean isSicknessTutorialShown = false;
    boolean isEstateTutorialShown = false;
    boolean isStatusTutorialShown = false;
    boolean isTalkTutorialShown = false;
    boolean isHomeTutorialShown = false;

    /**
     * Each key stores one flag in preferences; renaming a key loses the saved value, so that
     * tutorial would be shown again to existing players.
     */
    final String SHOW_TUTORIAL_KEY = "show_tutorial";
    final String MOVING_SHOWN_KEY = "tutorial_moving_shown";
    final String INTERFACE_SHOWN_KEY = "tutorial_interface_shown";
    final String HORSE_SHOWN_KEY = "tutorial_horse_shown";
    final String BARN_SHOWN_KEY = "tutorial_barn_shown";
    final String INTERRIOR_SHOWN_KEY = "tutorial_interrior_shown";
    final String MARKET_SHOWN_KEY = "tutorial_market_shown";
    final String SICKNESS_SHOWN_KEY = "tutorial_sickness_shown";
    final String ESTATE_SHOWN_KEY = "tutorial_estate_shown";
    final String STATUS_SHOWN_KEY = "tutorial_status_shown";
    final String TALK_SHOWN_KEY = "tutorial_talk_shown";
    final String HOME_SHOWN_KEY = "tutorial_home_shown";

    public static TutorialManager getInstance() {
        return ourInstance;
    }

    private TutorialManager() {

    }

    /**
     * Package-private and called from TutorialFragment's Off view. It changes only the master
     * switch, so the per-topic flags keep their values.
     */
    void disableTutorial(Activity activity) {
        FirebaseAnalytics.getInstance(activity).logEvent("Tutorial_disable", null);
        isShowTutorial = false;
        SharedPrefs.putBoolean(activity, SHOW_TUTORIAL_KEY, false);
    }

    /**
     * The defaults (tutorials on, nothing shown) make a fresh install see every tutorial once.
     */
    public void init(Activity activity) {
        isShowTutorial = SharedPrefs.getBoolean(activity, SHOW_TUTORIAL_KEY, true);
        isMovingTutorialShown = SharedPrefs.getBoolean(activity, MOVING_SHOWN_KEY, false);
        isInterfaceTutorialShown = SharedPrefs.getBoolean(activity, INTERFACE_SHOWN_KEY, false);
        isHorseTutorialShown = SharedPrefs.getBoolean(activity, HORSE_SHOWN_KEY, false);
        isBarnTutorialShown = SharedPrefs.getBoolean(activity, BARN_SHOWN_KEY, false);
        isInterriorTutorialShown = SharedPrefs.getBoolean(activity, INTERRIOR_SHOWN_KEY, false);
        isMarketTutorialShown = SharedPrefs.getBoolean(activity, MARKET_SHOWN_KEY, false);
        isSicknessTutorialShown = SharedPrefs.getBoolean(activity, SICKNESS_SHOWN_KEY, false);
        isEstateTutorialShown = SharedPrefs.getBoolean(activity, ESTATE_SHOWN_KEY, false);
        isStatusTutorialShown = SharedPrefs.getBoolean(activity, STATUS_SHOWN_KEY, false);
        isTalkTutorialShown = SharedPrefs.getBoolean(activity, TALK_SHOWN_KEY, false);
        isHomeTutorialShown = SharedPrefs.getBoolean(activity, HOME_SHOWN_KEY, false);
    }

    public void showBarnTutorial(final Activity activity) {
        // Example: with the switch on and the barn flag false the dialog appears and the flag
        // becomes true, so a second call does nothing.
        if (isShowTutorial && !isBarnTutorialShown) {
            mTutorial = new TutorialFragment();
            // Only the first text slot is used; 0 and "" hide the other four.
            mTutorial.setData(activity.getString(R.string.tutorial_barn), 0, "", 0, "");
            mTutorial.show(activity.getFragmentManager(), "barn_tutorial");
            // The tutorial counts as shown once show is requested, whether the player then presses
            // Ok, Off or leaves the dialog another way.
            isBarnTutorialShown = true;
            SharedPrefs.putBoolean(activity, BARN_SHOWN_KEY, true);
        }
    }

    public void showEstateTutorial(final Activity activity) {
        if (isShowTutorial && !isEstateTutorialShown) {
            mTutorial = new TutorialFragment();
            mTutorial.setData(activity.getString(R.string.tutorial_estate), 0, "", 0, "");
            mTutorial.show(activity.getFragmentManager(), "estate_tutorial");
            isEstateTutorialShown = true;
            SharedPrefs.putBoolean(activity, ESTATE_SHOWN_KEY, true);
        }
    }

    public void showHomeTutorial(final Activity activity) {
        if (isShowTutorial && !isHomeTutorialShown) {
            mTutorial = new TutorialFragment();
            mTutorial.setData(activity.getString(R.string.tutorial_home), 0, "", 0, "");
            mTutorial.show(activity.getFragmentManager(), "home_tutorial");
            isHomeTutorialShown = true;
            SharedPrefs.putBoolean(activity, HOME_SHOWN_KEY, true);
        }
    }

    public void showHorseTutorial(final Activity activity) {
        if (isShowTutorial && !isHorseTutorialShown) {
            mTutorial = new TutorialFragment();
            // Fills text, image and second text, and leaves the second image and third text empty.
            mTutorial.setData(activity.getString(R.string.tutorial_horse_1), R.drawable.tutorial_horse, activity.getString(R.string.tutorial_horse_2), 0, "");
            mTutorial.show(activity.getFragmentManager(), "horse_tutorial");
            isHorseTutorialShown = true;
            SharedPrefs.putBoolean(activity, HORSE_SHOWN_KEY, true);
        }
    }

    public void showInterfaceTutorial(final Activity activity) {
        if (isShowTutorial && !isInterfaceTutorialShown) {
            mTutorial = new TutorialFragment();
            // The only tutorial that fills all five slots.
            mTutorial.setData(activity.getString(R.string.tutorial_interface_1), R.drawable.tutorial_inv, activity.getString(R.string.tutorial_interface_2), R.drawable.tutorial_heart, activity.getString(R.string.tutorial_interface_3));
            mTutorial.show(activity.getFragmentManager(), "interface_tutorial");
            isInterfaceTutorialShown = true;
            SharedPrefs.putBoolean(activity, INTERFACE_SHOWN_KEY, true);
        }
    }

    public void showInterriorTutorial(final Activity activity) {
        if (isShowTutorial && !isInterriorTutorialShown) {
            mTutorial = new TutorialFragment();
            mTutorial.setData(activity.getString(R.string.tutorial_interrior), 0, "", 0, "");
            mTutorial.show(activity.getFragmentManager(), "interrior_tutorial");
            isInterriorTutorialShown = true;
            SharedPrefs.putBoolean(activity, INTERRIOR_SHOWN_KEY, true);
        }
    }

    public void showMarketTutorial(final Activity activity) {
        if (isShowTutorial && !isMarketTutorialShown) {
            mTutorial = new TutorialFragment();
            // Shows the market text followed by one image.
            mTutorial.setData(activity.getString(R.string.tutorial_market), R.drawable.tutorial_coins, "", 0, "");
            mTutorial.show(activity.getFragmentManager(), "market_tutorial");
            isMarketTutorialShown = true;
            SharedPrefs.putBoolean(activity, MARKET_SHOWN_KEY, true);
        }
    }

    public void showMovingTutorial(final Activity activity) {
        if (isShowTutorial && !isMovingTutorialShown) {
            // Logged only for this tutorial, which marks the start of the tutorial sequence.
            FirebaseAnalytics.getInstance(activity).logEvent("Tutorial_start", null);

            mTutorial = new TutorialFragment();
            mTutorial.setData(activity.getString(R.string.tutorial_moving_1), R.drawable.tutorial_moving_1, "", 0, "");
            // Closing the moving tutorial leads on to the interface tutorial
            mTutorial.setCallback(new GCallback() {
                @Override
                public void call() {
                    // Passes through the same guard, so nothing appears if the interface tutorial
                    // was already seen or tutorials were turned off.
                    showInterfaceTutorial(activity);
                }
            });
            mTutorial.show(activity.getFragmentManager(), "moving_tutorial");
            // Set while the dialog is still open, so the chain runs only if Ok is pressed now; a
            // later call will not show this step again.
            isMovingTutorialShown = true;
            SharedPrefs.putBoolean(activity, MOVING_SHOWN_KEY, true);
        }
    }

    public void showSicknessTutorial(final Activity activity) {
        if (isShowTutorial && !isSicknessTutorialShown) {
            mTutorial = new TutorialFragment();
            mTutorial.setData(activity.getString(R.string.tutorial_sickness), 0, "", 0, "");
            mTutorial.show(activity.getFragmentManager(), "sickness_tutorial");
            isSicknessTutorialShown = true;
            SharedPrefs.putBoolean(activity, SICKNESS_SHOWN_KEY, true);
        }
    }

    public void showStatusTutorial(final Activity activity) {
        if (isShowTutorial && !isStatusTutorialShown) {
            mTutorial = new TutorialFragment();
            mTutorial.setData(activity.getString(R.string.tutorial_status), 0, "", 0, "");
            mTutorial.show(activity.getFragmentManager(), "status_tutorial");
            isStatusTutorialShown = true;
            SharedPrefs.putBoolean(activity, STATUS_SHOWN_KEY, true);
        }
    }

    public void showTalkTutorial(final Activity activity) {
        if (isShowTutorial && !isTalkTutorialShown) {
            mTutorial = new TutorialFragment();
            // Only tutorial_talk_1 is used, as the single text slot.
            mTutorial.setData(activity.getString(R.string.tutorial_talk_1), 0, "", 0, "");
            mTutorial.show(activity.getFragmentManager(), "talk_tutorial");
            isTalkTutorialShown = true;
            SharedPrefs.putBoolean(activity, TALK_SHOWN_KEY, true);
        }
    }
}
