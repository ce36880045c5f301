// Stand-in for the Unity Ads SDK's entry point (com.unity3d.ads.UnityAds): initializing fetches
// Unity's default placements "video" and "rewardedVideo"; a ready placement is shown to the end
// and then fetched again.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    /**
     * Only COMPLETED exists here, so every finish reports a completed view, whereas the SDK's
     * FinishState also has SKIPPED and ERROR.
     */
    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        NETWORK_ERROR
    }

    private static final String TAG = "UnityAds";
    private static final String[] PLACEMENTS = {"video", "rewardedVideo"};

    private static Context sContext;
    private static IUnityAdsListener sListener;
    private static final Set<String> sReady = new HashSet<>();

    /**
     * gameId and testMode are only logged, and a placement becomes ready from the network state
     * alone rather than from any ad being served.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        Log.i(TAG, "initialize " + gameId + " testMode " + testMode);
        sContext = activity;
        sListener = listener;
        for (String placement : PLACEMENTS) {
            fetch(placement);
        }
    }

    public static boolean isReady(String placementId) {
        return sReady.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!sReady.remove(placementId)) {
            Log.i(TAG, "show " + placementId + ": not ready");
            return;
        }
        sContext = activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sListener.onUnityAdsStart(placementId);
                sListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                fetch(placementId);
            }
        });
    }

    private static void fetch(final String placementId) {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    sReady.add(placementId);
                    sListener.onUnityAdsReady(placementId);
                } else {
                    sListener.onUnityAdsError(UnityAdsError.NETWORK_ERROR, "No network connection: " + placementId);
                }
            }
        });
    }
}
