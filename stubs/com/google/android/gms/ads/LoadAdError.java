// Stand-in for AdMob's LoadAdError (no ad ever fails to load here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
