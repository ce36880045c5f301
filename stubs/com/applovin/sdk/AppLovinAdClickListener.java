// Stand-in for AppLovin's click listener (com.applovin.sdk.AppLovinAdClickListener). Nobody clicks
// here, so it is never called.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
