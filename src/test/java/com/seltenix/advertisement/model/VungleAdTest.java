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
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 27-28. The SDK is initialized once and stays so, so the methods run in name order: the
 * network kept off (a), the first init failing offline and retried until online (b), then the
 * offline loads and the two placements on that init.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VungleAdTest extends AdTestCase {

    private static final String APP_ID = "Vungle_app_id";

    private VungleAd init(String appId) {
        UMMobclickController.setConfigParams(APP_ID, appId);
        ApplicationInfo.setInfoByKey("Vungle_placementID_id", "REWARDED-1");
        ApplicationInfo.setInfoByKey("Vungle_fullscreen_placementID_id", "INTERSTITIAL-1");
        VungleAd ad = VungleAd.getInstance();
        ad.initFullscreen(activity);
        ad.initVideo(activity);
        return ad;
    }

    private static int initFailures() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMMobclickController")) {
            n += item.msg.startsWith("A_Vungle_SdkInit_Fail") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void a_emptyIdOrSwitchOffKeepsVungleOff() {
        // The app id key is also the remote switch: "0" turns the network off.
        for (String off : new String[] {"", "0"}) {
            init(off);
            pass(6);
            assertTrue(events().isEmpty());
            assertTrue(ShadowLog.getLogsForTag("Vungle").isEmpty());
        }
    }

    @Test
    public void b_failedInitRetriesUntilOnline() {
        setOnline(false);
        init("vungle-app-1");
        pass(3);
        assertTrue(events().isEmpty());
        assertTrue(initFailures() >= 3);
        setOnline(true);
        pass(2);
        assertEvents("onAdSdkInitStart Vungle", "onVideoAdInitStart Vungle", "onFullscreenAdInitStart Vungle");
    }

    @Test
    public void c_offlineLoadsFailInterstitialStopsAfterTryCountPlusOne() {
        VungleAd ad = init("vungle-app-1");
        setOnline(false);
        ad.loadFullscreen();
        ad.loadVideo();
        pass(101);
        assertEquals(ad.getAdLodingTryCount() + 1, count("onFullscreenAdLoadFail Vungle 0"));
        // Video load failures retry every VIDEO_LOAD_INTERVAL with no cap.
        assertEquals(2, count("onVideoAdLoadFail Vungle 0"));
        assertFalse(ad.isFullscreenCanShow() || ad.isVideoCanShow());
    }

    @Test
    public void d_interstitialPlacement() {
        VungleAd ad = init("vungle-app-1");
        ad.loadFullscreen();
        pass(6);
        assertTrue(ad.isFullscreenCanShow());
        ad.showFullscreen();
        pass(1);
        assertEvents("onFullscreenAdReceive Vungle", "onFullscreenAdOpen Vungle", "onFullscreenAdClose Vungle");
        assertFalse(ad.isFullscreenCanShow());
        pass(6);
        assertEquals(2, count("onFullscreenAdReceive Vungle"));
    }

    @Test
    public void e_rewardedPlacement() {
        VungleAd ad = init("vungle-app-1");
        ad.loadVideo();
        pass(51);
        assertTrue(ad.isVideoCanShow());
        ad.showVideo();
        pass(1);
        // The adapter sends onVideoCompleted without its name.
        assertEvents("onVideoAdReceive Vungle", "onVideoAdDisplayed Vungle", "onVideoCompleted",
                "onVideoAdHidden Vungle");
        assertFalse(ad.isVideoCanShow());
        pass(51);
        assertEquals(2, count("onVideoAdReceive Vungle"));
    }
}
