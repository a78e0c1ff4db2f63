/*
 * Holds AdMob application and ad unit identifiers as static strings, grouped as test, current and
 * old units, and exposes them through static getters. Each getter returns the matching field of
 * the current group, or the special rewarded field, so the unit the app requests is chosen by
 * editing that field.
 */
package com.lanvivo.moksha.russianempire.Admob;

public class AbMobUnitManager {

    // Test units
    static String bannerTest = "ca-app-pub-3940256099942544/6300978111";
    static String interstitialTest = "ca-app-pub-3940256099942544/1033173712";
    static String rewardTest = "ca-app-pub-3940256099942544/5224354917";
    static String openTest = "ca-app-pub-3940256099942544/3419835294";

    // Current units
    static String bannerNew = "YOUR_BANNER_AD_UNIT_ID";
    static String interstitialNew = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    static String rewardNew = "YOUR_REWARDED_AD_UNIT_ID";
    static String rewardSpecial = "YOUR_SPECIAL_REWARDED_AD_UNIT_ID";
    static String nativeNew = "YOUR_NATIVE_AD_UNIT_ID";
    static String openNew = "YOUR_APP_OPEN_AD_UNIT_ID";

    // Old units
    static String bannerOld = "YOUR_BANNER_AD_UNIT_ID";
    static String interstitialOld = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    static String rewardOld = "YOUR_REWARDED_AD_UNIT_ID";
    static String openOld = "YOUR_APP_OPEN_AD_UNIT_ID";

    static String appNew = "";
    static String appOld = "";

    static boolean useOldUnits = false;
    public static boolean useTestUnits = false;

    /**
     * Returns appNew; each getter below returns one unit type from the current group in the same
     * way.
     */
    public static String getAppId() {
        return appNew;
    }

    public static String getBannerId() {
        return bannerNew;
    }

    public static String getInterstitialId() {
        return interstitialNew;
    }

    public static String getNativeId() {
        return nativeNew;
    }

    public static String getRewardId() {
        return rewardNew;
    }

    public static String getRewardSpecialId() {
        return rewardSpecial;
    }

    public static String getOpenId() {
        return openNew;
    }
}
