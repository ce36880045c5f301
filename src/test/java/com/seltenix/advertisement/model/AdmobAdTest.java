/*
 * Checks the Admob adapter's two interstitial units, the rewarded video that alternates between
 * units, and the two banner slots, by reading the game's events from the log. Each test first
 * calls setIds, which writes the three remote switches and seven Protocol ids and fetches the
 * singleton. It then runs init and load calls and advances the main looper so loads, retries and
 * reloads happen. Before the offline cases the fail counters are reset through their setters,
 * because the singleton keeps them from earlier methods.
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
 * Jobs 3-5: Admob's interstitial, rewarded video and banner, each over the two units "Admob" and
 * "Admob_Low". The adapter is a singleton, so the switched-off test runs first (before any init
 * creates the ads) and each later test sets its ids and calls init, which is a no-op once created.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdmobAdTest extends AdTestCase {

    /**
     * These are written together, so one value opens or closes all three ad types at once.
     */
    private static final String[] SWITCHES = {"enable_admob_interstitial_ad", "enable_Admob_video_ad",
            "enable_admob_banner_ad"};

    /**
     * Reassigned in every setIds, always to the same singleton.
     */
    private AdmobAd ad;

    private void setIds(String switchValue, String suffix) {
        for (String key : SWITCHES) {
            UMMobclickController.setConfigParams(key, switchValue);
        }
        // An empty suffix clears every id, the app id included. Any other suffix gives each unit
        // its own id; for example, "-1" yields "inter-1" and "inter-low-1".
        Protocol.sAdmobAppId = suffix.isEmpty() ? "" : "app-id";
        Protocol.sAdmobAppKey = suffix.isEmpty() ? "" : "inter" + suffix;
        Protocol.sAdmobAppKey2 = suffix.isEmpty() ? "" : "inter-low" + suffix;
        Protocol.sAdmobVideoUnitId = suffix.isEmpty() ? "" : "video" + suffix;
        Protocol.sAdmobVideoUnitId2 = suffix.isEmpty() ? "" : "video-low" + suffix;
        Protocol.sAdmobBannerAppKey = suffix.isEmpty() ? "" : "banner" + suffix;
        Protocol.sAdmobBannerAppKey2 = suffix.isEmpty() ? "" : "banner-low" + suffix;
        ad = AdmobAd.getInstance();
    }

    /**
     * Follows a game's order: every init before any load. The 120 s pass leaves room for retries.
     */
    private void initAndLoadAll() {
        ad.initFullscreen(activity);
        ad.initVideo(activity);
        ad.initBanner(activity);
        ad.loadFullscreen();
        ad.loadFullscreen2();
        ad.loadVideo();
        ad.loadBanner();
        ad.loadBanner2();
        pass(120);
    }

    @Test
    public void a_remoteSwitchOffOrEmptyIdsStartNothing() {
        // The switches are off but the ids are set, which shows the switch alone blocks
        // everything.
        setIds("0", "-1");
        initAndLoadAll();
        assertEquals(0, events().size());
        // Now the switches are on but the ids are empty, which shows that empty ids alone block
        // everything too. The zero count covers both rounds.
        setIds("1", "");
        initAndLoadAll();
        assertEquals(0, events().size());
        assertFalse(ad.isFullscreenCanShow() || ad.isVideoCanShow() || ad.isBannerShow());
    }

    @Test
    public void b_interstitialBothUnitsShowAndReload() {
        setIds("1", "-1");
        ad.initFullscreen(activity);
        ad.loadFullscreen();
        ad.loadFullscreen2();
        // Six seconds is enough for both units to report a receive.
        pass(6);
        assertTrue(ad.isFullscreenCanShow());
        assertTrue(ad.isFullscreenCanShow2());
        // Both units are shown, then one second lets their open and close events arrive.
        ad.showFullscreen();
        ad.showFullscreen2();
        pass(1);
        assertEvents("onFullscreenAdInitStart Admob", "onFullscreenAdInitStart Admob_Low",
                "onFullscreenAdReceive Admob", "onFullscreenAdReceive Admob_Low",
                "onFullscreenAdOpen Admob", "onFullscreenAdOpen Admob_Low",
                "onFullscreenAdClose Admob", "onFullscreenAdClose Admob_Low");
        // Each close starts a reload, so each unit reaches a second receive within six more
        // seconds.
        pass(6);
        assertEquals(2, count("onFullscreenAdReceive Admob"));
        assertEquals(2, count("onFullscreenAdReceive Admob_Low"));
    }

    @Test
    public void c_interstitialOfflineRetriesThenStops() {
        setIds("1", "-1");
        ad.initFullscreen(activity);
        // The singleton keeps its failure counts from earlier methods. Resetting them to zero
        // gives each unit its full retry budget.
        ad.setFullscreenLoadingfailNum(0);
        ad.setFullscreenLoadingfailNum2(0);
        setOnline(false);
        ad.loadFullscreen();
        ad.loadFullscreen2();
        pass(120);
        // One failure event per retry: AD_LOADING_TRYCOUNT + 1 retries, then the last failure stops.
        assertEquals(ad.getAdLodingTryCount() + 1, count("onFullscreenAdLoadFail Admob 2"));
        // Each unit spends its own retry budget independently of the other.
        assertEquals(ad.getAdLodingTryCount() + 1, count("onFullscreenAdLoadFail Admob_Low 2"));
        // Expecting zero here, despite test b's receives, relies on the log starting empty for
        // each method.
        assertEquals(0, count("onFullscreenAdReceive Admob"));
    }

    @Test
    public void d_videoShowsAndNextLoadGoesToTheOtherUnitAfterEachClose() {
        setIds("1", "-1");
        ad.initVideo(activity);
        // Checked with no pass before it: initVideo reports init start for both units straight
        // away.
        assertEvents("onVideoAdInitStart Admob", "onVideoAdInitStart Admob_Low");
        ad.loadVideo();
        // The first video receive comes only after about 50 s, so 51 leaves a second of margin.
        // Each later 50 s wait covers one load.
        pass(51);
        assertTrue(ad.isVideoCanShow());
        ad.showVideo();
        pass(1);
        assertEvents("onVideoAdReceive Admob", "onVideoAdDisplayed Admob", "onVideoCompleted",
                "onVideoAdHidden Admob");
        // After the close, the reload goes to Admob_Low. So the second unit becomes ready while
        // the first does not.
        pass(50);
        assertEquals(1, count("onVideoAdReceive Admob_Low"));
        assertTrue(ad.isVideoCanShow2());
        assertFalse(ad.isVideoCanShow());
        // With only the second unit ready, showVideo shows Admob_Low, as the events below confirm.
        ad.showVideo();
        pass(1);
        assertEvents("onVideoAdDisplayed Admob_Low", "onVideoAdHidden Admob_Low");
        pass(50);
        // The close of Admob_Low sends the next load back to Admob, which gives its second
        // receive.
        assertEquals(2, count("onVideoAdReceive Admob"));
        assertTrue(ad.isVideoCanShow());
    }

    @Test
    public void e_videoOfflineFailsRetryOnTheOtherUnitWithoutLimit() {
        setIds("1", "-1");
        ad.initVideo(activity);
        setOnline(false);
        ad.loadVideo();
        // The failures alternate between units with no limit. Admob fails at 51 s, Admob_Low at
        // 101 s, and Admob again at 151 s. Once back online, the next retry, on Admob_Low,
        // succeeds.
        pass(51);
        assertEquals(1, count("onVideoAdLoadFail Admob 2"));
        pass(50);
        assertEquals(1, count("onVideoAdLoadFail Admob_Low 2"));
        pass(50);
        assertEquals(2, count("onVideoAdLoadFail Admob 2"));
        setOnline(true);
        pass(50);
        assertEvents("onVideoAdReceive Admob_Low");
        assertTrue(ad.isVideoCanShow2());
    }

    @Test
    public void f_bannerBothSlotsShowHideAndPlace() {
        setIds("1", "-1");
        // With the game not asking for a banner, the loads must not show anything by themselves;
        // test g covers the opposite case.
        BannerAd.isShow = false;
        ad.initBanner(activity);
        ad.loadBanner();
        ad.loadBanner2();
        pass(1);
        assertEvents("onBannerAdInitStart Admob", "onBannerAdInitStart Admob_Low",
                "onBannerAdReceive Admob", "onBannerAdReceive Admob_Low");
        assertTrue(ad.isBannerShow() && ad.isBannerShow2());
        // getBannerView returns a value that has to be cast to View to read its visibility and
        // parent.
        View banner = (View) ad.getBannerView();
        View banner2 = (View) ad.getBannerView2();
        ad.hideBanner();
        ad.hideBanner2();
        assertEvents("onBannerAdHide Admob", "onBannerAdHide Admob_Low");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, banner2.getVisibility());
        ad.showBanner();
        ad.showBanner2();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, banner2.getVisibility());
        // Placing a banner moves its view into the given layout, which the parent checks confirm.
        RelativeLayout layout = new RelativeLayout(activity);
        ad.setBannerSetPosition(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ad.setBannerSetPosition2(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        assertSame(layout, banner.getParent());
        assertSame(layout, banner2.getParent());
    }

    @Test
    public void g_bannerShowsItselfWhenTheGameAskedAndNoneIsShown() {
        setIds("1", "-1");
        ad.initBanner(activity);
        ad.hideBanner();
        ad.hideBanner2();
        // The game wants a banner and none is showing, so a freshly received banner should make
        // itself visible.
        BannerAd.isShow = true;
        BannerAd.isBannerhasShow = false;
        ad.loadBanner();
        pass(1);
        assertEquals(View.VISIBLE, ((View) ad.getBannerView()).getVisibility());
        // Cleared again, so the second slot also sees no banner showing after the first slot's
        // show.
        BannerAd.isBannerhasShow = false;
        ad.loadBanner2();
        pass(1);
        assertEquals(View.VISIBLE, ((View) ad.getBannerView2()).getVisibility());
    }

    @Test
    public void h_bannerOfflineReportsEachFailureAndStopsRetrying() {
        setIds("1", "-1");
        ad.initBanner(activity);
        // Clears the counts left by test f, so both slots retry from zero.
        ad.setBannerLoadingfailNum(0);
        ad.setBannerLoadingfailNum2(0);
        setOnline(false);
        ad.loadBanner();
        ad.loadBanner2();
        pass(60);
        // The first load and AD_LOADING_TRYCOUNT + 1 retries, each failure reported.
        assertEquals(ad.getAdLodingTryCount() + 2, count("onBannerAdLoadFail Admob 2"));
        assertEquals(ad.getAdLodingTryCount() + 2, count("onBannerAdLoadFail Admob_Low 2"));
    }
}
