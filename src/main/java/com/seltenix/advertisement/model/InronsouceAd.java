/*
 * Wraps the IronSource SDK as one shared provider of interstitial, rewarded video and banner ads,
 * and reports each step to the Cocos2d-x game side through Cocos2dxHelper and to analytics events.
 * Each ad type follows the same order: its init method, gated by a remote switch from Protocol and
 * a non-empty app key, sets the user id, starts the SDK for that unit and attaches a listener.
 * Load methods then request ads. The listeners record readiness in flags that the can-show methods
 * read, and after a failure or a close they call the load methods again. The banner view is
 * created once, kept in sIronSourceBanner, and released in onDestroy.
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Has one instance, so its readiness flags, retry state and banner view are shared by every
 * caller.
 */
public class InronsouceAd extends BaseAd {
    private String TAG = InronsouceAd.class.getName();

    /**
     * Passed as the provider label to every BaseAd hook and to most events sent to C++.
     */
    private String adName = "IronSource";

    private InronsouceAd() {
    }

    /**
     * The JVM initialises this holder class, and so creates the instance, on the first getInstance
     * call, and class initialisation runs only once even across threads.
     */
    private static class SingletonHolder {
        private final static InronsouceAd instance = new InronsouceAd();
    }

    public static InronsouceAd getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public String getAdName() {
        return this.adName;
    }

    @Override
    public void initFullscreen(final Activity sActivity) {
        // Both the switch and the app key must be present; otherwise the method returns without
        // any SDK call or event.
        boolean enable_ironSourceist_ad = Protocol.isOpen("enable_ironSource_interstitial_ad", "enable_ironSource_interstitial_ad");
        Log.i(TAG, "enable_ironSource_interstitial_ad : " + enable_ironSourceist_ad);
        if (enable_ironSourceist_ad) {
            if (!TextUtils.isEmpty(Protocol.sIronSourceAppKey)) {
                Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", adName);
                Log.i(TAG, "sIronSourceAppKey:" + Protocol.sIronSourceAppKey);
                Log.i(TAG, "startIronSource");

                // The advertiser id is preferred as user id; when it is empty, the OpenUDID is
                // used instead, and either one is set before init runs.
                String id = IronSource.getAdvertiserId(sActivity);
                if (!TextUtils.isEmpty(id)) {
                    Log.e(TAG, "userId Fullscreen " + id);
                    IronSource.setUserId(id);
                } else {
                    String tempid = ApplicationInfo.getOpenUDID(sActivity);
                    Log.e(TAG, "userId Fullscreen " + tempid);
                    IronSource.setUserId(tempid);
                }
                // Init registers only the interstitial unit here; the video and banner units are
                // registered by their own init methods, each calling init again with its unit.
                IronSource.init(sActivity, Protocol.sIronSourceAppKey, IronSource.AD_UNIT.INTERSTITIAL);
                IntegrationHelper.validateIntegration(sActivity);
                IronSource.setAdaptersDebug(true);
                // The listener must be attached before any load, since loadFullscreen learns of
                // success or failure only through it.
                IronSource.setInterstitialListener(sIronSourceListener);
                IronSource.shouldTrackNetworkState(sActivity, true);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", adName);
            }
        }
    }

    @Override
    public void initVideo(final Activity sActivity) {
        boolean enableIronSou = Protocol.isOpen("enable_IronSource_video_ad", "enable_IronSource_video_ad");
        Log.i(TAG, "enable_IronSourceb_video_ad : " + enableIronSou);
        if (enableIronSou) {
            Log.d(TAG, "IronSource_video_start");
            if (!TextUtils.isEmpty(Protocol.sIronSourceAppKey)) {
                Log.d(TAG, "IronSource_video是 Protocol.sIronSourceAppKey:" + Protocol.sIronSourceAppKey);
                // Any exception from these SDK calls is printed and swallowed, so a failure
                // partway can leave the unit initialised without a listener or without the init
                // event sent.
                try {
                    String id = IronSource.getAdvertiserId(sActivity);
                    if (!TextUtils.isEmpty(id)){
                        Log.e(TAG,"userId VideoAd "+id);
                        IronSource.setUserId(id);
                    }else {
                       String tempid = ApplicationInfo.getOpenUDID(sActivity);
                        Log.e(TAG,"userId VideoAd"+tempid);
                        IronSource.setUserId(tempid);
                    }
                    IronSource.init(sActivity, Protocol.sIronSourceAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
                    IronSource.shouldTrackNetworkState(sActivity, true);
                    IronSource.setRewardedVideoListener(pIronSourceAdLoadListener);
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", adName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Logged only when the switch is off; an empty app key skips everything without a log
            // line.
            Log.e(TAG, "not start IronSourceVideo");
        }
    }

    @Override
    public void initBanner(final Activity sActivity) {
        boolean IsOpen = Protocol.isOpen("enable_ironSource_banner_ad", "enable_ironSource_banner_ad");
        if (IsOpen) {
            if (!TextUtils.isEmpty(Protocol.sIronSourceAppKey)) {
                // When a banner already exists, the whole setup, including SDK init, is skipped,
                // so repeated calls keep the same view.
                if (sIronSourceBanner == null) {
                    // Validation, init and banner creation use Protocol.sActivity rather than the
                    // sActivity argument.
                    IntegrationHelper.validateIntegration(Protocol.sActivity);
                    Log.i(TAG, "startIronSourceBanner:Protocol.sIronSourceAppKey " + Protocol.sIronSourceAppKey);

                    IronSource.init(Protocol.sActivity, Protocol.sIronSourceAppKey, IronSource.AD_UNIT.BANNER);
                    sIronSourceBanner = IronSource.createBanner(Protocol.sActivity, ISBannerSize.BANNER);
                    sIronSourceBanner.setBannerListener(sIronSourceBannerListener);
                    // Starts hidden; only showBanner makes it visible, so it can be attached to a
                    // layout before any ad has loaded.
                    sIronSourceBanner.setVisibility(View.INVISIBLE);
                    Cocos2dxHelper.sendCustomEventToCpp("onBannerAdInitStart", adName);
                    Log.i(TAG, "startIronSourceBanner");
                }
            }
        }
    }

    @Override
    public void addBannerView(RelativeLayout layout, RelativeLayout.LayoutParams params) {
        // Does nothing if any argument or the banner is null, for example before initBanner has
        // run.
        if (layout == null || sIronSourceBanner == null || params == null) {
            return;
        }
        layout.addView(sIronSourceBanner, params);
    }

    @Override
    public boolean isBannerShow() {
        // Reports whether the last banner load succeeded, not whether the view is visible:
        // loadBanner clears the flag and onBannerAdLoaded sets it.
        if (sIronSourceBanner == null) {
            return false;
        }
        if (isIronSourceBannerHasReady == true) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public boolean isFullscreenCanShow() {
        // Set by onInterstitialAdReady or by the immediate check inside loadFullscreen; cleared
        // when a load starts and by showFullscreen.
        return sFullscreenHasReady;
    }

    @Override
    public boolean isVideoCanShow() {
        // Both must hold: the SDK's own availability and the local flag, which the close and
        // show-failed callbacks clear even while the SDK may still report a video.
        if (IronSource.isRewardedVideoAvailable() && sVideoHasReady) {
            Log.i(TAG, "isVideoCanShow true");
            return true;
        } else {
            Log.i(TAG, "isVideoCanShow false");
            return false;
        }
    }

    @Override
    public void loadFullscreen() {
        // The parent's loadFullscreen runs at once, while the SDK request is posted to the UI
        // thread after FULLSCREEN_LOAD_INTERVAL_TIME, which also spaces out the retries started by
        // the failure callback.
        super.loadFullscreen();
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadIronSource check");
                // Cleared before the request so an ad already shown is not reported as ready while
                // the new load is pending.
                sFullscreenHasReady = false;
                Log.i(TAG, "loadIronSource: ");
                onFullscreenLoadStart(adName);
                IronSource.loadInterstitial();
                // If the SDK already holds an interstitial, readiness is set straight away instead
                // of waiting for onInterstitialAdReady.
                if (IronSource.isInterstitialReady()) {
                    sFullscreenHasReady = true;
                }
            }
        }, FULLSCREEN_LOAD_INTERVAL_TIME);
    }

    @Override
    public void loadVideo() {
        super.loadVideo();
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadIronSource start");
                // This run sends no load request to the SDK; it reports the start and copies
                // current availability into sVideoHasReady, and later changes arrive in
                // onRewardedVideoAvailabilityChanged.
                onVideoLoadStart(adName);

                if (IronSource.isRewardedVideoAvailable()){
                    sVideoHasReady = true;
                }
            }
        }, VIDEO_LOAD_INTERVAL);
    }

    @Override
    public void loadBanner() {
        super.loadBanner();
        try {
            // Cleared even when no banner exists, so isBannerShow stays false until
            // onBannerAdLoaded runs.
            isIronSourceBannerHasReady = false;
            if (sIronSourceBanner != null) {
                onBannerLoadStart(adName);
                // Unlike the fullscreen load, this request runs at once on the calling thread,
                // with no delay.
                IronSource.loadBanner(sIronSourceBanner);
                Log.i(TAG, "loadIronSource: ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("测试", e.getMessage());
        }
    }

    @Override
    public void showFullscreen() {
        // Cleared before showing so the same interstitial is not reported as showable twice. The
        // next load starts in onInterstitialAdClosed, or in onInterstitialAdShowFailed.
        sFullscreenHasReady = false;
        IronSource.showInterstitial();
    }

    @Override
    public void showVideo() {
        // Shows without checking readiness; the outcome comes back through the rewarded video
        // listener, whose close or show-failed callback starts the next load.
        IronSource.showRewardedVideo();
    }

    @Override
    public void showBanner() {
        // The flag is set even when no banner exists, and once set, onBannerAdLoaded no longer
        // shows a newly loaded banner on its own.
        BannerAd.isBannerhasShow = true;
        if (sIronSourceBanner != null) {
            sIronSourceBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBanner() {
        try {
            if (sIronSourceBanner != null) {
                Cocos2dxHelper.sendCustomEventToCpp("onBannerAdHide", adName);
                // GONE also removes the banner from layout, unlike the INVISIBLE state it starts
                // in; BannerAd.isBannerhasShow is left set.
                sIronSourceBanner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("测试", e.getMessage());
        }
    }













    //回调

    private boolean sFullscreenHasReady = false;
    /**
     * Set by a true availability change or by loadVideo's check, and cleared on close, on show
     * failure and on a false availability change.
     */
    private boolean sVideoHasReady = false;
    //横幅加载是否成功
    public boolean isIronSourceBannerHasReady = false;
    //插屏广告接口回调
    private InterstitialListener sIronSourceListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            onFullscreenLoadSuccess(adName);
            Log.i(TAG, "IronSource FullScreenAd received ");
            UMMobclickController.event("A_ironSource_FullScreenAd_OnAdReceived", "_requestTime_" + fullScreenRequestTime);
            sFullscreenHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive", adName);
            // Also raises the shared Protocol.isFullscreenHasReady, which nothing in this class
            // clears.
            Protocol.isFullscreenHasReady = true;
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            try {
                onFullscreenLoadFail(adName);
                UMMobclickController.event("A_ironSource_FullScreenAd_onError", error.getErrorCode() + "_requestTime_" + fullScreenRequestTime);
                // Retries while the counter is at or below the limit: with a limit of 3 and a
                // counter starting at 0, failures at counts 0, 1, 2 and 3 each retry, so four
                // retries run and the fifth failure stops; nothing in this class resets the
                // counter.
                if (FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                    Log.e("测试", "fullscreen ironsource 超过最大失败次数了");
                    return;
                } else {
                    // The failure reaches C++ only on the retry path; past the limit only the
                    // analytics event is sent.
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, error.getErrorCode());
                    FULLSCREEN_LOADINGFAIL_NUM++;
                    loadFullscreen();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on the retry path or after a caught exception, since the over-limit branch
            // returns first.
            Log.i(TAG, "IronSource onAdFailedToLoad to load " + error.getErrorCode());

        }

        @Override
        public void onInterstitialAdOpened() {
            Log.i(TAG, "IronSource onAdOpened ");
            UMMobclickController.event("A_ironSource_FullScreenAd_adDisplayed", null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", adName);
        }

        @Override
        public void onInterstitialAdClosed() {
            Log.i(TAG, "onIronSourceClosed to load");
            // Closing used up the ad, so the next one is requested after loadFullscreen's delay.
            loadFullscreen();
            UMMobclickController.event("A_ironSource_FullScreenAd_onClosed", null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", adName);
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            UMMobclickController.event("A_ironSource_FullScreenAd_onInterstitialAdShowSucceeded", null);
            Log.i(TAG, "onIronSourceClosed to onInterstitialAdShowSucceeded");
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            Log.i(TAG, "onIronSourceClosed to onInterstitialAdShowFailed");
            UMMobclickController.event("A_ironSource_FullScreenAd_onInterstitialAdShowFailed", null);
            // showFullscreen already cleared the ready flag and no close follows, so reload here.
            loadFullscreen();
        }

        @Override
        public void onInterstitialAdClicked() {
            Log.i(TAG, "IronSource onAdLeftApplication ");
            UMMobclickController.event("A_ironSource_FullScreenAd_onAdClicked", null);
        }
    };


    //激励视频广告接口回调
    private RewardedVideoListener pIronSourceAdLoadListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdOpened() {
            UMMobclickController.event("A_ironSource_VideoAd_onAdOpened", "A_ironSource_VideoAd_onAdOpened");
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", adName);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.i(TAG, "onRewardedVideoAdClosed :");
            sVideoHasReady = false;
            UMMobclickController.event("A_ironSource_VideoAd_onVideoClosed", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", adName);

            // Reloading here only re-reads availability after loadVideo's delay.
            loadVideo();
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // This callback acts as the video unit's load result: true counts as a load success
            // and false as a load failure, with no retry counter, unlike the other two units.
            if (available) {
                onVideoLoadSuccess(adName);
                Log.i(TAG, "onRewardedVideoAvailabilityChanged :" + available);
                sVideoHasReady = true;
                UMMobclickController.event("A_ironSource_VideoAd_onAdLoad", "_requestTime_" + videoRequestTime);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive", adName);
            } else {
                sVideoHasReady = false;
                onVideoLoadFail(adName);
                Log.i(TAG, "onRewardedVideoAvailabilityChanged :" + available);
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            UMMobclickController.event("A_ironSource_VideoAd_onAdStarted", "com_ironSource_lib_VideoAd_onAdStarted");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            Log.i(TAG, "ironSource onRewardedVideoAdEnded ");
            UMMobclickController.event("A_ironSource_VideoAd_onRewardedVideoAdEnded", "");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            Log.i(TAG, "ironSource onVideoCompleted ");
            if (placement != null) {
                Log.i(TAG, placement.getRewardName());
                Log.i(TAG, placement.getPlacementName());
                Log.i(TAG, "" + placement.getRewardAmount());
            }
            UMMobclickController.event("A_ironSource_VideoAd_onVideoCompleted", null);
            // Sent without the adName argument, unlike most other events to C++.
            Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            sVideoHasReady = false;
            Log.i(TAG, "IronSource onVideoFail code:" + ironSourceError.getErrorCode());
            UMMobclickController.event("A_ironSource_VideoAd_onAdShowToFail", "" + ironSourceError.getErrorCode());
            // Every show failure is reported under this one event, whatever the error code, while
            // the code itself goes only to the log and analytics.
            Cocos2dxHelper.sendCustomEventToCpp("OnShowVideoFailByLowMemorry");
            Log.e(TAG, "onIronSource show Video fail");
            loadVideo();
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            UMMobclickController.event("A_ironSource_VideoAd_onAdLeftApplication", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked", adName);
        }
    };


    //横幅加载监听接口
    private BannerListener sIronSourceBannerListener = new BannerListener() {
        @Override
        public void onBannerAdLoaded() {
            onBannerLoadSuccess(adName);
            UMMobclickController.event("A_IronSource_BannerAd_OnAdLoaded", "_requestTime_" + bannerRequestTime);
            isIronSourceBannerHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onBannerAdReceive", adName);
            // Shows the banner automatically only if the game asked for a banner, none has been
            // shown yet, and ads are currently allowed.
            if (true == BannerAd.isShow && true != BannerAd.isBannerhasShow && Protocol.isAllowAd()) {
                showBanner();
            }
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
            try {
                onBannerLoadFail(adName);
                UMMobclickController.event("A_IronSource_BannerAd_OnAdFailedToLoad", ironSourceError.getErrorCode() + "_requestTime_" + bannerRequestTime);
                // Same limit rule as the interstitial, but loadBanner runs before the counter is
                // incremented and without delay, so retries follow each other as fast as failures
                // are reported.
                if (BANNER_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                    Log.e("测试", "banenr ironsource 超过最大失败次数了");
                } else {
                    Log.e(TAG, "IronSource监听  横幅广告加载失败！  错误信息为：" + ironSourceError.getErrorMessage());
                    Cocos2dxHelper.sendCustomEventToCpp("onBannerAdLoadFail", adName, ironSourceError.getErrorCode());
                    loadBanner();
                    BANNER_LOADINGFAIL_NUM++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onBannerAdClicked() {
            UMMobclickController.event("A_IronSource_BannerAd_OnAdClicked", null);
        }

        @Override
        public void onBannerAdScreenPresented() {
            UMMobclickController.event("A_IronSource_BannerAd_OnAdOpened", null);
        }

        @Override
        public void onBannerAdScreenDismissed() {
            UMMobclickController.event("A_IronSource_BannerAd_OnAdClosed", null);
        }

        @Override
        public void onBannerAdLeftApplication() {
            Log.i(TAG, "ironsource BannerAd onBannerAdLeftApplication ");
        }
    };





    //生命周期




    @Override
    public void setBannerSetPosition(RelativeLayout layout, RelativeLayout.LayoutParams params) {
        // Removing first avoids adding a view that already has this layout as its parent, which
        // Android rejects.
        if (sIronSourceBanner != null && layout != null && params != null) {
            layout.removeView(sIronSourceBanner);
            layout.addView(sIronSourceBanner, params);
        }
    }

    @Override
    public Object getBannerView() {
        // Null before initBanner has created a banner and after onDestroy.
        return sIronSourceBanner;
    }

    private IronSourceBannerLayout sIronSourceBanner;

    /**
     * No work is done on start, create, pause, stop or resume; only onDestroy acts.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        if (sIronSourceBanner != null) {
            // The SDK destroys the view before the reference is dropped;
            // isIronSourceBannerHasReady is not reset here, so isBannerShow returns false only
            // because the field becomes null.
            IronSource.destroyBanner(sIronSourceBanner);
            // Dropped so that initBanner builds a new banner for the next activity.
            sIronSourceBanner = null;
        }
    }




}
