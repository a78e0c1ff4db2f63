/*
 * Process-wide singleton of tunable flags, asset sample sizes, draw distances, world generation
 * limits and offer timestamps, read and written through public fields. Only nextGentleman and
 * nextRichPeasant are loaded from SharedPrefs, in the constructor; every other field starts from
 * its initializer on each launch.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

public class GlobalSettings {
    /**
     * Built during class initialization, so SharedPrefs must be readable before anything first
     * touches GlobalSettings.
     */
    private static final GlobalSettings ourInstance = new GlobalSettings();

    public static GlobalSettings getInstance() {
        return ourInstance;
    }

    boolean isPrivateLock = true;

    /**
     * Always true; nothing here can turn the offer dialogs off.
     */
    public boolean isShowDialogs() {
        return true;
    } // Show dialogs about special offers

    public boolean isIntroMode = false;
    public int mainDBVersion = 2;


    public int buildSampleSize = 1;
    public int roadSampleSize = 1;
    public int humanSampleSize = 1;
    public int objectSampleSize = 1;
    public int talksSampleSize = 1;
    public int interriorSampleSize = 1;
    public float drawableMaxDistance = 20f; // Максимальное растояние для длорисовки обьекта на экране
    public float drawableMinDistance = 0.28f; // Минимальное растояние для длорисовки обьекта
    public float clickableMinDistance = 0.28f; // Минимальное растояние для того чтобы пользователь мог кликнуть

    public float humanMaxDistance = 27f; // Максимальное растояние для длорисовки человека
    public float humanMinDistance = 0.04f;// Минимальное растояние для длорисовки обьекта
    public boolean isReligionBusinessMode = false;
    public boolean isAlcoholMode = true;
    public boolean isLowRes = false;
    public boolean sampledBitmaps= false;
    /**
     * Evaluated once when the object is built, so useGlide copies isLowRes's initial false;
     * changing isLowRes later does not change it.
     */
    public boolean useGlide = isLowRes;

    public boolean useOldEngine = false;
    public boolean usePriory = true;
    // The Appodeal wrappers initialize with this app key.
    public String appodeal_key = "YOUR_APPODEAL_APP_KEY";


    public long lastBuyOfferUsed = 0;
    public long lastResourceOfferUsed = 0;
    public long lastForestOfferUsed = 0;
    public long lastWorkOfferUsed = 0;
    public long lastBenefitOfferUsed = 0;
    public int maxBuyOfferPrice = 30;
    /**
     * Starts at the creation time in milliseconds instead of 0, so this offer's timer counts from
     * launch.
     */
    public long lastRemoveAdsOfferUsed = System.currentTimeMillis();

    public long nextGentleman = 0;
    public long nextRichPeasant = 0;
    public long SEED = 0;
    public long PUBLIC_SEED = 0;

    // Generation Settings
    public final int AVERAGE_MAX_VIL_SIZE = 15;
    public int MAX_VILLAGE_SIZE = 15;
    public int MIN_ROAD_SIZE = 6;
    public int MAX_ROAD_SIZE = 14;
    public int MAX_LOCALS_SIZE = 25;
    public int LOCAL_CENTERS = 10;
    public int MIN_CENTER_DIST = 4;

    private GlobalSettings() {
        // Field initializers run before this body, so the zero defaults above are replaced with
        // the stored values, or 0 again when a key is absent.
        nextGentleman = SharedPrefs.getLong("nextGentleman",0);
        nextRichPeasant = SharedPrefs.getLong("nextRichPeasant",0);
    }
}
