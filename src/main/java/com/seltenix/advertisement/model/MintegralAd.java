/*
 * Wraps the Mintegral SDK as a single shared instance that serves rewarded video and fullscreen
 * interstitial video, but no banners. initFullscreen, or initVideo, which delegates to it, starts
 * the SDK and creates one handler per configured unit key. The load methods hand SDK load requests
 * to Protocol.runOnUIThread. The two listener objects then flip private ready flags, report to
 * Umeng analytics and the Cocos2d-x C++ side, and start the next load whenever an ad closes or
 * fails. Callers must initialize before loading, and must load and receive a success callback
 * before the show calls do anything.
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * mintegral广告管理
 */
public class MintegralAd extends BaseAd{
    private String TAG = MintegralAd.class.getName();
    /**
     * Label passed with every C++ event and base-class hook, and returned by getAdName.
     */
    private String adName = "Mintegral";
    /**
     * Stays null unless init ran with a non-empty video key; every use below null-checks it first.
     */
    private MTGRewardVideoHandler mMTGRewardVideoHandler; //创建激励视频对象

    /**
     * Stays null unless init ran with a non-empty fullscreen key; loadFullscreen and
     * showFullscreen null-check it.
     */
    private MTGInterstitialVideoHandler mMtgInterstitalVideoHandler; //创建视频对象

    /**
     * The private constructor makes getInstance the only way to obtain an instance, so listener
     * code calling getInstance reaches this same object.
     */
    private MintegralAd() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once, even with concurrent callers.
     */
    private static class SingletonHolder{
        private static final MintegralAd instance = new MintegralAd();
    }
    public static MintegralAd getInstance(){
        return SingletonHolder.instance;
    }

    @Override
    public String getAdName() {
        return adName;
    }

    @Override
    public void initFullscreen(Activity sActivity) {
        // The activity is stored before any check, so it is set even when initialization is
        // skipped.
        myActivity = sActivity;
        // With no app id or key, nothing is initialized and isHasInit stays false, so a later call
        // runs the whole check again.
        if(TextUtils.isEmpty(Protocol.sMintegralAppId)|| TextUtils.isEmpty(Protocol.sMintegralAppKey)){
            return;
        }
        //是否接入Mintegral
        boolean enableMintegral = Protocol.isOpen("enalble_mintegral_app_id","enalble_mintegral_app_id");
        Log.i(TAG, "enableMintegral : " + enableMintegral);

        // Both init entry points share this guard, so whichever runs first does the work and later
        // calls stop here.
        if(isHasInit){
            return;
        }
        // This start event is sent even when the enable switch is off; isHasInit then stays false,
        // so the next call sends it again.
        Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", "Mintegral");
        if(enableMintegral) {
            //初始化SDK
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            Map<String, String> map = sdk.getMTGConfigurationMap(Protocol.sMintegralAppId, Protocol.sMintegralAppKey);
            sdk.init(map, myActivity);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", adName);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", adName);
            // The load methods test only this flag and then null-check the handler, because a
            // handler with an empty unit key is never created.
            isHasInit = true;


            // Each listener is attached right after its handler is built and before any load is
            // requested, so load results reach the callbacks below.
            if (!TextUtils.isEmpty(Protocol.sMintegralVideoKey)) {
                //激励视频广告
                mMTGRewardVideoHandler = new MTGRewardVideoHandler(sActivity, Protocol.sMintegralVideoKey);
                mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
            }
            if (!TextUtils.isEmpty(Protocol.sMintegralFullscreenKey)) {
                //全屏视频广告
                mMtgInterstitalVideoHandler = new MTGInterstitialVideoHandler(sActivity, Protocol.sMintegralFullscreenKey);
                mMtgInterstitalVideoHandler.setInterstitialVideoListener(interstitialVideoListener);
            }
        }
    }

    @Override
    public void initVideo(Activity sActivity) {
        // Delegating means a single call sets up both the rewarded and the fullscreen handler.
        initFullscreen(sActivity);
    }

    /**
     * Banner support is empty here: the banner methods do nothing, isBannerShow reports false and
     * getBannerView returns null.
     */
    @Override
    public void initBanner(Activity sActivity) {

    }

    @Override
    public void addBannerView(RelativeLayout parent, RelativeLayout.LayoutParams params) {

    }

    @Override
    public boolean isBannerShow() {
        return false;
    }

    @Override
    public boolean isFullscreenCanShow() {
        // Readiness comes only from the listener flag, set in onVideoLoadSuccess and cleared on
        // failure, show failure or close.
        return isMintegralFullscreenHasReady;
    }

    @Override
    public boolean isVideoCanShow() {
        // All three must hold. For example, after onAdClose clears the flag, this returns false
        // even if the handler still reports isReady, until a new load succeeds.
        if(mMTGRewardVideoHandler!= null && mMTGRewardVideoHandler.isReady() && isMintegralVideoHasReady){
            return true;
        }
        return false;
    }

    @Override
    public void loadFullscreen() {
        super.loadFullscreen();
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // isHasInit is read when the runnable runs, unlike loadVideo, which reads it
                // before posting and posts nothing when init has not happened.
                if(isHasInit){
                    Log.i(TAG,"loadFullscreen start");
                    if (mMtgInterstitalVideoHandler!= null) {

                        onVideoLoadStart(adName);
                        mMtgInterstitalVideoHandler.load();//请求广告 全屏视频
                    }else{
                        Log.i(TAG,"mMtgInterstitalVideoHandler is null");
                    }
                }
            }
        }, FULLSCREEN_LOAD_INTERVAL_TIME);
    }



    @Override
    public void loadVideo() {
        super.loadVideo();
        if(isHasInit){
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG,"loadVideo start");
                    if (mMTGRewardVideoHandler != null) {
                        onVideoLoadStart(adName);
                        mMTGRewardVideoHandler.load();//请求广告 激励视频
                    }else{
                        Log.i(TAG,"mMTGRewardVideoHandler is null");
                    }
                    // If the handler already reports ready right after load, the flag is set at
                    // once without waiting for onVideoLoadSuccess.
                    if(mMTGRewardVideoHandler!= null && mMTGRewardVideoHandler.isReady()){
                        isMintegralVideoHasReady = true;
                    }
                }
            }, VIDEO_LOAD_INTERVAL);
        }
    }

    @Override
    public void loadBanner() {
        super.loadBanner();
    }


    @Override
    public void showFullscreen() {
        Log.i(TAG,"showMintegralFullscreen ");
        // Only the listener flag is consulted here, not the handler's own isReady; showVideo does
        // the reverse.
        if(isMintegralFullscreenHasReady) {
            if (mMtgInterstitalVideoHandler != null) {
                mMtgInterstitalVideoHandler.show();//展示广告 全屏视频
            }
        }
    }


    /**
     * 全屏视频广告回调
     */
    private boolean isMintegralFullscreenHasReady = false;
    /**
     * Only onVideoLoadSuccess marks the fullscreen ad ready; show failure and close clear the flag
     * and request the next ad.
     */
    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {
        @Override
        public void onLoadSuccess(String unitId) {

            Log.e(TAG, "fullscreen onLoadSuccess:"+Thread.currentThread());
            // This callback only records analytics; readiness waits for onVideoLoadSuccess.
            UMMobclickController.event("A_MintegralAd_FullscreenAd_readyDowanLoad","");
        }

        @Override
        public void onVideoLoadSuccess(String unitid) {
            onFullscreenLoadSuccess(adName);

            Log.e(TAG, "fullscreen onVideoLoadSuccess:"+Thread.currentThread());
            Log.e(TAG,  " recivie fullscreen ad  ");
            UMMobclickController.event("A_MintegralAd_FullScreenAd_OnAdReceived","_requestTime_"+fullScreenRequestTime);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive",adName);
            isMintegralFullscreenHasReady = true;
            // Also sets the shared Protocol.isFullscreenHasReady flag, which lives outside this
            // class.
            Protocol.isFullscreenHasReady = true;
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            onFullscreenLoadFail(adName);
            UMMobclickController.event("A_MintegralAd_FullScreenAd_onError",errorMsg+"_requestTime_"+fullScreenRequestTime);
            Log.e(TAG, "fullscreen onVideoLoadFail errorMsg:" + errorMsg);
            // The counter grows only on retried failures. If AD_LOADING_TRYCOUNT were 2, failures
            // with the counter at 0, 1 and 2 each reload and increment it, and the fourth failure,
            // at 3, only logs and stops reloading.
            if(FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                Log.e("测试", "fullscreen MintegralAd 超过最大失败次数了");
            }else{
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName,0);
                isMintegralFullscreenHasReady = false;
                loadFullscreen();
                FULLSCREEN_LOADINGFAIL_NUM+=1;
            }
        }

        @Override
        public void onShowFail(String errorMsg) {
            Log.e(TAG, "fullscreen onShowFail=" + errorMsg);
            UMMobclickController.event("A_MintegralAd_FullscreenAd_onAdShowFail", errorMsg);
            // The flag is cleared before reloading so that showFullscreen cannot try the failed ad
            // again while the new load is pending.
            isMintegralFullscreenHasReady = false;
            loadFullscreen();
        }

        @Override
        public void onAdShow() {
            Log.e(TAG, "fullscreen onAdShow");
            Log.e(TAG, "onFullscreenAdStart");
            UMMobclickController.event("A_MintegralAde_FullScreenAd_adDisplayed",null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen",adName);
        }

        @Override
        public void onAdClose(boolean isCompleteView) {
            Log.e(TAG, "fullscreen onAdClose rewardinfo :isCompleteView："+isCompleteView);
            UMMobclickController.event("A_MintegralAd_FullScreenAd_onClosed",null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose",adName);
            isMintegralFullscreenHasReady = false;
            loadFullscreen();
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            Log.e(TAG, "fullscreen onVideoAdClicked");
            UMMobclickController.event("A_MintegralAd_FullScreenAd_onAdClicked", null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClicked",adName);
        }
    };

    /**
     * 激励视频广告回调
     */

    private boolean isMintegralVideoHasReady = false;

    /**
     * Every path that ends or loses a rewarded ad clears the flag and calls loadVideo; unlike the
     * fullscreen listener, load failures have no retry counter here.
     */
    private RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(String unitid) {
            // getInstance returns this same object, so this reaches the base-class hook on the
            // current instance.
            MintegralAd.getInstance().onVideoLoadSuccess(adName);
            Log.e(TAG, "video onVideoLoadSuccess:"+Thread.currentThread());
            Log.e(TAG, "video recivie ad");
            UMMobclickController.event("A_MintegralAd_VideoAd_onAdLoad","_requestTime_"+videoRequestTime);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive",adName);
            isMintegralVideoHasReady = true;
        }

        @Override
        public void onLoadSuccess(String unitId) {
            Log.e(TAG, "video onLoadSuccess:"+Thread.currentThread());
            UMMobclickController.event("A_MintegralAd_VideoAd_readyDowanLoad","");
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            MintegralAd.getInstance().onVideoLoadFail(adName);
            Log.e(TAG, "video onVideoLoadFail errorMsg:" + errorMsg);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", adName,0);
            UMMobclickController.event("A_MintegralAd_VideoAd_onAdFailedToLoad",errorMsg+"_requestTime_"+videoRequestTime);

            isMintegralVideoHasReady = false;
            loadVideo();
        }

        @Override
        public void onShowFail(String errorMsg) {
            Log.e(TAG, "video onShowFail=" + errorMsg);
            UMMobclickController.event("A_MintegralAd_VideoAd_onAdShowFail", errorMsg);
            // This event carries no ad name, unlike the other events sent to C++.
            Cocos2dxHelper.sendCustomEventToCpp("OnShowVideoFailByLowMemorry");

            isMintegralVideoHasReady = false;
            loadVideo();
        }

        @Override
        public void onAdShow() {
            Log.e(TAG, "video onAdShow");
            UMMobclickController.event("A_MintegralAd_VideoAd_onAdOpened", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed",adName);
        }

        @Override
        public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
            Log.e(TAG, "video onAdClose rewardinfo :"+"RewardName:"+rewardName+"RewardAmout:"+rewardAmount +" isCompleteView："+isCompleteView);
            UMMobclickController.event("A_MintegralAd_VideoAd_onVideoClosed",null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden",adName);
            // Completion events are sent only when the video was watched to the end.
            if (isCompleteView) {
                UMMobclickController.event("A_MintegralAd_VideoAd_onVideoCompleted",null);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
            }

            // The flag is cleared after the close and completion events are sent, and then the
            // next rewarded ad is requested.
            isMintegralVideoHasReady = false;
            loadVideo();
        }

        @Override
        public void onVideoAdClicked(String unitId) {
            Log.e(TAG, "video onVideoAdClicked");
            UMMobclickController.event("A_MintegralAd_VideoAd_onAdLeftApplication", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked",adName);
        }
    };


    @Override
    public void showVideo() {
        Log.i(TAG,"showMintegralVideo ");
        if(mMTGRewardVideoHandler!= null && mMTGRewardVideoHandler.isReady()){
            mMTGRewardVideoHandler.show("1");	//展示广告, 激励视频
        }
    }

    @Override
    public void showBanner() {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void setBannerSetPosition(RelativeLayout parent, RelativeLayout.LayoutParams params) {

    }

    @Override
    public Object getBannerView() {
        return null;
    }

    /**
     * These lifecycle callbacks do nothing, so this class forwards no start, pause, resume or
     * destroy calls to the SDK handlers.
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
