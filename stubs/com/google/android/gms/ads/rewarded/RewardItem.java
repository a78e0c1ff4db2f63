// Stand-in for AdMob's RewardItem.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
