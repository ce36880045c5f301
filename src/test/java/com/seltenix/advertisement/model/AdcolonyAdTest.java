package com.seltenix.advertisement.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltenix.advertisement.AdTestCase;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.ApplicationInfo;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * AdColony's interstitial zone and rewarded video zone. The adapter initialises once per JVM, so
 * the methods run by name: the "off" cases before the init that turns the network on, the
 * offline case last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdcolonyAdTest extends AdTestCase {

    private final AdcolonyAd ad = AdcolonyAd.getInstance();

    private void ids(String appId) {
        UMMobclickController.setConfigParams("adcolony_app_id", appId);
        ApplicationInfo.setInfoByKey("adcolony_fullscreen_id", "vz-full");
        ApplicationInfo.setInfoByKey("adcolony_video_id", "vz-video");
    }

    @Test
    public void a_emptyIdOrSwitchOffStartsNothing() {
        ids("");
        ad.initFullscreen(activity);
        assertTrue(events().isEmpty());

        // The app id key is also AdColony's remote switch.
        ids("0");
        ad.initFullscreen(activity);
        ad.initVideo(activity);
        ad.loadFullscreen();
        ad.loadVideo();
        pass(60);
        assertFalse(events().contains("onFullscreenAdInitStart AdColony"));
        assertFalse(events().contains("onVideoAdInitStart AdColony"));
        assertEquals(0, count("onFullscreenAdReceive AdColony") + count("onVideoAdReceive AdColony"));
        assertFalse(ad.isFullscreenCanShow());
        assertFalse(ad.isVideoCanShow());
    }

    @Test
    public void b_interstitialZone() {
        ids("app-1");
        ad.initFullscreen(activity);
        ad.loadFullscreen();
        pass(6);
        assertTrue(ad.isFullscreenCanShow());
        assertFalse(ad.isVideoCanShow());
        ad.showFullscreen();
        pass(1);
        assertEvents("onVideoAdInitStart AdColony", "onFullscreenAdInitStart AdColony", "onFullscreenAdReceive AdColony",
                "onFullscreenAdOpen AdColony", "onFullscreenAdClose AdColony");
        assertFalse(ad.isFullscreenCanShow());
        pass(6);
        assertEquals(2, count("onFullscreenAdReceive AdColony"));
        assertTrue(ad.isFullscreenCanShow());
    }

    @Test
    public void c_rewardedVideoZone() {
        // Initialised by b_interstitialZone.
        ids("app-1");
        ad.initVideo(activity);
        ad.loadVideo();
        pass(51);
        assertTrue(ad.isVideoCanShow());
        ad.showVideo();
        pass(1);
        assertEvents("onVideoAdReceive AdColony", "onVideoAdDisplayed AdColony", "onVideoCompleted", "onVideoAdHidden AdColony");
        // One view is one completion: the reward reports it, the close does not repeat it.
        assertEquals(1, count("onVideoCompleted"));
        assertEquals(0, count("onFullscreenAdOpen AdColony"));
        assertFalse(ad.isVideoCanShow());
        pass(51);
        assertEquals(2, count("onVideoAdReceive AdColony"));
        assertTrue(ad.isVideoCanShow());
    }

    @Test
    public void d_offlineLoadsFailAndRetry() {
        ids("app-1");
        setOnline(false);
        ad.loadFullscreen();
        ad.loadVideo();
        pass(120);
        // Interstitial no-fills retry AD_LOADING_TRYCOUNT + 1 times, then stop; videos retry every 50 s.
        assertEquals(ad.getAdLodingTryCount() + 1, count("onFullscreenAdLoadFail AdColony 0"));
        assertEquals(2, count("onVideoAdLoadFail AdColony 0"));
        assertEquals(0, count("onFullscreenAdReceive AdColony") + count("onVideoAdReceive AdColony"));
    }
}
