/*
 * Runs the Tapjoy adapter through a fixed sequence of JUnit tests that share one `TapjoyAd`
 * singleton, in name order. Each test first calls `tapjoy()`, which sets the placement and app ids
 * and starts the fullscreen init. The test then drives loads and shows, advances with `pass`, and
 * checks the callback strings the adapter emits. State carries from test to test: test a depends
 * on Tapjoy never having connected. The offerwall credit tests g and h depend on integers saved
 * earlier in the same run.
 */
package com.seltenix.advertisement.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltenix.advertisement.AdTestCase;
import com.tapjoy.Tapjoy;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Tapjoy (jobs 22-24). The SDK connects once per JVM: the switch tests run before the first
 * connect (b), and the jobs after it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TapjoyAdTest extends AdTestCase {

    /**
     * Sets the three placement ids and the remote app id, then calls only `initFullscreen`. Test b
     * shows that this single connect still starts the fullscreen, video and offerwall placements.
     */
    private TapjoyAd tapjoy() {
        ApplicationInfo.setInfoByKey("TapJoy_video_id", "tj-video");
        ApplicationInfo.setInfoByKey("TapJoy_fullscreen_id", "tj-fullscreen");
        ApplicationInfo.setInfoByKey("TapJoy_offerwall_id", "tj-offerwall");
        UMMobclickController.setConfigParams("TapJoy_app_id", "tj-app");
        TapjoyAd tapjoy = TapjoyAd.getInstance();
        tapjoy.initFullscreen(activity);
        return tapjoy;
    }

    @Test
    public void a_remoteSwitchOffOrEmptyIdKeepsTapjoyFromStarting() {
        // The value "0" and the empty string are tried through two different init entry points.
        // This checks the switch on both the fullscreen path and the video path.
        UMMobclickController.setConfigParams("TapJoy_app_id", "0");
        TapjoyAd.getInstance().initFullscreen(activity);
        UMMobclickController.setConfigParams("TapJoy_app_id", "");
        TapjoyAd.getInstance().initVideo(activity);
        pass(30);
        assertTrue(events().isEmpty());
        assertFalse(Tapjoy.isConnected());
    }

    @Test
    public void b_failedConnectRetriesUntilItSucceeds() {
        setOnline(false);
        tapjoy();
        pass(5);
        assertFalse(Tapjoy.isConnected());
        // More than two SDK init starts within `pass(5)` show that a failed connect is retried
        // again and again. Meanwhile no placement init starts until a connect succeeds.
        assertTrue(count("onAdSdkInitStart Tapjoy") > 2);
        assertEquals(0, count("onFullscreenAdInitStart Tapjoy"));

        setOnline(true);
        pass(2);
        assertTrue(Tapjoy.isConnected());
        assertEvents("onFullscreenAdInitStart Tapjoy", "onVideoAdInitStart Tapjoy", "onOfferwallAdInitStart Tapjoy");
        // The start count is taken once connected and must not grow over the next `pass(10)`. This
        // shows retrying stops after the connect succeeds.
        int starts = count("onAdSdkInitStart Tapjoy");
        pass(10);
        assertEquals(starts, count("onAdSdkInitStart Tapjoy"));
        // Fullscreen and video ads arrive without any load call here, so the adapter fetches them
        // itself after connecting.
        assertEvents("onFullscreenAdReceive Tapjoy", "onVideoAdReceive Tapjoy");
    }

    @Test
    public void c_interstitial() {
        TapjoyAd tapjoy = tapjoy();
        tapjoy.loadFullscreen();
        pass(10);
        assertTrue(tapjoy.isFullscreenCanShow());
        tapjoy.showFullscreen();
        pass(1);
        assertEvents("onFullscreenAdReceive Tapjoy", "onFullscreenAdOpen Tapjoy", "onFullscreenAdClose Tapjoy");
        // Right after the close nothing is ready. Then a second receive within `pass(10)` shows
        // the adapter fetches again after each close.
        assertFalse(tapjoy.isFullscreenCanShow());
        pass(10);
        assertEquals(2, count("onFullscreenAdReceive Tapjoy"));
        assertTrue(tapjoy.isFullscreenCanShow());
    }

    @Test
    public void d_offlineInterstitialRetriesTryCountPlusOneTimes() {
        TapjoyAd tapjoy = tapjoy();
        // The fail count is set to zero before the offline load, so the failures counted below
        // start from zero in this test.
        tapjoy.setFullscreenLoadingfailNum(0);
        setOnline(false);
        tapjoy.loadFullscreen();
        pass(120);
        // One failed first load plus a retry for each try is expected. For example, a try count of
        // 3 gives four `onFullscreenAdLoadFail` events with code -1, and then loading stops.
        assertEquals(tapjoy.getAdLodingTryCount() + 1, count("onFullscreenAdLoadFail Tapjoy -1"));
        assertFalse(tapjoy.isFullscreenCanShow());
    }

    @Test
    public void e_rewardedVideo() {
        TapjoyAd tapjoy = tapjoy();
        tapjoy.loadVideo();
        pass(10);
        assertTrue(tapjoy.isVideoCanShow());
        tapjoy.showVideo();
        pass(1);
        assertEvents("onVideoAdReceive Tapjoy", "onVideoAdDisplayed Tapjoy", "onVideoCompleted",
                "onVideoAdHidden Tapjoy");
        // As with the interstitial, the video is not ready right after it is hidden. It is fetched
        // again, giving the second receive counted below.
        assertFalse(tapjoy.isVideoCanShow());
        pass(10);
        assertEquals(2, count("onVideoAdReceive Tapjoy"));
        assertTrue(tapjoy.isVideoCanShow());
    }

    @Test
    public void f_offlineVideoAndOfferwallRetryWithoutLimitUntilOnline() {
        TapjoyAd tapjoy = tapjoy();
        setOnline(false);
        tapjoy.loadVideo();
        tapjoy.loadTapjoyOfferwall();
        pass(60);
        // Unlike the fullscreen cap in test d, video and offerwall failures exceed try count plus
        // one. Both keep retrying while offline.
        assertTrue(count("onVideoAdLoadFail Tapjoy -1") > tapjoy.getAdLodingTryCount() + 1);
        assertTrue(count("onOfferwallAdLoadFail Tapjoy -1") > tapjoy.getAdLodingTryCount() + 1);
        assertFalse(tapjoy.isVideoCanShow());
        setOnline(true);
        // Within `pass(10)` of going online, both pending retries succeed without a new load call.
        pass(10);
        assertEvents("onVideoAdReceive Tapjoy", "onOfferwallAdReceive Tapjoy");
        assertTrue(tapjoy.isVideoCanShow());
        assertTrue(tapjoy.isTapjoyOfferwallHasReady());
    }

    @Test
    public void g_offerwallHandsTheCreditsEarnedThereToTheGame() {
        TapjoyAd tapjoy = tapjoy();
        // The saved total of 120 and the server balance of 150 give a credit of 150 - 120 = 30.
        Cocos2dxHelper.setIntegerForKey("totalOfferwallTapjoy", 120);
        tapjoy.loadTapjoyOfferwall();
        pass(10);
        assertEvents("onOfferwallAdReceive Tapjoy");
        Tapjoy.setCurrencyBalance(150);
        tapjoy.showTapjoyOfferwall();
        pass(1);
        assertEvents("onOfferwallAdDisplayed Tapjoy", "onOfferwallAdHidden Tapjoy", "onOfferwallAdCredited Tapjoy 30");
        assertEquals(1, count("onOfferwallAdCredited Tapjoy 30"));
        // The credited 30 is stored as the check number, and the saved total is raised to the
        // server's 150.
        assertEquals(30, Cocos2dxHelper.getIntegerForKey("OfferwallChecknumTapjoy", 0));
        assertEquals(150, Cocos2dxHelper.getIntegerForKey("totalOfferwallTapjoy", 0));
        pass(10);
        assertEquals(2, count("onOfferwallAdReceive Tapjoy"));
    }

    @Test
    public void h_creditsReachTheGameOnlyWhenTheServerTotalIsAboveTheSavedOne() {
        TapjoyAd tapjoy = tapjoy();
        // The saved total of 200 is above the balance of 180, so showing the offerwall must credit
        // nothing.
        Cocos2dxHelper.setIntegerForKey("totalOfferwallTapjoy", 200);
        Tapjoy.setCurrencyBalance(180);
        tapjoy.loadTapjoyOfferwall();
        pass(10);
        tapjoy.showTapjoyOfferwall();
        pass(1);
        assertEvents("onOfferwallAdHidden Tapjoy");
        // The value 30 is what test g left, since nothing here sets it. The saved total also stays
        // at 200 rather than dropping to 180.
        assertEquals(30, Cocos2dxHelper.getIntegerForKey("OfferwallChecknumTapjoy", 0));
        assertEquals(200, Cocos2dxHelper.getIntegerForKey("totalOfferwallTapjoy", 0));

        // A balance of 210 is now above the saved 200. The next show credits 210 - 200 = 10, and
        // the check number grows from 30 to 40.
        Tapjoy.setCurrencyBalance(210);
        pass(10);
        tapjoy.showTapjoyOfferwall();
        pass(1);
        assertEvents("onOfferwallAdCredited Tapjoy 10");
        assertEquals(40, Cocos2dxHelper.getIntegerForKey("OfferwallChecknumTapjoy", 0));
    }
}
