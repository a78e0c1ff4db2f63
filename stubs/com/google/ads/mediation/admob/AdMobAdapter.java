// Stand-in for AdMob's AdMobAdapter (named as the network of extras bundles).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
