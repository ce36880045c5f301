/*
 * Wraps the Facebook Audience Network banner, interstitial and rewarded-video ads behind the
 * BaseAd interface as one lazily created instance. Each init method creates its SDK ad object only
 * when its Protocol.isOpen switch is on and a placement id is set. The load methods request ads,
 * with fullscreen and video posted to the UI thread after a delay. Three listeners turn SDK
 * callbacks into ready flags, analytics events and custom events sent to the Cocos2d-x C++ side.
 * Failed fullscreen and banner loads retry until their shared failure counters pass
 * AD_LOADING_TRYCOUNT, and closed interstitials and videos start the next load.
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.Cocos2dxHelper;

public class FacebookAd extends BaseAd {
    /**
     * Static, unlike the other ready flags: set when a banner loads, cleared at the start of each
     * loadBanner and read by isBannerShow, so it means "loaded", not "visible".
     */
    private static boolean isFacebookBannerHasReady = false ;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private FacebookAd() {

    }

    public static FacebookAd getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Initialization-on-demand holder: the JVM creates instance the first time getInstance touches
     * this class, and class initialization runs once, so no explicit locking is needed.
     */
    private static class SingletonHolder {
        private final static FacebookAd instance = new FacebookAd();
    }

    private String TAG = FacebookAd.class.getName();
    /**
     * Passed as the network name to every custom C++ event and every load start, success and
     * failure callback.
     */
    private String adName = "Facebook";
    @Override
    public String getAdName() {
        return adName;
    }

    private AdView sFacebookBanner;
    private InterstitialAd sFacebookAd;
    private RewardedVideoAd faceBookRewardedVideoAd;
    /**
     * Set in onAdLoaded; cleared when a load task starts and when the interstitial is dismissed,
     * so isFullscreenCanShow stays false between a show and the next successful load.
     */
    private boolean sFacebookFullscreenHasReady = false;
    /**
     * Set in the video onAdLoaded or by the check after loadAd; cleared at the start of each
     * loadVideo task.
     */
    private boolean sFacebookVideoHasReady = false;

    private InterstitialAdListener sFacebookFullscreenListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Log.i(TAG, "Facebook adDisplayed ");
            UMMobclickController.event("Facebook_InterstitialAd_adDisplayed",null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen",adName);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Log.e(TAG, "Facebook onClosed");
            UMMobclickController.event("Facebook_InterstitialAd_onClosed",null);
            // 广告关闭  再继续加载下一个广告
            sFacebookFullscreenHasReady = false;
            // The ready flag is cleared first, so isFullscreenCanShow returns false during the
            // delay before the new request and until it loads.
            loadFullscreen();
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose",adName);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            onFullscreenLoadSuccess(adName);
            Log.i(TAG, "Facebook onAdLoaded ");
            UMMobclickController.event("Facebook_InterstitialAd_onAdLoaded","_requestTime_" +   fullScreenRequestTime);
            sFacebookFullscreenHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive",adName);
            // This class sets Protocol.isFullscreenHasReady but never clears it.
            Protocol.isFullscreenHasReady = true;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            onFullscreenLoadFail(adName);
            UMMobclickController.event("Facebook_InterstitialAd_onError",String.valueOf(adError.getErrorCode()) + "_requestTime_"+fullScreenRequestTime);
            Log.i(TAG, "Facebook onAdFailedToLoad to load,ErrorCode: " + String.valueOf(adError.getErrorCode()));
            Log.i(TAG, "Facebook onAdFailedToLoad to load,ErrorMessage:" + String.valueOf(adError.getErrorMessage()));

            // onFullscreenLoadFail is reported on every error, but retries are capped. With
            // AD_LOADING_TRYCOUNT of 3, errors seen while the counter is 0, 1, 2 or 3 each send
            // onFullscreenAdLoadFail and queue another load, giving four retries. Once the counter
            // reaches 4, errors are only logged. The counter is raised after loadFullscreen
            // returns, which is before the delayed request runs.
            if (FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                Log.e("测试","fullscreen facebook 超过最大失败次数了");
            }
            else
            {
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, adError.getErrorCode());
                loadFullscreen();
                FULLSCREEN_LOADINGFAIL_NUM++;
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            UMMobclickController.event("Facebook_InterstitialAd_onAdClicked",null);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.i(TAG, "Facebook onLoggingImpression received ");
        }


    };


    //facebook视频广告监听

    private RewardedVideoAdListener facebookAdLoadListener = new RewardedVideoAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            onVideoLoadSuccess(adName);
            Log.i(TAG, "facebook video recevive code");
            sFacebookVideoHasReady = true;
            UMMobclickController.event("A_Facebook_VideoAd_onAdLoad",  "_requestTime_" +   videoRequestTime);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive",adName);
        }

        // Unlike the interstitial and banner listeners, this one keeps no failure counter: every
        // error reports to C++ and calls loadVideo, which waits VIDEO_LOAD_INTERVAL before the
        // next request.
        @Override
        public void onError(Ad ad, AdError adError) {
            onVideoLoadFail(adName);
            Log.i(TAG, "facebook onVideoFail code:"+ String.valueOf(adError.getErrorCode()));
            UMMobclickController.event("A_Facebook_VideoAd_onAdFailedToLoad",adError.getErrorCode() + "_requestTime_"+videoRequestTime);
            Log.e(TAG, "onFailedReceiveFacebookVideo");
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail",adName,adError.getErrorCode());
            loadVideo();
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.i(TAG, "facebook video onClick");
            UMMobclickController.event("A_Facebook_VideoAd_onAdLeftApplication",null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked",adName);
        }

        /**
         * Facebook视频广告显示时调用
         */
        @Override
        public void onLoggingImpression(Ad ad) {
            Log.d(TAG, "Rewarded video ad impression logged!");
            UMMobclickController.event("A_Facebook_VideoAd_onAdStarted","");
            //发送显示视频事件
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed",adName);
        }



        @Override
        public void onRewardedVideoCompleted() {
            Log.e(TAG,"onRewardedVideoCompleted");
            Log.i(TAG, "facebook onVideoCompleted ");
            UMMobclickController.event("A_Facebook_VideoAd_onVideoCompleted",null);
            // This is the only custom event here sent without adName.
            Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
        }


        @Override
        public void onRewardedVideoClosed() {
            UMMobclickController.event("A_Facebook_VideoAd_onVideoClosed", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden",adName);

            // The ready flag is not cleared here; it is reset inside the delayed loadVideo task.
            loadVideo();
        }
    };


    //facebook横幅广告监听

    private AdListener sFacebookBannerListener = new AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            onBannerLoadSuccess(adName);
            Log.i(TAG, "Facebook BannerAd received ");
            UMMobclickController.event("Facebook_BannerAd_OnAdReceived", "_requestTime_" + bannerRequestTime);
            Cocos2dxHelper.sendCustomEventToCpp("onBannerAdReceive",adName);
            isFacebookBannerHasReady = true;

            // The banner shows automatically only if the game asked for it, it is not already
            // shown and ads are currently allowed. showBanner sets isBannerhasShow, so later
            // reloads do not show it again.
            if(true == BannerAd.isShow && true != BannerAd.isBannerhasShow && Protocol.isAllowAd())
            {
                showBanner();
            }

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            onBannerLoadFail(adName);
            UMMobclickController.event("Facebook_BannerAd_OnAdFailedToLoad", String.valueOf(adError.getErrorCode()) + "_requestTime_" + bannerRequestTime);
            // Same capped retry as the interstitial listener, using BANNER_LOADINGFAIL_NUM.
            // loadBanner requests at once rather than after a delay.
            if(BANNER_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT){
                Log.e("测试","banenr facebook 超过最大失败次数了");
            }
            else
            {
                Log.e(TAG,"facebook监听  横幅广告加载失败！  错误码为："+ adError.getErrorCode());
                Log.e(TAG,"facebook监听  横幅广告加载失败！  错误信息为："+ adError.getErrorMessage());
                Cocos2dxHelper.sendCustomEventToCpp("onBannerAdLoadFail",adName, adError.getErrorCode());
                loadBanner();
                BANNER_LOADINGFAIL_NUM++;
            }


        }

        @Override
        public void onAdClicked(Ad ad) {
            UMMobclickController.event("Facebook_BannerAd_OnAdClicked",null);
        }



        @Override
        public void onLoggingImpression(Ad ad) {
            Log.i(TAG, "Facebook onLoggingImpression received ");
        }
    };

    @Override
    public void initFullscreen(Activity sActivity) {
        // When the switch is off or no interstitial id is set, sFacebookAd stays null.
        // loadFullscreen and showFullscreen then do nothing, and isFullscreenCanShow returns
        // false.
        boolean enablefacebook = Protocol.isOpen("enable_facebook_fullscreen_ad","enable_facebook_fullscreen_ad");
        Log.i(TAG, "enable_facebook_fullscreen_ad:"+enablefacebook);
        if(enablefacebook){
            if(!TextUtils.isEmpty(Protocol.sFacebookInterstitialId)){
                Log.i(TAG, "startFacebook");
                Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", adName);
                // Built from Protocol.sActivity's application context rather than the sActivity
                // parameter. There is no null guard, unlike initBanner, so a second call replaces
                // the existing interstitial object.
                sFacebookAd = new InterstitialAd(Protocol.sActivity.getApplicationContext(), Protocol.sFacebookInterstitialId);
                sFacebookAd.setAdListener(sFacebookFullscreenListener);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", adName);
            }
        }
    }

    @Override
    public void initVideo(Activity sActivity) {
        boolean enableFacebook = Protocol.isOpen("enable_Facebook_video_ad","enable_Facebook_video_ad");
        Log.i(TAG, "enable_Facebook_video_ad : "+enableFacebook);
        if(enableFacebook)
        {
            Log.d(TAG,"Facebook_video_start");
            if(!TextUtils.isEmpty(Protocol.sFacebookVieoId)){
				Log.d(TAG,"Facebook_video是 Protocol.sFacebookVieoId:"+Protocol.sFacebookVieoId);
                try
                {
                    // Unlike the other two formats, this uses the Activity passed in. If
                    // construction throws, the exception is printed and faceBookRewardedVideoAd
                    // keeps its previous value, null on the first call.
                    faceBookRewardedVideoAd = new RewardedVideoAd(sActivity,Protocol.sFacebookVieoId );
                    faceBookRewardedVideoAd.setAdListener(facebookAdLoadListener);
					Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", adName);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }


            }


        }
        else
            Log.e(TAG,"not start Facebook");


    }

    @Override
    public void initBanner(Activity sActivity) {
        boolean enablefacebook = Protocol.isOpen("enable_facebook_banner_ad","enable_facebook_banner_ad");
        if(enablefacebook){
            // The null guard makes repeated calls keep the view that may already be attached to a
            // container.
            if(!TextUtils.isEmpty(Protocol.sFacebookBannerId) &&  sFacebookBanner == null){
                try
                {
                    sFacebookBanner = new AdView(Protocol.sActivity.getApplicationContext(), Protocol.sFacebookBannerId, AdSize.BANNER_HEIGHT_50);
                    sFacebookBanner.setAdListener(sFacebookBannerListener);
                    // Starts invisible, so a load never shows it by itself. The banner listener or
                    // showBanner sets VISIBLE, and hideBanner sets GONE.
                    sFacebookBanner.setVisibility(View.INVISIBLE);
                    Cocos2dxHelper.sendCustomEventToCpp("onBannerAdInitStart",adName);
                    Log.i(TAG,"startAppLovinBanner");
                }catch(Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void addBannerView(RelativeLayout bannerContainer, RelativeLayout.LayoutParams params) {
        // Nothing is added until initBanner has created the view.
        if(bannerContainer == null || sFacebookBanner == null || params == null)
            return;
        bannerContainer.addView(sFacebookBanner, params);
    }

    @Override
    public boolean isBannerShow() {
        return sFacebookBanner != null && isFacebookBannerHasReady;
    }

    /**
     * The lifecycle hooks other than onDestroy do nothing for this network.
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

    /**
     * Each SDK object is destroyed and nulled, so later load and show calls do nothing until the
     * matching init runs again. The banner view is not removed from its container here.
     */
    @Override
    public void onDestroy() {
        if (faceBookRewardedVideoAd != null)
        {
            faceBookRewardedVideoAd.destroy();
            faceBookRewardedVideoAd = null;
        }


        if (sFacebookAd != null)
        {
            sFacebookAd.destroy();
            sFacebookAd = null;
        }


        if (sFacebookBanner != null)
        {
            sFacebookBanner.destroy();
            sFacebookBanner = null;
        }

    }

    @Override
    public boolean isFullscreenCanShow() {
        return sFacebookAd != null && sFacebookFullscreenHasReady;
    }

    @Override
    public boolean isVideoCanShow() {
        // Requires the SDK to report a loaded, unexpired ad as well as the ready flag. A stale
        // flag alone cannot make this true after an ad expires.
        if (faceBookRewardedVideoAd != null && faceBookRewardedVideoAd.isAdLoaded() && !faceBookRewardedVideoAd.isAdInvalidated()
        && sFacebookVideoHasReady)
        {
            return true;
        }

        return false;
    }

    @Override
    public void loadFullscreen() {
        super.loadFullscreen();
        // Posted to the UI thread after FULLSCREEN_LOAD_INTERVAL_TIME. The ready flag is reset
        // inside the task; a dismissed interstitial clears it before calling here.
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadAppLovin check");
                sFacebookFullscreenHasReady = false;
                if (sFacebookAd != null) {

                    Log.i(TAG, "loadFacebook: ");
                    try {
                        // If the SDK already reports a loaded ad when loadAd returns, the flag is
                        // set here without waiting for onAdLoaded.
                        onFullscreenLoadStart(adName);
                        sFacebookAd.loadAd();
                        if (sFacebookAd.isAdLoaded()) {
                            sFacebookFullscreenHasReady = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, FULLSCREEN_LOAD_INTERVAL_TIME);
    }



    @Override
    public void loadVideo() {
        super.loadVideo();
        // Like loadFullscreen, the request runs later on the UI thread. The flag is reset as the
        // task starts, so isVideoCanShow returns false while the request is pending.
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                sFacebookVideoHasReady = false;
                Log.i(TAG, "loadFacebook start");
                if (faceBookRewardedVideoAd != null) {
                    onVideoLoadStart(adName);
                    faceBookRewardedVideoAd.loadAd();
                }

                if (faceBookRewardedVideoAd != null && faceBookRewardedVideoAd.isAdLoaded() && !faceBookRewardedVideoAd.isAdInvalidated())
                    sFacebookVideoHasReady = true;
            }
        }, VIDEO_LOAD_INTERVAL);

    }

    @Override
    public void loadBanner() {
        super.loadBanner();
        try {
            // Runs on the calling thread with no delay. The ready flag is cleared before the
            // request, so isBannerShow returns false until the next onAdLoaded.
            isFacebookBannerHasReady = false;
            if (sFacebookBanner != null) {
                onBannerLoadStart(adName);
                sFacebookBanner.loadAd();
                Log.i(TAG, "loadFacebookBanner: ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("测试", e.getMessage());
        }
    }

    @Override
    public void showFullscreen() {
        // Shows regardless of sFacebookFullscreenHasReady; the readiness check lives in
        // isFullscreenCanShow.
        if (sFacebookAd != null)
            sFacebookAd.show();

    }

    /**
     * An expired video is not shown. The call only queues a reload and shows nothing, and the
     * video is playable again only after the next onAdLoaded.
     */
    @Override
    public void showVideo() {
        //如果facebook广告无效
        if (faceBookRewardedVideoAd != null && faceBookRewardedVideoAd.isAdInvalidated())
        {
            Log.d(TAG, "facebook视频广告超时无效 重新load");
            loadVideo();
        }
        else
        {
            Log.d(TAG, "显示facebook视频广告");
            if( faceBookRewardedVideoAd != null)
            {
                faceBookRewardedVideoAd.show();
            }

        }
    }

    @Override
    public void showBanner() {
        // The flag is set before the null check, so it becomes true even when no view exists. The
        // banner listener then skips its automatic show on later loads.
        BannerAd.isBannerhasShow = true;
        if (sFacebookBanner != null) {
            Log.d(TAG, "显示facebook横幅");
            sFacebookBanner.setVisibility(View.VISIBLE);
        }
        else
            Log.d(TAG,"sFacebookBanner is null");
    }

    @Override
    public void hideBanner() {
        try {
            if (sFacebookBanner != null) {
                // GONE also frees the banner's layout space. BannerAd.isBannerhasShow is not
                // reset, so later reloads do not bring the banner back by themselves.
                sFacebookBanner.setVisibility(View.GONE);
                Cocos2dxHelper.sendCustomEventToCpp("onBannerAdHide",adName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("测试", e.getMessage());
        }
    }

    @Override
    public void setBannerSetPosition(RelativeLayout bannerContainer, RelativeLayout.LayoutParams params) {
        if(sFacebookBanner != null && bannerContainer != null && params != null)
        {
            // Removing first is required because Android throws IllegalStateException when adding
            // a view that already has a parent. Re-adding applies the new layout params.
            bannerContainer.removeView(sFacebookBanner);
            bannerContainer.addView(sFacebookBanner, params);
        }

    }

    @Override
    public Object getBannerView() {
        // Returns null before initBanner succeeds and after onDestroy.
        if(sFacebookBanner != null)
            return sFacebookBanner;
        return null;
    }
}
