/*
 * Holds the state the ad adapters share: the activity, each network's ids as static strings that
 * start empty, three prebuilt Admob requests, and some flags. The helpers post work to the main
 * thread, read a network's on/off switch, and convert dp to pixels. Every member is static, so a
 * value set once stays for the whole process, and every adapter reads the same copy.
 */
package com.seltenix.advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.ApplicationInfo;

/**
 * The game's ad settings: the activity and the networks' ids, which the game sets before it first
 * calls an adapter, and the helpers the adapters share.
 */
public class Protocol {

    /**
     * BannerAd takes both its new layout's context and the content view from this activity.
     */
    public static Activity sActivity;

    // 各广告平台的id
    public static String sAdmobAppId = "";
    /**
     * AdmobAdTest pairs the keys ending in "2" with the events named "Admob_Low". Keys without a
     * suffix are paired with "Admob".
     */
    public static String sAdmobAppId2 = "";
    public static String sAdmobAppKey = "";
    public static String sAdmobAppKey2 = "";
    public static String sAdmobBannerAppKey = "";
    public static String sAdmobBannerAppKey2 = "";
    public static String sAdmobVideoUnitId = "";
    public static String sAdmobVideoUnitId2 = "";
    public static String sAppLovin_banner2_zoneid = "";
    public static String sAppLovin_banner_zoneid = "";
    public static String sAppLovin_fullscreen2_zoneid = "";
    public static String sAppLovin_fullscreen_zoneid = "";
    public static String sAppLovin_video2_zoneid = "";
    public static String sAppLovin_video_zoneid = "";
    public static String sApplovinAppKey = "";
    public static String sChartboostId = "";
    public static String sChartboostSignature = "";
    public static String sFacebookBannerId = "";
    public static String sFacebookInterstitialId = "";
    public static String sFacebookVieoId = "";
    public static String sIronSourceAppKey = "";
    public static String sMintegralAppId = "";
    public static String sMintegralAppKey = "";
    public static String sMintegralFullscreenKey = "";
    public static String sMintegralVideoKey = "";
    public static String sMopubBannerKey = "";
    public static String sMopubBannerKey2 = "";
    public static String sMopubBannerKey3 = "";
    public static String sMopubBannerKey4 = "";
    public static String sMopubBannerKey5 = "";
    public static String sMopubFullscreenKey = "";
    public static String sMopubFullscreenKey2 = "";
    public static String sMopubFullscreenKey3 = "";
    public static String sMopubFullscreenKey4 = "";
    public static String sMopubFullscreenKey5 = "";
    public static String sMopubFullscreenKey6 = "";
    public static String sMopubVideoKey = "";
    public static String sMopubVideoKey2 = "";
    public static String sMopubVideoKey3 = "";
    public static String sMopubVideoKey4 = "";
    public static String sMopubVideoKey5 = "";
    public static String sMopubVideoKey6 = "";
    public static String sUnityGameId = "";

    /**
     * Built once, when the class loads, with no options, and kept in a shared static field.
     */
    public static AdRequest sAdRequest = new AdRequest.Builder().build();
    public static AdRequest sBannerAdRequest = new AdRequest.Builder().build();
    public static AdRequest sVideoAdRequest = new AdRequest.Builder().build();

    public static boolean isFullscreenHasReady = false;
    public static boolean isAdmobInit = false;
    public static boolean isAdmobInit2 = false;

    /**
     * Creates a new main-looper Handler for each call. post queues the runnable instead of running
     * it inline, even when the caller is already on the main thread. Under Robolectric's paused
     * looper the runnable runs only when the test advances the looper.
     */
    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The delay counts from the looper's clock, so in tests it elapses through idleFor rather than
     * real time.
     */
    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * A network's remote switch: the online parameter, or the game's own setting where that is empty.
     * The switch is open unless the value is "0".
     */
    public static boolean isOpen(String onlineKey, String localKey) {
        // The online parameter wins whenever it has any value.
        String value = UMMobclickController.getConfigParams(onlineKey);
        // TextUtils.isEmpty covers both null and "", so a missing online value falls back to the
        // local one.
        if (TextUtils.isEmpty(value)) {
            value = ApplicationInfo.getInfoByKey(localKey);
        }
        // Only the exact string "0" closes the switch. If both values are missing, the null is
        // treated as open. For example, online "" and local "0" gives closed, but online "1" with
        // local "0" gives open.
        return !"0".equals(value);
    }

    // 是否允许加载广告
    public static boolean isAllowAd() {
        // Uses the same key name online and locally.
        return isOpen("allow_ad", "allow_ad");
    }

    public static int dp2px(Context context, float dp) {
        // Math.round(float) rounds half up to an int. For example, 50 dp at density 2.0 gives 100
        // px, and at density 0.75 gives 37.5, which rounds to 38.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
