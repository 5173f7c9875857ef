// Stand-in for the Google Mobile Ads SDK (AdMob): the reward a rewarded video hands on.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
