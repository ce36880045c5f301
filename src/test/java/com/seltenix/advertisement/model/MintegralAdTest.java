/*
 * Checks MintegralAd's interstitial video and rewarded video through one singleton. ids() sets
 * fixed unit keys and varies only the app id and the remote switch. The methods run in name order:
 * the off cases first, then b, whose init also serves c, then the offline case. They check init
 * and receive events, readiness before and after a show, reloads after a close, and how failed
 * loads retry while offline.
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

/**
 * Mintegral's interstitial video and rewarded video. The adapter initialises once per JVM, so the
 * methods run by name: the "off" cases before the init that turns the network on, the offline
 * case last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MintegralAdTest extends AdTestCase {

    private final MintegralAd ad = MintegralAd.getInstance();

    /**
     * Only the app id and the remote switch vary between calls; the other keys stay the same.
     */
    private void ids(String appId, String remoteSwitch) {
        Protocol.sMintegralAppId = appId;
        Protocol.sMintegralAppKey = "mtg-key";
        Protocol.sMintegralFullscreenKey = "mtg-full";
        Protocol.sMintegralVideoKey = "mtg-video";
        UMMobclickController.setConfigParams("enalble_mintegral_app_id", remoteSwitch);
    }

    @Test
    public void a_emptyIdOrSwitchOffStartsNothing() {
        // An empty id and an empty switch: initFullscreen must record no event at all.
        ids("", "");
        ad.initFullscreen(activity);
        assertTrue(events().isEmpty());

        // With an id set but the switch at "0", inits and loads must start neither job within 60
        // passes.
        ids("mtg-app", "0");
        ad.initFullscreen(activity);
        ad.initVideo(activity);
        ad.loadFullscreen();
        ad.loadVideo();
        pass(60);
        assertFalse(events().contains("onFullscreenAdInitStart Mintegral"));
        assertFalse(events().contains("onVideoAdInitStart Mintegral"));
        assertEquals(0, count("onFullscreenAdReceive Mintegral") + count("onVideoAdReceive Mintegral"));
        assertFalse(ad.isFullscreenCanShow());
        assertFalse(ad.isVideoCanShow());
    }

    @Test
    public void b_interstitialVideo() {
        // An empty switch value with an id set turns the network on, unlike "0".
        ids("mtg-app", "");
        ad.initFullscreen(activity);
        ad.loadFullscreen();
        pass(6);
        assertTrue(ad.isFullscreenCanShow());
        // Only the interstitial was loaded, so the video is not ready.
        assertFalse(ad.isVideoCanShow());
        ad.showFullscreen();
        pass(1);
        // The first interstitial init also starts the video, so the video's init start event comes
        // before the interstitial's.
        assertEvents("onVideoAdInitStart Mintegral", "onFullscreenAdInitStart Mintegral", "onFullscreenAdReceive Mintegral",
                "onFullscreenAdOpen Mintegral", "onFullscreenAdClose Mintegral");
        // The show uses up the interstitial; six more passes bring the reload's receive and make
        // it ready again.
        assertFalse(ad.isFullscreenCanShow());
        pass(6);
        assertEquals(2, count("onFullscreenAdReceive Mintegral"));
        assertTrue(ad.isFullscreenCanShow());
    }

    @Test
    public void c_rewardedVideo() {
        // Initialised by b_interstitialVideo.
        ids("mtg-app", "");
        // initVideo runs again after b's init, with no init start event expected this time.
        ad.initVideo(activity);
        ad.loadVideo();
        pass(51);
        assertTrue(ad.isVideoCanShow());
        ad.showVideo();
        pass(1);
        assertEvents("onVideoAdReceive Mintegral", "onVideoAdDisplayed Mintegral", "onVideoCompleted", "onVideoAdHidden Mintegral");
        // Showing the rewarded video must not be counted as an interstitial open.
        assertEquals(0, count("onFullscreenAdOpen Mintegral"));
        assertFalse(ad.isVideoCanShow());
        pass(51);
        assertEquals(2, count("onVideoAdReceive Mintegral"));
        assertTrue(ad.isVideoCanShow());
    }

    @Test
    public void d_offlineLoadsFailAndRetry() {
        ids("mtg-app", "");
        setOnline(false);
        ad.loadFullscreen();
        ad.loadVideo();
        pass(120);
        // Interstitial failures retry AD_LOADING_TRYCOUNT + 1 times, then stop; videos retry every 50 s.
        assertEquals(ad.getAdLodingTryCount() + 1, count("onFullscreenAdLoadFail Mintegral 0"));
        // Two video failures in 120 passes, one per 50-pass interval, with no cap.
        assertEquals(2, count("onVideoAdLoadFail Mintegral 0"));
        assertEquals(0, count("onFullscreenAdReceive Mintegral") + count("onVideoAdReceive Mintegral"));
        assertFalse(ad.isFullscreenCanShow());
        assertFalse(ad.isVideoCanShow());
    }
}
