/*
 * Holds public static ad unit identifiers that the banner and interstitial classes read.
 */
package com.lanvivo.moksha.russianempire.Yandex;

public class YandexUnitManager {

    public static String reward = "YOUR_REWARD_AD_UNIT_ID";
    public static String banner = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
}
