// Stand-in for AdMob's AdError (no ad ever fails here).
package com.google.android.gms.ads;

public class AdError {
}
