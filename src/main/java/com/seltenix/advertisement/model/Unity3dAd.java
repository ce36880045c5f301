/*
 * Adapts the Unity Ads SDK to the BaseAd interface for rewarded-video and fullscreen ads, and
 * relays each SDK event to Umeng analytics and to the Cocos2d-x C++ side. initVideo registers the
 * listener built in setUnityListener once. Its callbacks set the ready flags, start a reload after
 * a finish and retry after errors. The load methods clear a flag and then check UnityAds.isReady
 * again, and the can-show checks require both the SDK and the flag to agree. The can-show, load
 * and show methods all write unityPlacementId, which the error callback reads to decide which
 * format failed.
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.misc.Utilities;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Unity3dAd extends BaseAd {
    private String TAG = Unity3dAd.class.getName();
    private String adName = "Unity3d";
    /**
     * Set only when the SDK reports the "video" placement ready or when a fullscreen load finds it
     * already ready; cleared at the start of each fullscreen load.
     */
    private boolean unityFullscreenHasReady = false;
    private boolean unityVideoHasReady = false;
    /**
     * Shared placement selector that starts on the rewarded id, so an error that arrives before
     * any can-show, load or show call is handled as a video failure.
     */
    private String unityPlacementId = "rewardedVideo";
    private IUnityAdsListener unityAdsListener;

    private Unity3dAd() {

    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this nested class, and
     * JVM class initialisation ensures that happens once, even across threads.
     */
    private static class SingletonHolder {
        private static final Unity3dAd instance = new Unity3dAd();
    }

    public static Unity3dAd getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Must run before UnityAds.initialize, because initVideo passes the field that this method
     * fills.
     */
    public void setUnityListener() {
        unityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(final String zoneId) {
                Log.i(TAG, "onUnityAdsReady: " + zoneId);
                // Flags and C++ events are changed only after the work is handed to the UI thread
                // through Utilities.runOnUiThread.
                Utilities.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (zoneId) {
                            // These zone ids are accepted and ignored. Only the exact ids
                            // "rewardedVideo" and "video" mark a format ready, so mediation-named
                            // placements never set a flag here.
                            case "defaultZone":
                            case "defaultVideoAndPictureZone":
                            case "incentivizedZone":
                            case "rewardedVideoZone": {
                                break;
                            }
                            case "rewardedVideo": {
                                Log.i(TAG, "unityPlacementId: " + unityPlacementId);
                                // The base class is notified first, then the local flag is set
                                // that isVideoCanShow requires alongside UnityAds.isReady.
                                onVideoLoadSuccess(adName);
                                unityVideoHasReady = true;
                                UMMobclickController.event("A_Unity_VideoAd_onAdLoad", "_requestTime_" + videoRequestTime);
                                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive", adName);
                                break;
                            }
                            case "video": {
                                Log.i(TAG, "unityPlacementId: " + unityPlacementId);
                                onFullscreenLoadSuccess(adName);
                                UMMobclickController.event("A_Unity_FullScreenAd_OnAdReceived", "_requestTime_" + fullScreenRequestTime);

                                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive", adName);

                                unityFullscreenHasReady = true;
                                // Also published on the shared Protocol flag, which no code here
                                // ever clears.
                                Protocol.isFullscreenHasReady = true;
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onUnityAdsStart(String zoneId) {
                Log.i(TAG, "onUnityAdsStart: " + zoneId);
                // Video placements match the exact id or either capitalisation of "mediationvideo"
                // as a substring, so "mediationVideo_2" counts. The fullscreen test below accepts
                // only the lowercase "mediationfullscreen".
                if (zoneId.equals("rewardedVideo")
                        || zoneId.contains("mediationvideo") || zoneId.contains("mediationVideo")) {
                    UMMobclickController.event("A_Unity_VideoAd_onAdOpened", "A_Unity_VideoAd_onAdOpened");
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", adName);
                }
                if (zoneId.equals("video")
                        || zoneId.contains("mediationfullscreen")) {
                    UMMobclickController.event("A_Unity_FullScreenAd_adDisplayed", null);
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", adName);
                }
            }

            @Override
            public void onUnityAdsFinish(String zoneId,
                                         UnityAds.FinishState result) {
                Log.i(TAG, "onUnityAdsFinish: " + zoneId + " - " + result);
                if (zoneId.equals("rewardedVideo")
                        || zoneId.contains("mediationvideo") || zoneId.contains("mediationVideo")) {
                    // Only a COMPLETED state sends onVideoCompleted. Skipped or errored plays
                    // still send onVideoAdHidden and start the next load.
                    if (result == UnityAds.FinishState.COMPLETED) {
                        UMMobclickController.event("A_Unity_VideoAd_onVideoCompleted", null);
                        Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
                    }
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", adName);
                    UMMobclickController.event("A_Unity_VideoAd_onVideoClosed", null);
                    loadVideo();
                }
                if (zoneId.equals("video")
                        || zoneId.contains("mediationfullscreen")) {
                    // A fullscreen close starts the next load before the close event goes to C++.
                    UMMobclickController.event("A_Unity_FullScreenAd_onClosed", null);
                    loadFullscreen();
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", adName);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error,
                                        String message) {
                Log.i(TAG, "onUnityAdsError: " + error + " - " + message);
                // The error is attributed to the most recently used placement
                if (unityPlacementId.equals("rewardedVideo")) {
                    onVideoLoadFail(adName);
                    UMMobclickController.event("A_Unity_VideoAd_onAdFailedToLoad", message + "_requestTime_" + videoRequestTime);
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", adName, error.ordinal());
                    loadVideo();
                }
                if (unityPlacementId.equals("video")) {
                    onFullscreenLoadFail(adName);
                    UMMobclickController.event("A_Unity_FullScreenAd_onError", message + "_requestTime_" + fullScreenRequestTime);
                    // The retry cap compares the counter before incrementing it. With a limit of 2
                    // and a counter at 0, errors at counts 0, 1 and 2 each retry and bump the
                    // count, and the fourth error only logs.
                    if (FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                        Log.e("测试", "fullscreen unity 超过最大失败次数了");
                    } else {
                        Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, error.ordinal());
                        loadFullscreen();
                        FULLSCREEN_LOADINGFAIL_NUM += 1;
                    }
                }
            }
        };
    }

    @Override
    public String getAdName() {
        return adName;
    }

    @Override
    public void initFullscreen(final Activity sActivity) {
        // Fullscreen setup goes through initVideo, so the SDK starts only when the video switch is
        // also on. The SDK-init event is sent only for a non-empty game id.
        boolean startUnityFullscreen = Protocol.isOpen("enable_UnityAd_interstitial_ad", "enable_UnityAd_interstitial_ad");
        Log.i(TAG, "enable_UnityAd_interstitial_ad : " + startUnityFullscreen);

        if (startUnityFullscreen) {
            if (!TextUtils.isEmpty(Protocol.sUnityGameId)) {
                Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", "Unity3d");
            }
            Log.i(TAG, "startUnityFullscreen");
            initVideo(sActivity);
        } else {
            Log.e(TAG, "not start UnityFullscreen");
        }
    }

    @Override
    public void initVideo(final Activity sActivity) {
        boolean startUnityVideo = Protocol.isOpen("enable_UnityAd_video_ad", "enable_UnityAd_video_ad");
        Log.i(TAG, "enable_unit3d_video_ad : " + startUnityVideo);

        if (startUnityVideo) {
            Log.i(TAG, "startUnityVideo");
            // isHasInit stops a second initialisation when both initFullscreen and initVideo run.
            // A single initialisation serves both formats, which is why both init-start events are
            // sent.
            if (!isHasInit) {
                setUnityListener();

                UnityAds.initialize(sActivity, Protocol.sUnityGameId, unityAdsListener, false);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", adName);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", adName);
                isHasInit = true;
            }
        } else {
            Log.e(TAG, "not start UnityVideo");
        }
    }

    @Override
    public void initBanner(Activity sActivity) {

    }

    @Override
    public void addBannerView(RelativeLayout rootView, RelativeLayout.LayoutParams params) {

    }

    @Override
    public boolean isBannerShow() {
        return false;
    }

    @Override
    public boolean isFullscreenCanShow() {
        // Writing "video" here is a side effect: a later error is attributed to fullscreen even if
        // no fullscreen load is running.
        boolean isReady = false;
        unityPlacementId = "video";
        if (UnityAds.isReady(unityPlacementId) && unityFullscreenHasReady) {
            Log.i(TAG, "Unity video");
            isReady = true;
        }
        return isReady;
    }

    @Override
    public boolean isVideoCanShow() {
        boolean isReady = false;
        unityPlacementId = "rewardedVideo";
        // Both must hold: the SDK reports the placement ready, and the flag was set by
        // onUnityAdsReady or by a load that found it ready.
        if (UnityAds.isReady(unityPlacementId) && unityVideoHasReady) {
            Log.i(TAG, "Unity video ready");
            isReady = true;
        } else {
            Log.i(TAG, "Unity video is not readt");
        }
        return isReady;
    }

    @Override
    public void loadFullscreen() {
        // The reset and recheck run inside the runnable given to Protocol.runOnUIThread with
        // FULLSCREEN_LOAD_INTERVAL_TIME. If the SDK already holds a fill, the flag becomes true at
        // once; otherwise it waits for onUnityAdsReady.
        super.loadFullscreen();
        Log.i(TAG, "loadUnityFullscreen wait");
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                unityPlacementId = "video";
                unityFullscreenHasReady = false;
                Log.i(TAG, "loadUnityFullscreen start");
                onFullscreenLoadStart(adName);

                if (!TextUtils.isEmpty(unityPlacementId) && UnityAds.isReady(unityPlacementId)) {
                    unityFullscreenHasReady = true;
                }
            }
        }, FULLSCREEN_LOAD_INTERVAL_TIME);
    }

    @Override
    public void loadVideo() {
        super.loadVideo();
        Log.i(TAG, "loadUnity wait");
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag before the recheck means a fill consumed by the previous show
                // cannot leave isVideoCanShow true.
                unityVideoHasReady = false;
                unityPlacementId = "rewardedVideo";
                Log.i(TAG, "loadUnity start");

                onVideoLoadStart(adName);
                if (!TextUtils.isEmpty(unityPlacementId) && UnityAds.isReady(unityPlacementId)) {
                    unityVideoHasReady = true;
                }
            }
        }, VIDEO_LOAD_INTERVAL);
    }

    @Override
    public void loadBanner() {

    }

    @Override
    public void showFullscreen() {
        // The placement is set before showing, so the finish and error callbacks see the
        // fullscreen id.
        unityPlacementId = "video";
        UnityAds.show(Protocol.sActivity, unityPlacementId);
    }

    @Override
    public void showVideo() {
        unityPlacementId = "rewardedVideo";
        UnityAds.show(Protocol.sActivity, unityPlacementId);
    }

    @Override
    public void showBanner() {
        super.loadBanner();
    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void setBannerSetPosition(RelativeLayout layout, RelativeLayout.LayoutParams params) {

    }

    @Override
    public Object getBannerView() {
        return null;
    }

    /**
     * The lifecycle hooks are empty, so activity lifecycle events change nothing for this network.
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

    }
}
