// Stand-in for AppLovin's ad sizes (com.applovin.sdk.AppLovinAdSize): only the banner size.
package com.applovin.sdk;

public class AppLovinAdSize {

    public static final AppLovinAdSize BANNER = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
