// Stand-in for the AdColony SDK's entry point (com.adcolony.sdk.AdColony): configure keeps the
// activity it was handed, and a zone request fills when that activity is online, else it is not
// filled. The three-argument request is the rewarded form: its ad calls the reward listener.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class AdColony {

    private static final String TAG = "AdColony";

    private static Context sContext;
    private static AdColonyRewardListener sRewardListener;

    public static void configure(Activity activity, String appId, String... zoneIds) {
        sContext = activity;
        Log.i(TAG, "configure " + appId + " zones " + Arrays.toString(zoneIds));
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        sRewardListener = listener;
    }

    static AdColonyRewardListener getRewardListener() {
        return sRewardListener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        request(zoneId, listener, false);
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        // This stub ignores the options argument, and this form alone marks the ad rewarded. In
        // the AdColony SDK, whether a zone rewards is set on the zone, not by the request.
        request(zoneId, listener, true);
    }

    private static void request(final String zoneId, final AdColonyInterstitialListener listener, final boolean rewarded) {
        final boolean online = isOnline();
        Log.i(TAG, "requestInterstitial " + zoneId + (online ? "" : ": no network"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener, rewarded));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId, rewarded));
                }
            }
        });
    }

    private static boolean isOnline() {
        if (sContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
