/*
 * Drives FacebookAd's interstitial, rewarded video and banner through one shared singleton.
 * configure() sets the three remote switches to one value and all three placement ids to one id.
 * Each job is checked for its events, its readiness flag, its reload after a close and its offline
 * retry rule. The banner tests also check the view's visibility and where it is placed. The banner
 * view persists from method to method, so the methods depend on the name order fixed on the class.
 */
package com.seltenix.advertisement.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.seltenix.advertisement.AdTestCase;
import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.Protocol;
import com.umeng.analytics.UMMobclickController;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Facebook's jobs: interstitial, rewarded video, banner. Ordered by name: the switch-off test must
 * run before any init turns the network on, since the banner view is made only once.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FacebookAdTest extends AdTestCase {

    /**
     * One remote config key per job; configure sets them all together.
     */
    private static final String[] SWITCHES = {"enable_facebook_fullscreen_ad", "enable_Facebook_video_ad",
            "enable_facebook_banner_ad"};

    private FacebookAd ad = FacebookAd.getInstance();

    /**
     * The same switch value and the same id for all three jobs, so a single call turns all of them
     * on or off.
     */
    private void configure(String switchValue, String id) {
        for (String key : SWITCHES) {
            UMMobclickController.setConfigParams(key, switchValue);
        }
        Protocol.sFacebookInterstitialId = id;
        Protocol.sFacebookVieoId = id;
        Protocol.sFacebookBannerId = id;
    }

    /**
     * Inits come before loads, then 60 passes let any resulting receive, failure or retry show up
     * as an event.
     */
    private void initAndLoadAll() {
        ad.initFullscreen(activity);
        ad.initVideo(activity);
        ad.initBanner(activity);
        ad.loadFullscreen();
        ad.loadVideo();
        ad.loadBanner();
        pass(60);
    }

    /**
     * Turns everything on with a banner id before initBanner, and returns the view that the later
     * visibility and parent checks inspect.
     */
    private View banner() {
        configure("1", "fb_banner");
        ad.initBanner(activity);
        return (View) ad.getBannerView();
    }

    @Test
    public void a_switchOffOrEmptyIdStartsNothing() {
        // An empty id with the switches on, then a real id with the switches off; neither may
        // produce an event or leave a job ready.
        configure("1", "");
        initAndLoadAll();
        configure("0", "fb_placement");
        initAndLoadAll();
        assertTrue(events().toString(), events().isEmpty());
        assertFalse(ad.isFullscreenCanShow() || ad.isVideoCanShow() || ad.isBannerShow());
    }

    @Test
    public void b_interstitialShowsAndReloadsAfterClose() {
        configure("1", "fb_interstitial");
        ad.initFullscreen(activity);
        ad.loadFullscreen();
        pass(6);
        assertTrue(ad.isFullscreenCanShow());
        ad.showFullscreen();
        pass(6);
        assertEvents("onFullscreenAdInitStart Facebook", "onFullscreenAdReceive Facebook",
                "onFullscreenAdOpen Facebook", "onFullscreenAdClose Facebook");
        // The close triggers the next request, so receive fires twice.
        assertEquals(2, count("onFullscreenAdReceive Facebook"));
    }

    @Test
    public void c_interstitialOfflineRetriesThenStops() {
        configure("1", "fb_interstitial");
        // Resetting the fail counter gives this test the full retry budget, whatever earlier
        // methods used.
        ad.setFullscreenLoadingfailNum(0);
        ad.initFullscreen(activity);
        setOnline(false);
        ad.loadFullscreen();
        pass(120);
        // getAdLodingTryCount() + 1 failures, the first one plus each retry, then none more within
        // 120 passes.
        assertEquals(ad.getAdLodingTryCount() + 1, count("onFullscreenAdLoadFail Facebook 1000"));
        assertFalse(ad.isFullscreenCanShow());
    }

    @Test
    public void d_videoShowsAndReloadsAfterClose() {
        configure("1", "fb_video");
        ad.initVideo(activity);
        ad.loadVideo();
        pass(51);
        assertTrue(ad.isVideoCanShow());
        ad.showVideo();
        pass(1);
        // show uses up the video; the 50 passes that follow let the reload deliver the second
        // receive.
        assertFalse(ad.isVideoCanShow());
        pass(50);
        assertEvents("onVideoAdInitStart Facebook", "onVideoAdReceive Facebook", "onVideoAdDisplayed Facebook",
                "onVideoCompleted", "onVideoAdHidden Facebook");
        assertEquals(2, count("onVideoAdReceive Facebook"));
    }

    @Test
    public void e_videoOfflineKeepsRetrying() {
        configure("1", "fb_video");
        ad.initVideo(activity);
        setOnline(false);
        ad.loadVideo();
        pass(51);
        // The video has no retry cap: while offline one failure is added every 50 passes, and
        // after going online it becomes ready.
        assertEquals(1, count("onVideoAdLoadFail Facebook 1000"));
        pass(50);
        assertEquals(2, count("onVideoAdLoadFail Facebook 1000"));
        setOnline(true);
        pass(50);
        assertTrue(ad.isVideoCanShow());
    }

    @Test
    public void f_bannerShowsHidesAndIsPlaced() {
        // isShow false means no banner was asked for, so a received banner stays INVISIBLE until
        // showBanner.
        BannerAd.isShow = false;
        View banner = banner();
        ad.loadBanner();
        pass(1);
        assertEvents("onBannerAdInitStart Facebook", "onBannerAdReceive Facebook");
        assertTrue(ad.isBannerShow());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        ad.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ad.hideBanner();
        assertEvents("onBannerAdHide Facebook");
        // hideBanner sets GONE, not INVISIBLE, and records a hide event.
        assertEquals(View.GONE, banner.getVisibility());
        RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The second call with the same layout must not throw, and the view ends up a child of
        // that layout holding exactly these params.
        ad.setBannerSetPosition(layout, params);
        ad.setBannerSetPosition(layout, params);
        assertSame(layout, banner.getParent());
        assertSame(params, banner.getLayoutParams());
    }

    @Test
    public void g_bannerShowsItselfWhenGameAskedForOne() {
        // isShow true with isBannerhasShow false marks a pending request that the next received
        // banner fulfils.
        BannerAd.isShow = true;
        BannerAd.isBannerhasShow = false;
        View banner = banner();
        ad.hideBanner();
        // Not while ads are disallowed.
        UMMobclickController.setConfigParams("allow_ad", "0");
        ad.loadBanner();
        pass(1);
        // The GONE set by hideBanner holds while ads are disallowed, even though the banner
        // loaded.
        assertEquals(View.GONE, banner.getVisibility());
        UMMobclickController.setConfigParams("allow_ad", "1");
        ad.loadBanner();
        pass(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void h_bannerOfflineRetriesThenStops() {
        banner();
        // The banner fail counter is reset so its retries count from zero.
        ad.setBannerLoadingfailNum(0);
        setOnline(false);
        ad.loadBanner();
        pass(30);
        // Retries stop after getAdLodingTryCount() + 1 failures, well inside 30 passes, and the
        // banner never counts as shown.
        assertEquals(ad.getAdLodingTryCount() + 1, count("onBannerAdLoadFail Facebook 1000"));
        assertFalse(ad.isBannerShow());
    }
}
