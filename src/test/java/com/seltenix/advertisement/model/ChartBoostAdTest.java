/*
 * Exercises ChartBoostAd's interstitial and rewarded video through its singleton, checking the
 * recorded events and the calls logged under the Chartboost tag. create() sets the app id, the
 * signature and the remote switch before onCreate and both inits, so those values decide whether
 * onCreate starts the SDK. Tests c and e do not call create; they reuse the instance started by b
 * and d and rely on the class's name order. Interstitial failures stop after a fixed number of
 * retries, while video failures keep repeating on an interval.
 */
package com.seltenix.advertisement.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltenix.advertisement.AdTestCase;
import com.seltenix.advertisement.Protocol;
import com.umeng.analytics.UMMobclickController;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 9-10. The adapter starts the SDK once and both keep their state between methods, so the
 * methods run in name order: the network kept off (a), started in onCreate with the interstitial
 * job (b), then the offline paths and the rewarded job on that start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChartBoostAdTest extends AdTestCase {

    /**
     * Remote config key read as this adapter's on/off switch; "1" turns it on in these tests.
     */
    private static final String SWITCH = "enable_chartboost_fullscreen_ad";

    /**
     * The Protocol values must be set before onCreate, because the start call logged in b carries
     * this app id and signature.
     */
    private ChartBoostAd create(String onSwitch, String signature) {
        Protocol.sChartboostId = "cb-app-1";
        Protocol.sChartboostSignature = signature;
        UMMobclickController.setConfigParams(SWITCH, onSwitch);
        ChartBoostAd ad = ChartBoostAd.getInstance();
        ad.onCreate();
        ad.initFullscreen(activity);
        ad.initVideo(activity);
        return ad;
    }

    @Test
    public void a_switchOffOrEmptySignatureKeepsChartboostOff() {
        // Two off cases: switch "0" with a valid signature, and switch "1" with an empty
        // signature; neither may record an event or log any SDK call.
        for (String[] off : new String[][] {{"0", "cb-signature-1"}, {"1", ""}}) {
            ChartBoostAd ad = create(off[0], off[1]);
            ad.loadFullscreen();
            pass(6);
            assertTrue(events().isEmpty());
            assertTrue(ShadowLog.getLogsForTag("Chartboost").isEmpty());
        }
    }

    @Test
    public void b_interstitialDefaultAfterStartInOnCreate() {
        ChartBoostAd ad = create("1", "cb-signature-1");
        // onStart and onResume are passed on to the SDK, as the lifecycle names checked in the log
        // below show.
        ad.onStart();
        ad.onResume();
        // The one init sends the SDK's, the interstitial's and the video's init-start events.
        assertEvents("onAdSdkInitStart Chartboost", "onFullscreenAdInitStart Chartboost",
                "onVideoAdInitStart Chartboost");
        String sdk = ShadowLog.getLogsForTag("Chartboost").toString();
        assertTrue(sdk, sdk.contains("startWithAppId cb-app-1 cb-signature-1")
                && sdk.contains("onCreate") && sdk.contains("onStart") && sdk.contains("onResume"));

        ad.loadFullscreen();
        pass(6);
        // Six passes after the load the interstitial is cached, and showing it yields open and
        // close events at once.
        assertTrue(ad.isFullscreenCanShow());
        ad.showFullscreen();
        pass(1);
        assertEvents("onFullscreenAdReceive Chartboost", "onFullscreenAdOpen Chartboost",
                "onFullscreenAdClose Chartboost");
        // The close uses up the cached interstitial; the reload that follows gives a second
        // receive within six more passes.
        assertFalse(ad.isFullscreenCanShow());
        pass(6);
        assertEquals(2, count("onFullscreenAdReceive Chartboost"));
        assertTrue(ad.isFullscreenCanShow());
    }

    @Test
    public void c_offlineInterstitialFailsAndStopsAfterTryCountPlusOne() {
        ChartBoostAd ad = ChartBoostAd.getInstance();
        setOnline(false);
        // The interstitial cached in b is held, but not offered without a network.
        assertFalse(ad.isFullscreenCanShow());
        ad.loadFullscreen();
        pass(60);
        // Offline loads fail until the limit: getAdLodingTryCount() + 1 failure events, the first
        // failure plus each retry, all within 60 passes.
        assertEquals(ad.getAdLodingTryCount() + 1, count("onFullscreenAdLoadFail Chartboost 0"));
        setOnline(true);
        // Once back online, the interstitial cached in b is offered again with no new load.
        assertTrue(ad.isFullscreenCanShow());
    }

    @Test
    public void d_rewardedVideoGameOver() {
        ChartBoostAd ad = create("1", "cb-signature-1");
        ad.loadVideo();
        // The video needs 51 passes to become ready, against six for the interstitial.
        pass(51);
        assertTrue(ad.isVideoCanShow());
        ad.showVideo();
        pass(1);
        assertEvents("onVideoAdReceive Chartboost", "onVideoAdDisplayed Chartboost",
                "onVideoCompleted Chartboost", "onVideoAdHidden Chartboost");
        // Showing uses up the video, and the reload after 51 more passes brings the second
        // receive.
        assertFalse(ad.isVideoCanShow());
        pass(51);
        assertEquals(2, count("onVideoAdReceive Chartboost"));
    }

    @Test
    public void e_offlineVideoFailsAndRetriesEveryLoadInterval() {
        ChartBoostAd ad = ChartBoostAd.getInstance();
        setOnline(false);
        ad.loadVideo();
        pass(51);
        // Video failures have no cap: while offline one more arrives every 50 passes.
        assertEquals(1, count("onVideoAdLoadFail Chartboost 0"));
        pass(50);
        assertEquals(2, count("onVideoAdLoadFail Chartboost 0"));
        setOnline(true);
        pass(50);
        // After going online, the next scheduled retry succeeds with a single receive.
        assertEvents("onVideoAdReceive Chartboost");
    }
}
