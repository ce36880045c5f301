/*
 * Tests the `Unity3dAd` singleton in name order, where later tests rely on the SDK state earlier
 * ones leave. Test c reuses the initialization started in b. Test d shows ads that b and c left
 * filled, without loading first. Each placement has its own remote switch key. The tests show that
 * an interstitial show and a rewarded show trigger different callbacks, and that after a close
 * only the placement just shown is fetched again.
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
 * Unity Ads (jobs 25-26). The SDK initializes once per JVM: the switch test runs before it (a),
 * the interstitial job initializes it (b) and the others follow.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Unity3dAdTest extends AdTestCase {

    /**
     * The game id is set through a static `Protocol` field before the singleton is taken, so every
     * test gets the same adapter with the same id.
     */
    private Unity3dAd unity() {
        Protocol.sUnityGameId = "unity-game";
        return Unity3dAd.getInstance();
    }

    @Test
    public void a_remoteSwitchesOffKeepUnityFromStarting() {
        UMMobclickController.setConfigParams("enable_UnityAd_interstitial_ad", "0");
        unity().initFullscreen(activity);
        // Each switch goes back to the empty string right after its own init call. Test b then
        // gets events through both inits, which shows an empty value leaves the placement on.
        UMMobclickController.setConfigParams("enable_UnityAd_interstitial_ad", "");
        UMMobclickController.setConfigParams("enable_UnityAd_video_ad", "0");
        unity().initVideo(activity);
        UMMobclickController.setConfigParams("enable_UnityAd_video_ad", "");
        pass(60);
        assertTrue(events().isEmpty());
        assertFalse(unity().isFullscreenCanShow());
    }

    @Test
    public void b_interstitialPlacementVideo() {
        Unity3dAd unity = unity();
        unity.initFullscreen(activity);
        unity.loadFullscreen();
        pass(10);
        assertTrue(unity.isFullscreenCanShow());
        unity.showFullscreen();
        pass(1);
        // The one initialization serves both placements.
        assertEvents("onFullscreenAdInitStart Unity3d", "onVideoAdInitStart Unity3d", "onVideoAdReceive Unity3d",
                "onFullscreenAdReceive Unity3d", "onFullscreenAdOpen Unity3d", "onFullscreenAdClose Unity3d");
        // The video placement is received but never displayed, so the interstitial show fires only
        // fullscreen callbacks.
        assertEquals(0, count("onVideoAdDisplayed Unity3d"));
        // The second fullscreen receive comes after the close, when the interstitial placement is
        // fetched again.
        assertEquals(2, count("onFullscreenAdReceive Unity3d"));
        pass(10);
        assertTrue(unity.isFullscreenCanShow());
    }

    @Test
    public void c_rewardedPlacementRewardedVideo() {
        Unity3dAd unity = unity();
        unity.initVideo(activity);
        unity.loadVideo();
        pass(60);
        assertTrue(unity.isVideoCanShow());
        unity.showVideo();
        pass(1);
        assertEvents("onVideoAdDisplayed Unity3d", "onVideoCompleted", "onVideoAdHidden Unity3d");
        // Showing the rewarded placement must not produce the interstitial's open callback.
        assertEquals(0, count("onFullscreenAdOpen Unity3d"));
        // After the close the placement is fetched again.
        assertEquals(1, count("onVideoAdReceive Unity3d"));
        pass(60);
        assertTrue(unity.isVideoCanShow());
    }

    @Test
    public void d_offlineFetchFailsForThePlacementLastShown() {
        Unity3dAd unity = unity();
        setOnline(false);
        // The rewarded ad is still ready from test c's fetch, so it can be shown while offline.
        assertTrue(unity.isVideoCanShow());
        unity.showVideo();
        pass(1);
        assertEvents("onVideoAdHidden Unity3d", "onVideoAdLoadFail Unity3d 0");
        pass(60);
        assertFalse(unity.isVideoCanShow());

        // The fail count is set to zero before the offline show so the fullscreen fetch failure
        // below is counted from zero.
        unity.setFullscreenLoadingfailNum(0);
        assertTrue(unity.isFullscreenCanShow());
        unity.showFullscreen();
        pass(10);
        assertEvents("onFullscreenAdClose Unity3d", "onFullscreenAdLoadFail Unity3d 0");
        // The video failure count stays at 1. The interstitial's failed fetch is reported only for
        // the fullscreen placement, not again for video.
        assertEquals(1, count("onVideoAdLoadFail Unity3d 0"));
        assertFalse(unity.isFullscreenCanShow());
    }
}
