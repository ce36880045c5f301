// Stand-in for AdColony's filled ad (com.adcolony.sdk.AdColonyInterstitial): show() plays it once to
// the end (opened, the reward for the rewarded form, closed); a second show does nothing.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private final boolean rewarded;
    private boolean shown = false;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener, boolean rewarded) {
        this.zoneId = zoneId;
        this.listener = listener;
        this.rewarded = rewarded;
    }

    public String getZoneID() {
        return zoneId;
    }

    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        final AdColonyInterstitial ad = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(ad);
                AdColonyRewardListener rewardListener = AdColony.getRewardListener();
                if (rewarded && rewardListener != null) {
                    rewardListener.onReward(new AdColonyReward(true));
                }
                listener.onClosed(ad);
            }
        });
    }
}
