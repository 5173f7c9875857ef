// Stand-in for the Vungle SDK: no ad service is reached. Init succeeds for a non-empty app id; a
// load fills any non-empty placement id and a play uses it up. Callbacks come later on the main
// looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static final String TAG = "Vungle";
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;

    public static void init(String appId, Context context, InitCallback callback) {
        Log.i(TAG, "init " + appId);
        initialized = false;
        loaded.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.onError(new VungleException(VungleException.MISSING_REQUIRED_ARGUMENTS_FOR_INIT));
            } else {
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        Log.i(TAG, "loadAd " + placementId);
        boolean ready = initialized;
        // No server is reached here: a load fills whenever init had succeeded by the time loadAd
        // was called, while the real SDK downloads the ad and can fail for network or other
        // reasons.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready) {
                callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
            } else if (placementId == null || placementId.isEmpty()) {
                callback.onError(placementId, new VungleException(VungleException.PLACEMENT_NOT_FOUND));
            } else {
                loaded.add(placementId);
                Log.i(TAG, "fill " + placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            return;
        }
        Log.i(TAG, "playAd " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }
}
