/*
 * Checks the AppLovin adapter's two zones for each ad type, which the events name "Applovin" and
 * "Applovin_High". Interstitial loads alternate between zones after each close, the two rewarded
 * videos load and reload separately, and the two banners are placed and toggled separately. ids()
 * sets the app key, six zone ids and three remote switches, and pass() then advances the main
 * looper so loads, retries and reloads run. Later methods rely on inits done in earlier ones: e
 * and h call no init at all. The offline cases reset the fail counters the singleton carries over.
 */
package com.seltenix.advertisement.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.seltenix.advertisement.AdTestCase;
import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.Protocol;
import com.umeng.analytics.UMMobclickController;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Runs in name order: the adapter creates its dialog and banner views once, so the switched-off
 * case comes before the first init that turns AppLovin on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppLovinMyAdTest extends AdTestCase {

    /**
     * Every test instance gets the same singleton, so state carries from one method to the next.
     */
    private final AppLovinMyAd ad = AppLovinMyAd.getInstance();

    /**
     * The zone ids are always the same; only the app key and the one switch value shared by the
     * three switches change per test.
     */
    private void ids(String appKey, String switchValue) {
        Protocol.sApplovinAppKey = appKey;
        Protocol.sAppLovin_fullscreen_zoneid = "fs-zone-1";
        Protocol.sAppLovin_fullscreen2_zoneid = "fs-zone-2";
        Protocol.sAppLovin_video_zoneid = "video-zone-1";
        Protocol.sAppLovin_video2_zoneid = "video-zone-2";
        Protocol.sAppLovin_banner_zoneid = "banner-zone-1";
        Protocol.sAppLovin_banner2_zoneid = "banner-zone-2";
        UMMobclickController.setConfigParams("enable_applovin_fullscreen_ad", switchValue);
        UMMobclickController.setConfigParams("enable_Applovin_video_ad", switchValue);
        UMMobclickController.setConfigParams("enable_applovin_banner_ad", switchValue);
    }

    /**
     * There is no loadFullscreen2 call here: the second interstitial zone is reached only through
     * the alternation tested in b.
     */
    private void initAndLoadAll() {
        ad.initFullscreen(activity);
        ad.initVideo(activity);
        ad.initBanner(activity);
        ad.loadFullscreen();
        ad.loadVideo();
        ad.loadVideo2();
        ad.loadBanner();
        ad.loadBanner2();
        pass(60);
    }

    @Test
    public void a_noAppKeyOrRemoteSwitchOffStartsNothing() {
        // With an empty app key and the switches on, nothing starts.
        ids("", "1");
        initAndLoadAll();
        assertTrue(events().toString(), events().isEmpty());

        // With a key set and the switches off, still nothing starts, and nothing reports ready.
        ids("app-key", "0");
        initAndLoadAll();
        assertTrue(events().toString(), events().isEmpty());
        assertFalse(ad.isFullscreenCanShow() || ad.isVideoCanShow() || ad.isVideoCanShow2() || ad.isBannerShow());
    }

    @Test
    public void b_interstitialAlternatesBetweenTheTwoZones() {
        ids("app-key", "1");
        ad.initFullscreen(activity);
        ad.loadFullscreen();
        // After one load only the first zone is ready; the second zone has not been asked yet.
        pass(6);
        assertTrue(ad.isFullscreenCanShow());
        assertFalse(ad.isFullscreenCanShow2());
        ad.showFullscreen();
        pass(1);
        assertEvents("onFullscreenAdInitStart Applovin", "onFullscreenAdInitStart Applovin_High",
                "onFullscreenAdReceive Applovin", "onFullscreenAdOpen Applovin", "onFullscreenAdClose Applovin");

        // the reload after the close asks the second zone
        pass(5);
        assertTrue(ad.isFullscreenCanShow2());
        ad.showFullscreen2();
        pass(1);
        assertEvents("onFullscreenAdReceive Applovin_High", "onFullscreenAdOpen Applovin_High",
                "onFullscreenAdClose Applovin_High");

        // After the second close the reload goes back to the first zone, giving two receives for
        // "Applovin".
        pass(5);
        assertEquals(2, count("onFullscreenAdReceive Applovin"));
        assertTrue(ad.isFullscreenCanShow());
    }

    @Test
    public void c_rewardedVideoOfBothZones() {
        ids("app-key", "1");
        ad.initVideo(activity);
        ad.loadVideo();
        // The two video zones load independently, so both are ready after 51 s.
        ad.loadVideo2();
        pass(51);
        assertTrue(ad.isVideoCanShow());
        assertTrue(ad.isVideoCanShow2());
        ad.showVideo();
        pass(1);
        // Showing a video clears that zone's readiness right away.
        assertFalse(ad.isVideoCanShow());
        ad.showVideo2();
        pass(1);
        assertEvents("onVideoAdInitStart Applovin", "onVideoAdInitStart Applovin_High",
                "onVideoAdReceive Applovin", "onVideoAdDisplayed Applovin", "onVideoAdHidden Applovin",
                "onVideoAdReceive Applovin_High", "onVideoAdDisplayed Applovin_High", "onVideoAdHidden Applovin_High");
        // One completion per view, and two views were shown.
        assertEquals(2, count("onVideoCompleted"));

        // Each zone reloads after its own close, so both reach a second receive 50 s later.
        pass(50);
        assertEquals(2, count("onVideoAdReceive Applovin"));
        assertEquals(2, count("onVideoAdReceive Applovin_High"));
    }

    @Test
    public void d_bothBannersLoadShowHideAndArePlaced() {
        ids("app-key", "1");
        // Keeps freshly received banners from showing themselves, so visibility changes come only
        // from the calls below.
        BannerAd.isShow = false;
        ad.initBanner(activity);
        ad.loadBanner();
        ad.loadBanner2();
        pass(6);
        assertEvents("onBannerAdInitStart Applovin", "onBannerAdInitStart Applovin_High",
                "onBannerAdReceive Applovin", "onBannerAdReceive Applovin_High");
        assertTrue(ad.isBannerShow() && ad.isBannerShow2());

        View banner = (View) ad.getBannerView();
        View banner2 = (View) ad.getBannerView2();
        ad.hideBanner();
        ad.hideBanner2();
        assertEvents("onBannerAdHide Applovin", "onBannerAdHide Applovin_High");
        assertEquals(View.GONE, banner.getVisibility());
        ad.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // showBanner acts only on the first slot; the second stays hidden until showBanner2.
        assertEquals(View.GONE, banner2.getVisibility());
        ad.showBanner2();
        assertEquals(View.VISIBLE, banner2.getVisibility());

        RelativeLayout layout = new RelativeLayout(activity);
        // Each banner gets its own params object, so the identity check on banner2 below can tell
        // them apart.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(320, 50);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(320, 50);
        ad.setBannerSetPosition(layout, lp);
        ad.setBannerSetPosition2(layout, lp2);
        // Placing the same banner again does not add a second child: the layout still holds two
        // views.
        ad.setBannerSetPosition(layout, lp);
        assertEquals(2, layout.getChildCount());
        assertSame(layout, banner.getParent());
        assertSame(lp2, banner2.getLayoutParams());
    }

    @Test
    public void e_offlineInterstitialFailsAndStopsAfterTryCountPlusOneRetries() {
        ids("app-key", "1");
        // No init is called here; the interstitial views come from test b.
        ad.setFullscreenLoadingfailNum(0);
        setOnline(false);
        ad.loadFullscreen();
        pass(120);
        // The failures land on both zones in turn, four in each within 120 s. Neither zone ends up
        // ready.
        assertEquals(4, count("onFullscreenAdLoadFail Applovin -103"));
        assertEquals(4, count("onFullscreenAdLoadFail Applovin_High -103"));
        assertFalse(ad.isFullscreenCanShow() || ad.isFullscreenCanShow2());
    }

    @Test
    public void f_offlineVideosFailAndRetryUntilOnline() {
        ids("app-key", "1");
        ad.initVideo(activity);
        setOnline(false);
        ad.loadVideo();
        ad.loadVideo2();
        // 101 s is 51 plus 50, which covers two failed loads in each zone.
        pass(101);
        assertEquals(2, count("onVideoAdLoadFail Applovin -103"));
        assertEquals(2, count("onVideoAdLoadFail Applovin_High -103"));
        assertFalse(ad.isVideoCanShow() || ad.isVideoCanShow2());

        // Back online, the next retry in each zone succeeds, so video retries go on without a
        // limit.
        setOnline(true);
        pass(50);
        assertEvents("onVideoAdReceive Applovin", "onVideoAdReceive Applovin_High");
        assertTrue(ad.isVideoCanShow() && ad.isVideoCanShow2());
    }

    @Test
    public void g_offlineBannersEachStopAfterTryCountPlusOneRetries() {
        ids("app-key", "1");
        // Both counters are reset, so each slot fails through its full budget.
        ad.setBannerLoadingfailNum(0);
        ad.setBannerLoadingfailNum2(0);
        setOnline(false);
        ad.loadBanner();
        ad.loadBanner2();
        pass(60);
        // Four failures per slot within 60 s, after which that slot stops retrying.
        assertEquals(4, count("onBannerAdLoadFail Applovin -103"));
        assertEquals(4, count("onBannerAdLoadFail Applovin_High -103"));
    }

    @Test
    public void h_secondBannerShowsItselfWhenTheGameWantsABanner() {
        ids("app-key", "1");
        // Uses the banner views created in test d and hides both before the load.
        View banner = (View) ad.getBannerView();
        View banner2 = (View) ad.getBannerView2();
        ad.hideBanner();
        ad.hideBanner2();
        BannerAd.isShow = true;
        BannerAd.isBannerhasShow = false;
        // Only the second zone loads, so the first banner must stay hidden.
        ad.loadBanner2();
        pass(1);
        assertEquals(View.VISIBLE, banner2.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // Showing itself records that a banner is now up.
        assertTrue(BannerAd.isBannerhasShow);
    }
}
