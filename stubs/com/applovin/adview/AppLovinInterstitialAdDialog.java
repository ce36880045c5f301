// Stand-in for AppLovin's interstitial dialog (com.applovin.adview.AppLovinInterstitialAdDialog):
// showAndRender plays a filled, not yet shown ad to its end and closes it (adDisplayed, adHidden,
// later on the main looper). An ad already shown, or none, is not shown.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

import java.util.HashSet;
import java.util.Set;

public class AppLovinInterstitialAdDialog {

    private final Set<AppLovinAd> shownAds = new HashSet<>();
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void showAndRender(final AppLovinAd ad) {
        if (ad == null || !shownAds.add(ad)) {
            return;
        }
        final AppLovinAdDisplayListener listener = displayListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.adDisplayed(ad);
                    listener.adHidden(ad);
                }
            }
        });
    }
}
