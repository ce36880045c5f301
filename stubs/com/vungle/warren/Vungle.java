// Stand-in for the Vungle SDK's entry point (com.vungle.warren.Vungle): init succeeds when the
// Context it was handed has a connected network; once initialized, loadAd fills a placement on the
// same rule and playAd plays a filled one to the end. Callbacks are posted to the main looper.
package com.vungle.warren;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {

    private static final String TAG = "Vungle";

    private static Context sContext;
    private static boolean sInitialized = false;
    private static final Set<String> sFilled = new HashSet<>();

    /**
     * appId is only logged, and init succeeds from connectivity alone rather than from any server
     * reply.
     */
    public static void init(String appId, Context context, final InitCallback callback) {
        Log.i(TAG, "init " + appId);
        sContext = context;
        final boolean online = isOnline();
        post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    sInitialized = true;
                    callback.onSuccess();
                } else {
                    callback.onError(new VungleException(VungleException.NO_NETWORK));
                }
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean canPlayAd(String placementId) {
        return sFilled.contains(placementId);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final int error = !sInitialized ? VungleException.NOT_INITIALIZED
                : !isOnline() ? VungleException.NO_NETWORK : 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    callback.onError(placementId, new VungleException(error));
                } else {
                    sFilled.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    /**
     * config is ignored and no ad is displayed: a filled placement reports its start and then a
     * completed end with no click at once, whereas the SDK plays a full-screen ad the user may
     * skip or click.
     */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!sFilled.remove(placementId)) {
                    callback.onError(placementId, new VungleException(VungleException.NOTHING_TO_PLAY));
                    return;
                }
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            }
        });
    }

    private static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
