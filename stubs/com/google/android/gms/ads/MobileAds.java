// Stand-in for the Google Mobile Ads SDK (AdMob): no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    static final String TAG = "AdMob";

    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize " + appId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
