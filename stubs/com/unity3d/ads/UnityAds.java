// Stand-in for the Unity Ads SDK: no ad service is reached. Once initialized with a non-empty game
// id, every placement is ready; a show uses it up, and it fills again when the ad has finished.
// Callbacks come later on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
    private static final String TAG = "UnityAds";
    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static String showing;

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        Log.i(TAG, "initialize " + gameId);
        listener = unityAdsListener;
        initialized = false;
        showing = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
            } else {
                initialized = true;
            }
        });
    }

    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty() && !placementId.equals(showing);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            return;
        }
        Log.i(TAG, "show " + placementId);
        // As in the real SDK, the ad opens later, so isReady still answers true right after show.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            showing = placementId;
            listener.onUnityAdsStart(placementId);
        });
        main.post(() -> {
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            showing = null;
            Log.i(TAG, "fill " + placementId);
            listener.onUnityAdsReady(placementId);
        });
    }
}
