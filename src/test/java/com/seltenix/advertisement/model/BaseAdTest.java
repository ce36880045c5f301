/*
 * Checks the shared BaseAd behaviour through the AdmobAd singleton. It covers the remote allow_ad
 * switch that gates load flags and banner display, the retry limit on failed loads, and the
 * seconds text that getIntervalTime builds. Each test starts with admob(), which sets the Protocol
 * unit ids and inits both the interstitial and the banner on the test activity. The static flags
 * on FullscreenAd and BannerAd are set explicitly at the start of a test, since static fields keep
 * their values between tests.
 */
package com.seltenix.advertisement.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.seltenix.advertisement.AdTestCase;
import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.FullscreenAd;
import com.seltenix.advertisement.Protocol;
import com.umeng.analytics.UMMobclickController;

import org.junit.Test;

import java.util.Locale;

/**
 * The rules that BaseAd gives every adapter (jobs 29-31), seen through AdmobAd.
 */
public class BaseAdTest extends AdTestCase {

    /**
     * All three unit ids are set before getInstance and both inits, so the adapter sees known ids
     * whichever test runs first.
     */
    private AdmobAd admob() {
        Protocol.sAdmobAppKey = "interstitial-unit";
        Protocol.sAdmobBannerAppKey = "banner-unit";
        Protocol.sAdmobBannerAppKey2 = "banner-unit-2";
        AdmobAd admob = AdmobAd.getInstance();
        admob.initFullscreen(activity);
        admob.initBanner(activity);
        return admob;
    }

    @Test
    public void whileAdsAreNotAllowedNothingIsMarkedLoadedAndNoBannerShowsItself() {
        AdmobAd admob = admob();
        // With allow_ad at "0" the loads below still report receipt, but the loaded flags stay
        // false and no banner is made visible.
        UMMobclickController.setConfigParams("allow_ad", "0");
        FullscreenAd.isAlreadyLoad = false;
        BannerAd.isAlreadyLoad = false;
        BannerAd.isBannerhasShow = false;
        // isShow true means the game asked for a banner, and even so nothing may show while ads
        // are disallowed.
        BannerAd.isShow = true;
        admob.hideBanner();
        admob.hideBanner2();
        admob.loadFullscreen();
        admob.loadBanner();
        admob.loadBanner2();
        pass(30);
        assertFalse(FullscreenAd.isAlreadyLoad);
        assertFalse(BannerAd.isAlreadyLoad);
        // Both banner units report a receive while disallowed, the second one under the Admob_Low
        // name.
        assertEvents("onBannerAdReceive Admob", "onBannerAdReceive Admob_Low");
        assertFalse(BannerAd.isBannerhasShow);
        assertEquals(View.GONE, ((View) admob.getBannerView()).getVisibility());
        assertEquals(View.GONE, ((View) admob.getBannerView2()).getVisibility());

        // Turning allow_ad back on is enough for both loaded flags to become true within 30
        // passes, with no new load call, yet the banner already received stays hidden.
        UMMobclickController.setConfigParams("allow_ad", "1");
        pass(30);
        assertTrue(FullscreenAd.isAlreadyLoad);
        assertTrue(BannerAd.isAlreadyLoad);
        assertFalse(BannerAd.isBannerhasShow);
        // A banner that loads now shows itself.
        admob.loadBanner();
        pass(1);
        assertTrue(BannerAd.isBannerhasShow);
        assertEquals(View.VISIBLE, ((View) admob.getBannerView()).getVisibility());
    }

    @Test
    public void failedLoadsRetryTryCountPlusOneTimesThenStop() {
        AdmobAd admob = admob();
        setOnline(false);
        // Zeroing both fail counters starts the retry budget fresh, so the counts below depend
        // only on the try count of 1.
        admob.setAdLodingTryCount(1);
        admob.setFullscreenLoadingfailNum(0);
        admob.setBannerLoadingfailNum(0);
        admob.loadFullscreen();
        admob.loadBanner();
        pass(120);
        // The interstitial reports only the failures it retries; the banner reports each one.
        assertEquals(2, count("onFullscreenAdLoadFail Admob 2"));
        assertEquals(3, count("onBannerAdLoadFail Admob 2"));

        // Resetting only the interstitial counter opens a new round: its count rises from 2 to 4,
        // another two failures, while no banner load is started.
        admob.setFullscreenLoadingfailNum(0);
        admob.loadFullscreen();
        pass(120);
        assertEquals(4, count("onFullscreenAdLoadFail Admob 2"));
    }

    @Test
    public void intervalTimeIsInSeconds() {
        // Locale.US makes the decimal mark a dot whatever the JVM's default locale is.
        Locale.setDefault(Locale.US);
        BaseAd ad = AdmobAd.getInstance();
        // 2234 - 1000 = 1234 ms, which is written as 1.23s.
        assertEquals("1.23s", ad.getIntervalTime(1000, 2234));
        // 500 ms gives .50s, with no zero before the point for values under one second.
        assertEquals(".50s", ad.getIntervalTime(0, 500));
    }
}
