/*
 * Drives InronsouceAd's interstitial, rewarded video and banner through one shared singleton.
 * configure() sets every remote switch to one value along with the single app key that all jobs
 * use. The tests check readiness flags, events, reloads after a close or a failed show, and the
 * retry caps while offline. The banner tests also check visibility, placement and a new view after
 * onDestroy. The offline tests come before any job is filled, so the name order fixed on the class
 * matters.
 */
package com.seltenix.advertisement.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
 * IronSource's jobs: interstitial, rewarded video, banner. Ordered by name: the switch-off test runs
 * before any init turns the network on (the banner view is made once), and the offline tests run
 * before the SDK holds a filled interstitial or video.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InronsouceAdTest extends AdTestCase {

    /**
     * One remote config key per job, all set together by configure.
     */
    private static final String[] SWITCHES = {"enable_ironSource_interstitial_ad", "enable_IronSource_video_ad",
            "enable_ironSource_banner_ad"};

    private InronsouceAd ad = InronsouceAd.getInstance();

    private void configure(String switchValue, String appKey) {
        for (String key : SWITCHES) {
            UMMobclickController.setConfigParams(key, switchValue);
        }
        // All three jobs share this one app key, so emptying it affects every job.
        Protocol.sIronSourceAppKey = appKey;
    }

    /**
     * Each init comes before its load, then 60 passes let any event surface.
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
     * Switches on and a valid key before initBanner; returns the view the banner tests inspect.
     */
    private View banner() {
        configure("1", "is_app_key");
        ad.initBanner(activity);
        return (View) ad.getBannerView();
    }

    @Test
    public void a_switchOffOrEmptyKeyStartsNothing() {
        // An empty key with the switches on, then a valid key with the switches off; both must
        // leave no events and nothing ready.
        configure("1", "");
        initAndLoadAll();
        configure("0", "is_app_key");
        initAndLoadAll();
        assertTrue(events().toString(), events().isEmpty());
        assertFalse(ad.isFullscreenCanShow() || ad.isVideoCanShow() || ad.isBannerShow());
    }

    @Test
    public void b_interstitialOfflineRetriesThenStopsAndAFailedShowReloads() {
        configure("1", "is_app_key");
        // The interstitial fail counter starts at zero so the full retry budget is used here.
        ad.setFullscreenLoadingfailNum(0);
        ad.initFullscreen(activity);
        setOnline(false);
        ad.loadFullscreen();
        pass(120);
        // getAdLodingTryCount() + 1 failures, then retries stop within 120 passes.
        assertEquals(ad.getAdLodingTryCount() + 1, count("onFullscreenAdLoadFail IronSource 520"));
        assertFalse(ad.isFullscreenCanShow());

        // A show that fails, with no close to follow, requests the next interstitial itself.
        setOnline(true);
        ad.showFullscreen();
        pass(6);
        // Exactly one receive: the request made after the failed show, since the offline retries
        // had already stopped.
        assertEquals(1, count("onFullscreenAdReceive IronSource"));
        assertTrue(ad.isFullscreenCanShow());
    }

    @Test
    public void c_interstitialShowsAndReloadsAfterClose() {
        configure("1", "is_app_key");
        ad.initFullscreen(activity);
        ad.loadFullscreen();
        pass(6);
        assertTrue(ad.isFullscreenCanShow());
        ad.showFullscreen();
        pass(6);
        assertEvents("onFullscreenAdInitStart IronSource", "onFullscreenAdReceive IronSource",
                "onFullscreenAdOpen IronSource", "onFullscreenAdClose IronSource");
        // The close starts the next load, so receive is counted twice.
        assertEquals(2, count("onFullscreenAdReceive IronSource"));
    }

    @Test
    public void d_videoOfflineIsNotReadyAndShowFails() {
        configure("1", "is_app_key");
        // Going offline before initVideo means the video never becomes ready in this test.
        setOnline(false);
        ad.initVideo(activity);
        ad.loadVideo();
        pass(51);
        assertFalse(ad.isVideoCanShow());
        ad.showVideo();
        pass(1);
        // Showing a video that is not ready records OnShowVideoFailByLowMemorry, and no receive
        // follows.
        assertEvents("onVideoAdInitStart IronSource", "OnShowVideoFailByLowMemorry");
        assertEquals(0, count("onVideoAdReceive IronSource"));
    }

    @Test
    public void e_videoShowsAndReloadsAfterClose() {
        configure("1", "is_app_key");
        ad.initVideo(activity);
        ad.loadVideo();
        pass(51);
        assertTrue(ad.isVideoCanShow());
        ad.showVideo();
        pass(1);
        assertEvents("onVideoAdInitStart IronSource", "onVideoAdReceive IronSource", "onVideoAdDisplayed IronSource",
                "onVideoCompleted", "onVideoAdHidden IronSource");
        // After the hidden event a reload runs, giving the second receive.
        assertEquals(2, count("onVideoAdReceive IronSource"));
    }

    @Test
    public void f_bannerShowsHidesAndIsPlaced() {
        // With no pending request a received banner stays INVISIBLE; showBanner makes it VISIBLE
        // and hideBanner makes it GONE.
        BannerAd.isShow = false;
        View banner = banner();
        ad.loadBanner();
        pass(1);
        assertEvents("onBannerAdInitStart IronSource", "onBannerAdReceive IronSource");
        assertTrue(ad.isBannerShow());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        ad.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ad.hideBanner();
        assertEvents("onBannerAdHide IronSource");
        assertEquals(View.GONE, banner.getVisibility());
        RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placing the same layout twice must not throw, and the view keeps that parent and this
        // exact params object.
        ad.setBannerSetPosition(layout, params);
        ad.setBannerSetPosition(layout, params);
        assertSame(layout, banner.getParent());
        assertSame(params, banner.getLayoutParams());
    }

    @Test
    public void g_bannerShowsItselfWhenGameAskedForOne() {
        BannerAd.isShow = true;
        BannerAd.isBannerhasShow = false;
        View banner = banner();
        ad.hideBanner();
        // allow_ad is not changed in this test; the pending request alone is enough for the loaded
        // banner to become VISIBLE.
        ad.loadBanner();
        pass(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void h_bannerOfflineRetriesThenStops() {
        banner();
        // Resetting the banner counter lets the retries count from zero.
        ad.setBannerLoadingfailNum(0);
        setOnline(false);
        ad.loadBanner();
        pass(30);
        // After getAdLodingTryCount() + 1 failures, retries stop and the banner is not shown.
        assertEquals(ad.getAdLodingTryCount() + 1, count("onBannerAdLoadFail IronSource 520"));
        assertFalse(ad.isBannerShow());
    }

    @Test
    public void i_bannerIsMadeAgainForTheNextActivity() {
        View old = banner();
        // After onDestroy, banner() returns a different view object rather than the old one.
        ad.onDestroy();
        View made = banner();
        assertNotSame(old, made);
        ad.loadBanner();
        pass(1);
        // The new view runs through init and receive again and counts as shown.
        assertEvents("onBannerAdInitStart IronSource", "onBannerAdReceive IronSource");
        assertTrue(ad.isBannerShow());
    }
}
