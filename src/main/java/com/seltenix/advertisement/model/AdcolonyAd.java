package com.seltenix.advertisement.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * AdColony adapter. One shared instance serves both the fullscreen zone and the rewarded video
 * zone, and tells them apart by comparing zone IDs with the ApplicationInfo keys
 * "adcolony_fullscreen_id" and "adcolony_video_id".
 */
public class AdcolonyAd extends BaseAd {
    /**
     * The holder class delays building the instance until the first getInstance call, and JVM
     * class initialisation builds it only once.
     */
    final private static class SingletonHolder {
        final private static AdcolonyAd instance = new AdcolonyAd();
    }

    private String TAG = AdcolonyAd.class.getName();
    private String adName = "AdColony";

    private boolean isAdcolonyFullscreenHasReady = false;
    private boolean isAdcolonyVideoHasReady = false;

    private boolean isRequesting = false;
    private boolean isVideoRequesting = false;

    /**
     * Filled by initFullscreen from the remote config parameter first, then from the string
     * resource named adcolony_app_id.
     */
    public static String sAdcolonyId = "";
    private int resId;

    private AdColonyInterstitial myAd;
    private AdColonyInterstitial myRewardAd;

    public static AdcolonyAd getInstance() {
        return SingletonHolder.instance;
    }

    private AdcolonyAd() {

    }

    @Override
    public String getAdName() {
        return adName;
    }

    @Override
    public void initFullscreen(Activity activity) {
        // If both sources are empty, nothing is configured and isHasInit stays false, so every
        // later load call does nothing.
        myActivity = activity;
        sAdcolonyId = UMMobclickController.getConfigParams("adcolony_app_id");
        if (true == TextUtils.isEmpty(sAdcolonyId)) {
            resId = activity.getResources().getIdentifier("adcolony_app_id", "string", activity.getPackageName());
            // getIdentifier returns 0 when no such resource exists.
            if (resId > 0) {
                sAdcolonyId = activity.getResources().getString(resId);
            }
        }

        if (!TextUtils.isEmpty(sAdcolonyId)) {
            Log.e(TAG, "初始化++" + activity + "++ sAdcolonyId:" + sAdcolonyId);
            boolean enableAdcolony = Protocol.isOpen("adcolony_app_id", "adcolony_app_id");
            Log.i(TAG, "enableAdcolony : " + enableAdcolony);
            // initVideo and initBanner also route here, so this guard keeps AdColony.configure to
            // a single call. "onAdSdkInitStart" is still sent on each call while ads are disabled.
            if (!isHasInit) {
                Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", "AdColony");
                if (enableAdcolony) {
                    AdColony.configure(activity, sAdcolonyId, ApplicationInfo.getInfoByKey("adcolony_video_id"), ApplicationInfo.getInfoByKey("adcolony_fullscreen_id"));
                    // The reward listener is global in the SDK, so it is registered once, right
                    // after configure.
                    AdColony.setRewardListener(rewardListener);
                    isHasInit = true;
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", adName);
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", adName);
                }
            }
        }
    }

    @Override
    public void initVideo(Activity activity) {
        initFullscreen(activity);
    }

    @Override
    public void initBanner(Activity activity) {
        initFullscreen(activity);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isBannerShow() {
        return false;
    }

    @Override
    public boolean isFullscreenCanShow() {
        return isAdcolonyFullscreenHasReady;
    }

    @Override
    public boolean isVideoCanShow() {
        return isAdcolonyVideoHasReady;
    }

    @Override
    public void loadFullscreen() {
        // The base class checks whether ads are allowed. While they are not, it calls
        // loadFullscreen again every 5 s, which re-enters this override. The request below is
        // posted on every pass.
        super.loadFullscreen();
        Protocol.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                // Checked when the delayed task runs, not when it is scheduled, so an init that
                // finishes during the 5 s wait still counts.
                if (isHasInit && !isRequesting) {
                    isRequesting = true;
                    Log.i(TAG, "loadAdcolonyFullscreen wait");
                    isRequesting = false;
                    Log.i(TAG, "loadAdcolonyFullscreen start");
                    Log.i(TAG, "loadAdcolony fullscreen  zonid " + ApplicationInfo.getInfoByKey("adcolony_fullscreen_id"));
                    AdColony.requestInterstitial(ApplicationInfo.getInfoByKey("adcolony_fullscreen_id"), listener);
                    onFullscreenLoadStart(adName);
                }
            }
        }, FULLSCREEN_LOAD_INTERVAL_TIME);

    }

    @Override
    public void loadVideo() {
        super.loadVideo();
        // The flag is set before posting and cleared only when the task runs. Calls made during
        // the 50 s VIDEO_LOAD_INTERVAL therefore collapse into one request.
        if (isHasInit && !isVideoRequesting) {
            isVideoRequesting = true;
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    isVideoRequesting = false;
                    Log.i(TAG, "loadAdcolony start");
                    Log.i(TAG, "loadAdcolony zonid " + ApplicationInfo.getInfoByKey("adcolony_video_id"));
                    AdColony.requestInterstitial(ApplicationInfo.getInfoByKey("adcolony_video_id"), listener, null);
                    onVideoLoadStart(adName);
                }
            }, VIDEO_LOAD_INTERVAL);
        }
    }

    @Override
    public void loadBanner() {
        super.loadBanner();
    }

    @Override
    public void addBannerView(RelativeLayout parent, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public void showFullscreen() {
        Log.i(TAG, "showAdcolonyFullscreen ");
        // Plays nothing until a fill has arrived. The ready flag is cleared on close, so a second
        // show before the next fill is skipped.
        if (isAdcolonyFullscreenHasReady) {
            if (myAd != null) {
                myAd.show();
            }
        }
    }

    @Override
    public void showVideo() {
        Log.i(TAG, "showAdcolonyVideo ");
        if (isAdcolonyVideoHasReady) {
            if (myRewardAd != null) {
                myRewardAd.show();
            }
        }
    }

    @Override
    public void showBanner() {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void setBannerSetPosition(RelativeLayout parent, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public Object getBannerView() {
        return null;
    }

    /**
     * Shared by both zones. Each callback tests the zone ID against both keys, so if both keys
     * hold the same ID, both branches run.
     */
    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_fullscreen_id"))) {
                Log.e(TAG, " recivie fullscreen ad  ");
                UMMobclickController.event("A_AdcolonyAd_FullScreenAd_OnAdReceived", "_requestTime_" + fullScreenRequestTime);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive", adName);
                onFullscreenLoadSuccess(adName);
                isAdcolonyFullscreenHasReady = true;
                myAd = ad;
                Protocol.isFullscreenHasReady = true;
            }
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_video_id"))) {
                Log.e(TAG, "recivie ad");
                UMMobclickController.event("A_AdcolonyAd_VideoAd_onAdLoad", "_requestTime_" + videoRequestTime);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive", adName);
                onVideoLoadSuccess(adName);
                isAdcolonyVideoHasReady = true;
                myRewardAd = ad;
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            if (zone.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_fullscreen_id"))) {
                onFullscreenLoadFail(adName);
                // The count starts at 0 and is increased after each retry. With
                // AD_LOADING_TRYCOUNT = 3, the retries run at counts 0 to 3, and the fifth no-fill
                // stops. This class never resets the count; setFullscreenLoadingfailNum does.
                if (FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                    Log.e("测试", "fullscreen adcolonyAd 超过最大失败次数了");
                    return;
                }
                Log.e(TAG, "fullscreen error no fill" + zone.getZoneType());
                Log.e(TAG, "fullscreen zone.getZoneID() " + zone.getZoneID());
                UMMobclickController.event("A_AdcolonyAd_FullScreenAd_onError", "no fill" + "_requestTime_" + fullScreenRequestTime);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, 0);
                loadFullscreen();
                FULLSCREEN_LOADINGFAIL_NUM++;
            }
            // Video no-fills retry with no cap. loadVideo's 50 s delay and its request flag space
            // the retries out.
            if (zone.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_video_id"))) {
                Log.e(TAG, "error no fill" + zone.getZoneType());
                Log.e(TAG, "zone.getZoneID() " + zone.getZoneID());
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", adName, 0);
                UMMobclickController.event("A_AdcolonyAd_VideoAd_onAdFailedToLoad", "no fill" + "_requestTime_" + videoRequestTime);
                onVideoLoadFail(adName);
                loadVideo();
            }

        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            Log.e(TAG, "onOpened ad ");
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_video_id"))) {
                Log.e(TAG, "onAdStart");
                UMMobclickController.event("A_AdcolonyAd_VideoAd_onAdOpened", null);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", adName);
            }
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_fullscreen_id"))) {
                Log.e(TAG, "onFullscreenAdStart");
                UMMobclickController.event("A_AdcolonyAde_FullScreenAd_adDisplayed", null);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", adName);
            }
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_fullscreen_id"))) {
                isAdcolonyFullscreenHasReady = false;
                loadFullscreen();
            }
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_video_id"))) {
                // Cleared before the reload so showVideo does not play the expiring ad.
                isAdcolonyVideoHasReady = false;
                loadVideo();
            }
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad) {

        }

        @Override
        public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {

        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            Log.e(TAG, "onClosed");
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_video_id"))) {
                UMMobclickController.event("A_AdcolonyAd_VideoAd_onVideoClosed", null);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", adName);
                // Completion is reported by the reward listener alone, so a video closed early
                // grants nothing. Cleared first so the reload below starts from "not ready", and
                // showVideo waits for the next fill.
                isAdcolonyVideoHasReady = false;
                loadVideo();
            }
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_fullscreen_id"))) {
                UMMobclickController.event("A_AdcolonyAd_FullScreenAd_onClosed", null);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", adName);
                isAdcolonyFullscreenHasReady = false;
                loadFullscreen();
            }

        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            Log.e(TAG, "isCTAClicked");
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_video_id"))) {
                UMMobclickController.event("A_AdcolonyAd_VideoAd_onAdLeftApplication", null);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked", adName);
            }
            if (ad.getZoneID().equals(ApplicationInfo.getInfoByKey("adcolony_fullscreen_id"))) {
                UMMobclickController.event("A_AdcolonyAd_FullScreenAd_onAdClicked", null);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClicked");
            }
        }

        @Override
        public void onAudioStarted(AdColonyInterstitial ad) {

        }

        @Override
        public void onAudioStopped(AdColonyInterstitial ad) {
        }
    };

    /**
     * Reports the completion of a successfully rewarded video, and clears the video ready flag so
     * the same ad cannot be shown again before onClosed starts a reload.
     */
    private AdColonyRewardListener rewardListener = new AdColonyRewardListener() {

        @Override
        public void onReward(AdColonyReward reward) {
            Log.e(TAG, "completed");
            if (reward.success()) {
                UMMobclickController.event("A_AdcolonyAd_VideoAd_onVideoCompleted", null);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
            }
            isAdcolonyVideoHasReady = false;
        }
    };

}
