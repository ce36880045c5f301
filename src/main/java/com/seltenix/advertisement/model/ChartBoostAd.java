/*
 * Wraps the Chartboost SDK as a singleton ad provider: interstitials at location "Default",
 * rewarded video at "Game Over", and no banner support. onCreate starts the SDK when the remote
 * switch and app credentials allow it, and sets the inherited isHasInit flag that gates init,
 * loading and most lifecycle calls. Load methods schedule caching on the UI thread through
 * Protocol.runOnUIThread. The SDK then answers through chartboostListener, which updates the ready
 * flags, calls the inherited load-status hooks, logs analytics events and forwards named events to
 * the Cocos2d-x C++ side. Closing an ad or a failed load starts another load, so caching continues
 * without outside calls.
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ChartBoostAd extends BaseAd{
    private String TAG = ChartBoostAd.class.getName();
    private String adName = "Chartboost";
    /**
     * Set true when an interstitial is cached; set false when one closes or a retried load fails.
     */
    private boolean chartboostFullscreenHasReady = false;
    /**
     * Set true when a rewarded video is cached; set false on close or on a load failure that
     * triggers a retry.
     */
    private boolean chartboostVideoHasReady = false;

    /**
     * The private constructor forces all callers through getInstance, so every caller shares the
     * ready flags and the one delegate registered with the SDK.
     */
    private ChartBoostAd() {
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, which creates the
     * instance lazily and only once.
     */
    private static class SingletonHolder {
        private static final ChartBoostAd instance = new ChartBoostAd();
    }

    public static ChartBoostAd getInstance(){
        return ChartBoostAd.SingletonHolder.instance;
    }

    @Override
    public String getAdName() {
        return adName;
    }

    @Override
    public void initFullscreen(Activity sActivity) {
        // Runs only after onCreate has set isHasInit, and only once, because isHasFullscreenInit
        // is latched; a call before onCreate does nothing and leaves the latch open for a later
        // call.
        if(isHasInit && !isHasFullscreenInit){
            isHasFullscreenInit = true;
            Log.i(TAG, "chartboots : init ");
            // These three start events go to C++ together because one SDK start serves both
            // interstitial and video.
            Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", adName);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", adName);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", adName);
        }

    }

    @Override
    public void initVideo(Activity sActivity) {
        // Video shares the fullscreen init path and its single latch, so whichever of the two runs
        // first sends all three start events.
        initFullscreen(sActivity);
    }

    @Override
    public void initBanner(Activity sActivity) {

    }

    @Override
    public void addBannerView(RelativeLayout relativeLayout, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public boolean isBannerShow() {
        return false;
    }

    @Override
    public boolean isFullscreenCanShow() {
        // Chartboost.hasInterstitial is queried twice, once for the log and once for the result,
        // and the SDK answer may change in between.
        Log.i(TAG, "isFullscreenCanShow "+Chartboost.hasInterstitial("Default"));
        // The SDK can report a cached ad while the device is offline, so a showable ad also needs
        // an available active network.
        boolean isNetConnect = isNetworkConnected(Protocol.sActivity);
        return Chartboost.hasInterstitial("Default")  && isNetConnect;
    }

    @Override
    public boolean isVideoCanShow() {
        Log.i(TAG, "isVideoCanShow "+Chartboost.hasRewardedVideo("Game Over"));
        boolean isNetConnect = isNetworkConnected(Protocol.sActivity);
        // The location string must match the one used by cacheRewardedVideo and showRewardedVideo,
        // or the SDK looks in a different slot.
        return Chartboost.hasRewardedVideo("Game Over")  && isNetConnect;
    }

    @Override
    public void loadVideo() {
        // The superclass runs its loadVideo step first; the caching below is deferred with
        // VIDEO_LOAD_INTERVAL and does not start at once.
        super.loadVideo();
        Log.i(TAG, "loadChartboots wait" );
        Protocol.runOnUIThread(new Runnable(){
            @Override
            public void run() {
                // isHasInit is checked when the runnable runs, not when it is scheduled, so a load
                // queued before onCreate finishes still caches if init has completed by then.
                if(isHasInit){
                    Log.i(TAG, "loadChartboots start" );
                    onVideoLoadStart(adName);
                    Chartboost.cacheRewardedVideo("Game Over");

                    // This only sees an ad that was already cached, because cacheRewardedVideo
                    // returns before the download ends; fresh caches are reported through
                    // didCacheRewardedVideo.
                    if(Chartboost.hasRewardedVideo("Game Over")){
                        chartboostVideoHasReady = true;
                    }
                }

            }
        }, VIDEO_LOAD_INTERVAL);

    }

    @Override
    public void showFullscreen() {
        // Calling show without a cached interstitial is skipped here, so nothing is sent to C++
        // for a show that did not happen.
        if(Chartboost.hasInterstitial("Default")) {
            Log.i(TAG, "showFullscreen is yes");
            Chartboost.showInterstitial("Default");

        }else{
            Log.i(TAG, "showFullscreen is no");
        }
    }

    @Override
    public void showVideo() {

        if(Chartboost.hasRewardedVideo("Game Over")){
            Log.i(TAG, "showVideo is yes");
            Chartboost.showRewardedVideo("Game Over");
        }else{
            Log.i(TAG, "showVideo is no");
        }
    }
    @Override
    public void showBanner() {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void setBannerSetPosition(RelativeLayout relativeLayout, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public void loadFullscreen() {
        super.loadFullscreen();
        // The whole deferred body sits inside try/catch, so an SDK exception on the UI thread is
        // logged instead of ending the runnable with an error.
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadCharboots fullscreen" );
                try{
                    if(isHasInit){
                        onFullscreenLoadStart(adName);
                        Chartboost.cacheInterstitial("Default");


                        if(Chartboost.hasInterstitial("Default")){
                            chartboostFullscreenHasReady = true;
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }, FULLSCREEN_LOAD_INTERVAL_TIME);

    }

    @Override
    public Object getBannerView() {
        return null;
    }


    @Override
    public void onStart() {
        /** 启动Chartboost */
        try{
            // Runs without the isHasInit check that onStop, onResume and onDestroy use; any
            // exception from an SDK that was never started is caught and logged.
            Chartboost.onStart(Protocol.sActivity);
            Chartboost.setActivityAttrs(Protocol.sActivity);
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        /** 创建Chartboost */
        try{
            if (!isHasInit) {
                // The same key is passed as both arguments of Protocol.isOpen; the SDK starts only
                // if this switch is on and both the app id and the signature are non-empty.
                boolean enableChartboots = Protocol.isOpen("enable_chartboost_fullscreen_ad", "enable_chartboost_fullscreen_ad");
                Log.i(TAG, "enable_chartboost_fullscreen_ad : " + enableChartboots);
                if (enableChartboots == true && !TextUtils.isEmpty(Protocol.sChartboostId) && !TextUtils.isEmpty(Protocol.sChartboostSignature)) {
                    // isHasInit is set before the SDK calls below run, so the gated methods behave
                    // as initialised once the config check passes.
                    isHasInit = true;
                    try {

                        Chartboost.startWithAppId(Protocol.sActivity, Protocol.sChartboostId, Protocol.sChartboostSignature);
                        // With the SDK's own activity callbacks turned off, the host must forward
                        // the lifecycle itself, which the onStart through onDestroy methods do.
                        Chartboost.setActivityCallbacks(false);
                        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                        // The delegate must be registered before any cache call, or load results
                        // would not reach the listener below.
                        Chartboost.setDelegate(chartboostListener);

                        // Chartboost.onCreate is called by hand here because the activity
                        // callbacks were turned off above.
                        Chartboost.onCreate(Protocol.sActivity);
                        Chartboost.setActivityAttrs(Protocol.sActivity);
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        try{
            // Like onStart, this runs without checking isHasInit; exceptions are caught and
            // logged.
            Chartboost.onPause(Protocol.sActivity);
            Chartboost.setActivityAttrs(Protocol.sActivity);
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");

        try{
            if(isHasInit) {
                Chartboost.onStop(Protocol.sActivity);
                Chartboost.setActivityAttrs(Protocol.sActivity);
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");

        try{
            if(isHasInit) {
                Chartboost.onResume(Protocol.sActivity);
                Chartboost.setActivityAttrs(Protocol.sActivity);
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        try{
            if(isHasInit) {
                Chartboost.onDestroy(Protocol.sActivity);
                Chartboost.setActivityAttrs(Protocol.sActivity);
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Each callback here runs inside the singleton and writes its ready flags, so the flags always
     * follow the latest SDK event for either location.
     */
    private ChartboostDelegate chartboostListener = new ChartboostDelegate() {
        /**
         * Always allows the rewarded video to be displayed.
         */
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            Log.e(TAG, "shouldDisplayRewardedVideo:"+location);
            Log.i(TAG, String.format(
                    "SHOULD DISPLAY REWARDED VIDEO: '%s'",
                    location == null ? "null" : location));
            return true;
        }

        /**
         * Called after a rewarded video has been cached
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            Log.e(TAG, "didCacheRewardedVideo:"+location);
            Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", location == null ? "null" : location));
            // The flag is set before the C++ side hears onVideoAdReceive, so a readiness check
            // made in response already sees true.
            chartboostVideoHasReady = true;
            onVideoLoadSuccess(adName);

            // The inherited videoRequestTime is attached to the analytics event and is not reset
            // here.
            UMMobclickController.event("Chartboost_VideoAd_onAdLoaded", "_requestTime_"+videoRequestTime);

            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive", adName);
        }

        /**
         * Called when a rewarded video has failed to cache. Unless the failure
         * is INTERNET_UNAVAILABLE_AT_SHOW, another load is started.
         */
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Log.e(TAG, "didFailToLoadRewardedVideo++location"+location+"++errorNmae"+error.name());
            Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location == null ? "null" : location, error.name()));
            // A failure of type INTERNET_UNAVAILABLE_AT_SHOW is logged only: no fail hook, no C++
            // event, no retry, and chartboostVideoHasReady keeps its value. Other errors are
            // retried with no count limit in this class.
            if(!"INTERNET_UNAVAILABLE_AT_SHOW".equals(error.name())){
                onVideoLoadFail(adName);
                UMMobclickController.event("Chartboost_VideoAd_onAdFailedToLoad", error.name()+"_requestTime_"+videoRequestTime);

                // The C++ side gets the error enum's ordinal, so reordering CBImpressionError
                // values would change the numbers it receives.
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", adName, error.ordinal());
                chartboostVideoHasReady = false;

                // The retry goes through loadVideo, so each attempt waits VIDEO_LOAD_INTERVAL
                // before caching again.
                loadVideo();
            }
        }

        /**
         * Called when a rewarded video is dismissed.
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            Log.e(TAG, "didDismissRewardedVideo："+location);
            Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", location == null ? "null" : location));
        }

        /**
         * Called when a rewarded video is closed; starts loading the next one.
         */
        @Override
        public void didCloseRewardedVideo(String location) {
            Log.e(TAG, "didCloseRewardedVideo："+location);
            Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", location == null ? "null" : location));
            UMMobclickController.event("Chartboost_VideoAd_onAdClosed", null);
            // A shown rewarded video is used up, so the flag is cleared and a new cache starts at
            // once.
            chartboostVideoHasReady = false;
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", adName);

            loadVideo();
        }

        /**
         * Called when a rewarded video is clicked.
         */
        @Override
        public void didClickRewardedVideo(String location) {
            Log.e(TAG, "didClickRewardedVideo："+location);
            Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", location == null ? "null" : location));
            UMMobclickController.event("Chartboost_VideoAd_onAdClicked", null);

            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked", adName);
        }

        /**
         * Called when a rewarded video has been watched to the end.
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.e(TAG, "didCompleteRewardedVideo++location:"+location+"++reward："+reward);
            Log.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location == null ? "null" : location, reward));

            UMMobclickController.event("Chartboost_VideoAd_onVideoCompleted", null);

            // onVideoCompleted is the reward signal for the C++ side; the reward amount from the
            // SDK is only logged and not forwarded.
            Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted", adName);
        }

        /**
         * Called when a rewarded video is displayed.
         */
        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.e(TAG, "didDisplayRewardedVideo:"+location);
            Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
            UMMobclickController.event("Chartboost_VideoAd_onAdOpened", null);

            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", adName);
        }

        @Override
        public void willDisplayVideo(String location) {
            Log.e(TAG, "willDisplayVideo:"+location);
            Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.e(TAG, "shouldRequestInterstitial:"+location);
            Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '"
                    + (location == null ? "null" : location));
            // Returning true lets the SDK request an interstitial for any location.
            return true;
        }

        /* Display control */
        @Override
        public boolean shouldDisplayInterstitial(
                String location) {
            Log.e(TAG, "shouldDisplayInterstitial:"+location);
            Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '"
                    + (location == null ? "null" : location));
            // Returning true lets every cached interstitial be shown, whatever its location.
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.e(TAG, "didCacheInterstitial:"+location );
            Log.i(TAG, "DID CACHE INTERSTITIAL '"
                    + (location == null ? "null" : location));
            onFullscreenLoadSuccess(adName);
            UMMobclickController.event("Chartboost_FullScreenAd_onAdLoaded", "_requestTime_"+fullScreenRequestTime);

            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive", adName);
            // Unlike the video callback, the flag here is set after the success hook and the C++
            // event have run.
            chartboostFullscreenHasReady = true;
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Log.e(TAG, "didFailToLoadInterstitial++location:"+location+"++error："+error.name());
            Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '"
                    + (location == null ? "null" : location)
                    + " Error: " + error.name());
            // The fail hook and the analytics event run on every failure, even after the retry
            // limit is reached.
            onFullscreenLoadFail(adName);

            UMMobclickController.event("Chartboost_FullScreenAd_onAdFailedToLoad", error.name()+"_requestTime_"+fullScreenRequestTime);
            // Retries go on while the counter is not above the limit. With AD_LOADING_TRYCOUNT 3
            // and a counter starting at 0, failures seen at counts 0, 1, 2 and 3 retry, and the
            // fifth failure, at count 4, only logs. Nothing in this class resets the counter.
            if(FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT){
                Log.e("测试", "fullscreen chartboots 超过最大失败次数了");
            }else{
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, error.ordinal());
                chartboostFullscreenHasReady = false;
                loadFullscreen();

                // The increment follows loadFullscreen, which only schedules the cache, so the
                // count rises before that attempt runs.
                FULLSCREEN_LOADINGFAIL_NUM++;
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            Log.e(TAG, "didDismissInterstitial++location:"+location);
            Log.i(TAG, "DID DISMISS INTERSTITIAL: "
                    + (location == null ? "null" : location));
        }

        @Override
        public void didCloseInterstitial(
                String location) {
            Log.e(TAG, "didCloseInterstitial++location:"+location);
            Log.i(TAG, "DID CLOSE INTERSTITIAL: "
                    + (location == null ? "null" : location));

            UMMobclickController.event("Chartboost_FullScreenAd_OnAdClosed", null);

            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", adName);
            chartboostFullscreenHasReady = false;
            // The interstitial shown is consumed, so the flag is cleared and the next one is
            // cached after FULLSCREEN_LOAD_INTERVAL_TIME.
            loadFullscreen();
        }

        @Override
        public void didClickInterstitial(
                String location) {
            Log.e(TAG, "didClickInterstitial++location:"+location);
            Log.i(TAG, "DID CLICK INTERSTITIAL: "
                    + (location == null ? "null" : location));

            // Clicks are only recorded in analytics; no C++ event is sent for an interstitial
            // click.
            UMMobclickController.event("Chartboost_FullScreenAd_OnAdClicked", null);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.e(TAG, "didDisplayInterstitial++location:"+location);
            Log.i(TAG, "DID DISPLAY INTERSTITIAL: "
                    + (location == null ? "null" : location));

            UMMobclickController.event("Chartboost_FullScreenAd_OnAdOpened", null);

            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", adName);
        }

        /* Chartboost Click API */
        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            Log.e(TAG, "didFailToRecordClick++uri:"+uri+"++error："+error.name());
            Log.i(TAG, "DID FAILED TO RECORD CLICK "
                    + (uri == null ? "null" : uri) + ", error: " + error.name());
        }

    };

    /**
     * Returns false when the context is null, when there is no active network, or when the lookup
     * throws; otherwise it returns the active network's isAvailable value.
     */
    public boolean isNetworkConnected(Context context) {
        if(context != null){
            try{
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, such as in airplane
                // mode; that case falls through to false.
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }catch(Exception e){
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
        return false;
    }
}
