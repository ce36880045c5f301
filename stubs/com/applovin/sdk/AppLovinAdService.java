// Stand-in for AppLovin's ad service (com.applovin.sdk.AppLovinAdService): a load fills an ad of the
// zone when the SDK's Context has a connected network, and fails with AppLovin's no-network code
// otherwise. The listener is called later on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    private static final int NO_NETWORK = -103;

    private final Context context;

    AppLovinAdService(Context context) {
        this.context = context;
    }

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.adReceived(new AppLovinAd(zoneId));
                } else {
                    listener.failedToReceiveAd(NO_NETWORK);
                }
            }
        });
    }
}
