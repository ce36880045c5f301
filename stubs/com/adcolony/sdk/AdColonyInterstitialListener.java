// Stand-in for AdColony's ad listener (com.adcolony.sdk.AdColonyInterstitialListener): the callbacks
// the adapter implements; the stand-in calls onRequestFilled, onRequestNotFilled, onOpened, onClosed.
package com.adcolony.sdk;

public interface AdColonyInterstitialListener {

    void onRequestFilled(AdColonyInterstitial ad);

    void onRequestNotFilled(AdColonyZone zone);

    void onOpened(AdColonyInterstitial ad);

    void onExpiring(AdColonyInterstitial ad);

    void onLeftApplication(AdColonyInterstitial ad);

    void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type);

    void onClosed(AdColonyInterstitial ad);

    void onClicked(AdColonyInterstitial ad);

    void onAudioStarted(AdColonyInterstitial ad);

    void onAudioStopped(AdColonyInterstitial ad);
}
