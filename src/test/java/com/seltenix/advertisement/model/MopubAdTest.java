/*
 * Checks MopubAd across its six interstitial units, six rewarded video units and five banner
 * units. A single game activity is kept for the whole class and reinstalled before each method.
 * The methods follow the name order: the switch-off case before any init, the video job that
 * starts the SDK, the interstitial job, offline banners before the banner job, the offline
 * reloads, then the lifecycle calls. State carries between methods, including the try count that d
 * sets. Banners are found by walking the content view for MoPubView children.
 */
package com.seltenix.advertisement.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;
import com.seltenix.advertisement.AdTestCase;
import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.Protocol;
import com.umeng.analytics.UMMobclickController;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK, its interstitials and banners keep the activity they were built with, so the whole class
 * plays one game activity, and the methods run in name order: the switch-off case before any init,
 * the video job first (it starts the SDK every MoPub load waits on), offline banners before the
 * banner job (loaded banners are never loaded again), lifecycle (onDestroy) last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MopubAdTest extends AdTestCase {

    /**
     * One remote config key per job, all switched together in test a.
     */
    private static final String[] SWITCHES = {"enable_mopub_fullscreen_ad", "enable_mopub_video_ad", "enable_mopub_banner_ad"};
    /**
     * Held statically so every test instance reuses the first activity, the one the SDK and its
     * ads were built with.
     */
    private static Activity sGame;

    @Before
    public void playOneGameActivity() {
        // On the first method only, this sets the 6 interstitial, 6 video and 5 banner unit keys
        // and keeps that method's activity.
        if (sGame == null) {
            Protocol.sMopubFullscreenKey = "fs1";
            Protocol.sMopubFullscreenKey2 = "fs2";
            Protocol.sMopubFullscreenKey3 = "fs3";
            Protocol.sMopubFullscreenKey4 = "fs4";
            Protocol.sMopubFullscreenKey5 = "fs5";
            Protocol.sMopubFullscreenKey6 = "fs6";
            Protocol.sMopubVideoKey = "rv1";
            Protocol.sMopubVideoKey2 = "rv2";
            Protocol.sMopubVideoKey3 = "rv3";
            Protocol.sMopubVideoKey4 = "rv4";
            Protocol.sMopubVideoKey5 = "rv5";
            Protocol.sMopubVideoKey6 = "rv6";
            Protocol.sMopubBannerKey = "bn1";
            Protocol.sMopubBannerKey2 = "bn2";
            Protocol.sMopubBannerKey3 = "bn3";
            Protocol.sMopubBannerKey4 = "bn4";
            Protocol.sMopubBannerKey5 = "bn5";
            sGame = activity;
        }
        // Each method swaps in the kept activity, points Protocol at it, and goes online again,
        // undoing any offline state left by the previous method.
        activity = sGame;
        Protocol.sActivity = sGame;
        setOnline(true);
    }

    @Test
    public void a_remoteSwitchOffOrEmptyFirstVideoKeyKeepsMopubOff() {
        MopubAd ad = MopubAd.getInstance();
        for (String key : SWITCHES) {
            UMMobclickController.setConfigParams(key, "0");
        }
        ad.initFullscreen(activity);
        ad.initVideo(activity);
        ad.initBanner(activity);
        for (String key : SWITCHES) {
            UMMobclickController.setConfigParams(key, "1");
        }
        // The first video key is empty only for this initVideo and is restored before the loads,
        // so the init alone saw it empty.
        Protocol.sMopubVideoKey = "";
        ad.initVideo(activity);
        Protocol.sMopubVideoKey = "rv1";
        ad.loadFullscreen();
        ad.loadVideo();
        ad.loadBanner();
        pass(120);
        // Nothing is recorded in 120 passes, and neither the interstitial nor the video becomes
        // ready.
        assertTrue(events().toString(), events().isEmpty());
        assertFalse(ad.isFullscreenCanShow());
        assertFalse(ad.isVideoCanShow());
    }

    @Test
    public void b_rewardedVideosOverSixUnits() {
        MopubAd ad = MopubAd.getInstance();
        ad.initVideo(activity);
        ad.loadVideo();
        pass(60);
        // Six receives, matching the six video unit keys.
        assertEquals(6, count("onVideoAdReceive Mopub"));
        assertTrue(ad.isVideoCanShow());
        ad.showVideo();
        pass(1);
        assertEvents("onAdSdkInitStart Mopub", "onVideoAdInitStart Mopub", "onVideoAdDisplayed Mopub",
                "onVideoCompleted", "onVideoAdHidden Mopub");
        pass(60);
        // Showing uses one cached video; its reload brings the total to seven.
        assertEquals(7, count("onVideoAdReceive Mopub"));
    }

    @Test
    public void c_interstitialsOverSixUnits() {
        MopubAd ad = MopubAd.getInstance();
        ad.initVideo(activity);
        ad.initFullscreen(activity);
        ad.loadFullscreen();
        pass(10);
        // Six receives, one for each interstitial key, within ten passes.
        assertEquals(6, count("onFullscreenAdReceive Mopub"));
        assertTrue(ad.isFullscreenCanShow());
        ad.showFullscreen();
        pass(1);
        assertEvents("onFullscreenAdInitStart Mopub", "onFullscreenAdOpen Mopub", "onFullscreenAdClose Mopub");
        pass(10);
        // The close triggers a reload, so the count reaches seven.
        assertEquals(7, count("onFullscreenAdReceive Mopub"));
    }

    @Test
    public void d_offlineBannersFailAndRetriesStopAfterTryCountPlusOne() {
        MopubAd ad = MopubAd.getInstance();
        ad.setBannerLoadingfailNum(0);
        // A try count of 6 with the counter reset allows 7 failures; 60 more passes add none,
        // showing the retries have stopped.
        ad.setAdLodingTryCount(6);
        setOnline(false);
        ad.initBanner(activity);
        ad.loadBanner();
        pass(60);
        assertEvents("onBannerAdInitStart Mopub");
        assertEquals(7, count("onBannerAdLoadFail Mopub 1"));
        pass(60);
        assertEquals(7, count("onBannerAdLoadFail Mopub 1"));
        assertFalse(ad.isBannerShow());
        // The try count is set to 3 for the later methods, which f reads through
        // getAdLodingTryCount.
        ad.setAdLodingTryCount(3);
    }

    @Test
    public void e_bannersOverFiveUnitsOnScreen() {
        MopubAd ad = MopubAd.getInstance();
        BannerAd.isShow = true;
        BannerAd.isBannerhasShow = false;
        ad.initBanner(activity);
        // Asked for before any slot has loaded: the first banner to load still shows itself.
        ad.showBanner();
        ad.loadBanner();
        pass(10);
        // Five receives, and the unit ids read from the found views are exactly the five banner
        // keys.
        assertEquals(5, count("onBannerAdReceive Mopub"));
        List<View> banners = banners();
        Set<String> units = new HashSet<>();
        for (View banner : banners) {
            units.add(((MoPubView) banner).getAdUnitId());
        }
        assertEquals(Set.of("bn1", "bn2", "bn3", "bn4", "bn5"), units);
        // The first banner found in child order is visible because of the showBanner called before
        // the load.
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
        // hideBanner hides every banner, not only the visible one.
        ad.hideBanner();
        assertEvents("onBannerAdHide Mopub");
        for (View banner : banners) {
            assertEquals(View.GONE, banner.getVisibility());
        }
        // After showBanner all five banners are visible, and setBannerSetPosition moves each one
        // into the given layout with the same params object.
        ad.showBanner();
        RelativeLayout layout = (RelativeLayout) banners.get(0).getParent();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 50);
        ad.setBannerSetPosition(layout, params);
        for (View banner : banners) {
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertSame(layout, banner.getParent());
            assertSame(params, banner.getLayoutParams());
        }
    }

    @Test
    public void f_offlineInterstitialReloadRetriesStopAfterTryCountPlusOne() {
        MopubAd ad = MopubAd.getInstance();
        ad.setFullscreenLoadingfailNum(0);
        setOnline(false);
        ad.showFullscreen();
        pass(120);
        // With the try count of 3 set in d, this expects 5 failures after a show with nothing
        // cached.
        assertEquals(ad.getAdLodingTryCount() + 2, count("onFullscreenAdLoadFail Mopub 1"));
        setOnline(true);
        pass(60);
        // Retries have already stopped, so going back online brings no receive within 60 passes.
        assertEquals(0, count("onFullscreenAdReceive Mopub"));
    }

    @Test
    public void g_offlineVideoReloadRetriesEvery50sUntilOnline() {
        MopubAd ad = MopubAd.getInstance();
        setOnline(false);
        ad.showVideo();
        pass(120);
        // Two failures in 120 passes fits the 50-pass interval; video retries are not capped.
        assertEquals(2, count("onVideoAdLoadFail Mopub 1"));
        assertEquals(0, count("onVideoAdReceive Mopub"));
        setOnline(true);
        pass(50);
        // The next scheduled retry after going online succeeds once.
        assertEquals(1, count("onVideoAdReceive Mopub"));
    }

    @Test
    public void z_lifecycleCallsReachSdk() {
        MopubAd ad = MopubAd.getInstance();
        ad.onResume();
        ad.onPause();
        ad.onStop();
        ad.onDestroy();
        // Only the first word of each MoPub-tagged log message is compared, so each lifecycle call
        // must reach the SDK once, in call order.
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MoPub")) {
            calls.add(item.msg.split(" ")[0]);
        }
        assertEquals(List.of("onResume", "onPause", "onStop", "onDestroy"), calls);
    }

    /** The MoPub banners under the activity's content view. */
    private List<View> banners() {
        List<View> found = new ArrayList<>();
        collect((ViewGroup) activity.findViewById(android.R.id.content), found);
        return found;
    }

    /**
     * Depth-first walk in child order: a MoPubView is collected without searching inside it, and
     * any other ViewGroup is searched recursively.
     */
    private static void collect(ViewGroup group, List<View> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MoPubView) {
                found.add(child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, found);
            }
        }
    }
}
