/*
 * Wraps the Tapjoy SDK as a singleton BaseAd provider for fullscreen, rewarded video and offerwall
 * placements in a Cocos2d-x app. initFullscreen, which initVideo and initBanner also reach,
 * resolves the app id, connects once, creates the three placements and starts the fullscreen and
 * video loads. Each load clears a ready flag and requests content after a delay. The single
 * placementListener routes every SDK callback by comparing the placement name with the video,
 * fullscreen and offerwall fields. It reports to analytics and to C++ through Cocos2dxHelper, sets
 * ready flags and reloads after a failure or a dismissal. After a dismissal or earned currency,
 * the currency balance is fetched and compared with a stored offerwall total.
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.seltenix.advertisement.OfferwallAd;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.umeng.analytics.UMMobclickController;

import java.util.Hashtable;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxHelper;


/**
 * Only one instance exists, and every listener below is an instance field, so all callbacks read
 * and write this one shared set of flags.
 */
public class TapjoyAd extends BaseAd{
    public static TapjoyAd getInstance() {
        return TapjoyAd.SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is built lazily and only once.
     */
    private static class SingletonHolder {
        private static final TapjoyAd instance = new TapjoyAd();
    }
    private TapjoyAd(){}

    private String TAG = TapjoyAd.class.getName();
    private String adName = "Tapjoy";
    private int resId;
    private TJPlacement videoPlacement;
    private TJPlacement fullscreenPlacement;
    private TJPlacement offerwallPlacement;
    /**
     * Each of these three flags is set only by onContentReady for its placement and cleared when a
     * load for it starts. Together with the SDK's isContentReady, it marks content from the latest
     * request.
     */
    private boolean tapjoyFullscreenHasReady = false;
    private boolean tapjoyVideoHasReady = false;
    private boolean tapjoyOfferwallHasReady = false;
    private boolean isFullscreenhasShow = false;
    /**
     * Delay passed to Protocol.runOnUIThread before video and offerwall requests; fullscreen loads
     * use FULLSCREEN_LOAD_INTERVAL_TIME instead.
     */
    private long LOAD_INTERVAL = 5000;
    //要在Tapjoy 后台里面设置的Placement ID
    private String offerwall = "offerwall";
    /**
     * These defaults are replaced on connect success by values from ApplicationInfo. Callbacks are
     * matched against the current values, so if two names were equal, both branches would run for
     * one callback.
     */
    private String video = "video";
    private String fullscreen = "fullscreen";
    /**
     * Becomes true when the offerwall is displayed, and false again on a video or fullscreen
     * display or an earned-currency callback.
     */
    private boolean isShowTapJoy = false;
    /**
     * Last amount reported by onEarnedCurrency and handed to the offerwall credit handler; it
     * stays 0 until the first such report.
     */
    private int tempCredits = 0;
    /**
     * Set when the offerwall is displayed; until then, balance responses are ignored. Nothing in
     * this class turns it back to false once it is true.
     */
    private boolean isHasShow = false;

    @Override
    public String getAdName() {
        return adName;
    }

    /**
     * All three placements share this listener, so each callback checks the placement name in
     * separate if blocks rather than else-if blocks.
     */
    private TJPlacementListener placementListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(final TJPlacement tjPlacement) {
            Log.e(TAG, "tjPlacement onRequestSuccess  " + tjPlacement.getName());
            if (tjPlacement.getName().equals(video)) {
                UMMobclickController.event("A_Tapjoy_VideoAd_OnAdFound",null);
            }
            if (tjPlacement.getName().equals(fullscreen)) {
                // The shared Protocol flag is raised as soon as the request succeeds, before
                // onContentReady, whereas the local fullscreen flag waits for content.
                Protocol.isFullscreenHasReady = true;
                UMMobclickController.event("A_Tapjoy_FullScreenAd_OnAdFound",null);
            }
            if (tjPlacement.getName().equals(offerwall)) {
                UMMobclickController.event("A_Tapjoy_OfferwallAd_OnAdFound",null);
            }
        }

        @Override
        public void onRequestFailure(final TJPlacement tjPlacement, TJError tjError) {
            Log.e(TAG, "tjPlacement onRequestFailure  " + tjPlacement.getName());
            // Each video failure reports to the base class, analytics and C++, then schedules
            // another request through loadVideo, which waits LOAD_INTERVAL first.
            if (tjPlacement.getName().equals(video)) {
                onVideoLoadFail(adName);
                UMMobclickController.event("A_Tapjoy_VideoAd_onAdLoadError",tjError.message+"_requestTime_"+videoRequestTime);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail",adName,tjError.code);
                loadVideo();
            }
            // Offerwall failures are reported and retried the same way, but without a base-class
            // failure hook.
            if (tjPlacement.getName().equals(offerwall)) {
                UMMobclickController.event("A_Tapjoy_OfferwallAd_onAdLoadError",tjError.message);
                Cocos2dxHelper.sendCustomEventToCpp("onOfferwallAdLoadFail",adName,tjError.code);
                loadTapjoyOfferwall();
            }
            if (tjPlacement.getName().equals(fullscreen)) {
                onFullscreenLoadFail(adName);
                UMMobclickController.event("A_Tapjoy_FullScreenAd_onAdLoadError",tjError.message+"_requestTime_"+fullScreenRequestTime);
                // Retries continue while the counter is at or below AD_LOADING_TRYCOUNT. For
                // example, with the counter starting at 0 and a limit of 2, failures at 0, 1 and 2
                // each retry, and the next failure stops retrying.
                if(FULLSCREEN_LOADINGFAIL_NUM >AD_LOADING_TRYCOUNT){
                    Log.e("测试","fullscreen tapJoy 超过最大失败次数了");
                }else{
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail",adName,tjError.code);
                    loadFullscreen();
                    FULLSCREEN_LOADINGFAIL_NUM ++;
                }

            }
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            Log.e(TAG, "tjPlacement onContentReady  " + tjPlacement.getName());
            if (tjPlacement.getName().equals(video)) {
                onVideoLoadSuccess(adName);
                UMMobclickController.event("A_Tapjoy_VideoAd_onAdLoaded","_requestTime_"+videoRequestTime);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive",adName);
                // Set after the reports; isVideoCanShow and the delayed check in loadVideo read
                // this flag.
                tapjoyVideoHasReady = true;
            }
            if (tjPlacement.getName().equals(offerwall)) {
                UMMobclickController.event("A_Tapjoy_OfferwallAd_onAdLoaded",null);
                Cocos2dxHelper.sendCustomEventToCpp("onOfferwallAdReceive",adName);
                tapjoyOfferwallHasReady = true;
            }
            if (tjPlacement.getName().equals(fullscreen)) {
                onFullscreenLoadSuccess(adName);
                UMMobclickController.event("A_Tapjoy_FullScreenAd_OnAdReceived","_requestTime_"+fullScreenRequestTime);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive",adName);
                tapjoyFullscreenHasReady = true;
            }
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            Log.e(TAG, "tjPlacement onContentShow  " + tjPlacement.getName());
            if (tjPlacement.getName().equals(video)) {
                isShowTapJoy = false;
                Log.e(TAG, "onAdStart");
                UMMobclickController.event("A_Tapjoy_VideoAd_onAdOpened",null);
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed",adName);
            }
            if (tjPlacement.getName().equals(offerwall)) {
                // Marking isHasShow here is what later lets currencyBalanceListener compare
                // balances.
                isShowTapJoy = true;
                isHasShow = true;
                Log.e(TAG, "onOfferwallStart");
                UMMobclickController.event("A_Tapjoy_OfferwallAd_onAdOpened",null);
                Cocos2dxHelper.sendCustomEventToCpp("onOfferwallAdDisplayed",adName);
            }
            if (tjPlacement.getName().equals(fullscreen)) {
                isShowTapJoy = false;
                Log.e(TAG, "onFullscreenAdStart");
                UMMobclickController.event("A_Tapjoy_FullScreenAd_adDisplayed",null);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen",adName);

            }
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            Log.e(TAG, "tjPlacement onContentDismiss  " + tjPlacement.getName());
            if (tjPlacement.getName().equals(video)) {
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden",adName);
                UMMobclickController.event("A_Tapjoy_VideoAd_onAdClosed",null);
                tapjoyVideoHasReady = false;
                Log.e(TAG, "completed");
                loadVideo();
            }
            if (tjPlacement.getName().equals(offerwall)) {
                Cocos2dxHelper.sendCustomEventToCpp("onOfferwallAdHidden",adName);
                UMMobclickController.event("A_Tapjoy_OfferwallAd_onAdClosed",null);
                Log.e(TAG, "Offerwall close");
                tapjoyOfferwallHasReady = false;
                loadTapjoyOfferwall();
            }
            if (tjPlacement.getName().equals(fullscreen)) {
                UMMobclickController.event("A_Tapjoy_FullScreenAd_onClosed",null);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose",adName);
                // The fullscreen ready flag is cleared inside loadFullscreen, not in this branch.
                loadFullscreen();
            }
            // Runs after any placement is dismissed: it re-registers the earned-currency listener
            // and asks for the balance, whose answer arrives in currencyBalanceListener.
            Tapjoy.setEarnedCurrencyListener(earnedCurrencyListener);
            Tapjoy.getCurrencyBalance(currencyBalanceListener);
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
            Log.e(TAG, "tjPlacement onPurchaseRequest" + tjPlacement.getName());
            if (tjPlacement.getName().equals(video)) {
                Log.e(TAG, "onAdStart");
                UMMobclickController.event("I_Tapjoy_VideoAd_OnRequestPurchase",productId);
            }
            if (tjPlacement.getName().equals(offerwall)) {
                Log.e(TAG, "onOfferwallAdStart");
                UMMobclickController.event("I_Tapjoy_OfferwallAd_OnRequestPurchase",productId);
            }
            if (tjPlacement.getName().equals(fullscreen)) {
                Log.e(TAG, "onFullscreenAdStart");
                UMMobclickController.event("I_Tapjoy_FullScreenAd_OnRequestPurchase",productId);
            }
        }

        @Override
        public void onRewardRequest(final TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
            Log.i(TAG, "tjPlacement onRewardRequest " + tjPlacement.getName());  // 视频播放结束完成回调
            if (tjPlacement.getName().equals(video)) {
                // onVideoCompleted is sent to C++ only when the video placement object exists.
                if (videoPlacement != null) {
                    Log.e(TAG, "completed");
                    UMMobclickController.event("A_Tapjoy_VideoAd_onVideoCompleted",null);
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
                }
            }
            // The action request is completed for every placement, including ones without a branch
            // above.
            tjActionRequest.completed();
        }
    };

    private  TJGetCurrencyBalanceListener currencyBalanceListener = new TJGetCurrencyBalanceListener() {
        @Override
        public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
            // Balance responses that arrive before any offerwall display are dropped.
            if(!isHasShow) {

                isHasShow = false;
            }else{
                // The stored total is the baseline. With a stored total of 120 and a balance of
                // 150, handleAndSaveToatlCredits receives tempCredits, 150, 120 and the two
                // storage keys; a balance of 120 or less is only logged.
                int tempToatlOfferwall = Cocos2dxHelper.getIntegerForKey("totalOfferwallTapjoy", 0);
                if (balance > tempToatlOfferwall) {
                    OfferwallAd.handleAndSaveToatlCredits(tempCredits,balance,tempToatlOfferwall,"OfferwallChecknumTapjoy","totalOfferwallTapjoy",adName);
                } else {
                    Log.i(TAG, "Ironsource onOfferwallAdCredited  "
                            + "获取的总积分没有大于本地存储  " + "本地存储 " + tempToatlOfferwall);
                }
                Log.e(TAG, "onGetCurrencyBalanceResponse s " + currencyName + " i " + balance);
                UMMobclickController.event("I_Tapjoy_VideoAd_onGetCurrencyBalanceResponse",currencyName);
            }
        }

        @Override
        public void onGetCurrencyBalanceResponseFailure(String error) {
            Log.e(TAG, "onGetCurrencyBalanceResponseFailure s " + error);
            UMMobclickController.event("I_Tapjoy_VideoAd_onGetCurrencyBalanceResponseFailure",error);
        }
    };

    private TJEarnedCurrencyListener earnedCurrencyListener = new TJEarnedCurrencyListener() {
        @Override
        public void onEarnedCurrency(String currencyName, int amount) {
            Log.e(TAG, "onEarnedCurrency s " + currencyName + " credits " + amount);
            // The amount is stored before the balance is fetched, so the credit handler receives
            // this amount along with the new balance.
            tempCredits = amount;
            isShowTapJoy = false;
            Tapjoy.getCurrencyBalance(currencyBalanceListener);
        }
    };

    /**
     * App id resolved by initFullscreen; it stays empty if neither source provides one.
     */
    public String sTapjoyId = "";

    @Override
    public void initFullscreen(Activity sActivity) {
        myActivity = sActivity;
        // The remote config value takes precedence, and the string resource of the same name is
        // the fallback.
        sTapjoyId = UMMobclickController.getConfigParams("TapJoy_app_id");
        if (true == TextUtils.isEmpty(sTapjoyId)) {
            // getIdentifier returns 0 when no such resource exists, which is why resId must be
            // greater than 0 before it is read.
            resId = myActivity.getResources().getIdentifier("TapJoy_app_id", "string", myActivity.getPackageName());
            if (resId > 0) {
                sTapjoyId = myActivity.getResources().getString(resId);
            }
        }
        // With no id from either source, no connection is made and no retry is scheduled.
        if (!TextUtils.isEmpty(sTapjoyId)) {
            Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
            // When Protocol.isOpen returns false, the SDK is never connected and no placement is
            // created.
            boolean enableTapjoy = Protocol.isOpen("TapJoy_app_id","TapJoy_app_id");
            Log.i(TAG,"enableTapjoy : "+enableTapjoy);
            if(enableTapjoy) {
                // isHasInit is set before connect is called, so repeat init calls made while a
                // connection is pending take this empty branch and do nothing.
                if (Tapjoy.isConnected() || isHasInit) {
                } else {
                    Log.e(TAG, "初始化++" + sActivity + "++ TapJoy_app_id:" + sTapjoyId);
                    UMMobclickController.event("A_Tapjoy_SdkInit_Start",null);
                    isHasInit = true;
                    Tapjoy.setActivity(sActivity);
                    Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart",adName);

                    Tapjoy.connect(sActivity.getApplicationContext(), sTapjoyId, connectFlags, new TJConnectListener() {
                        @Override
                        public void onConnectSuccess() {
                            Log.e(TAG, "初始化成功");
                            UMMobclickController.event("A_Tapjoy_SdkInit_Success",null);
                            isHasInit = true;

                            // Each placement is created only once; after a later reconnect, the
                            // existing objects and the names they were created with are kept.
                            if (videoPlacement == null) {
                                video = ApplicationInfo.getInfoByKey("TapJoy_video_id");
                                Log.e(TAG, "初始化 TapJoy_video_id " + video);
                                videoPlacement = Tapjoy.getPlacement(video, placementListener);
                                // Only the video and offerwall placements get videoListener; the
                                // fullscreen placement has none.
                                videoPlacement.setVideoListener(videoListener);
                                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart",adName);
                            }
                            if (fullscreenPlacement == null) {
                                fullscreen = ApplicationInfo.getInfoByKey("TapJoy_fullscreen_id");
                                Log.e(TAG, "初始化 TapJoy_fullscreen_id " + fullscreen);
                                fullscreenPlacement = Tapjoy.getPlacement(fullscreen, placementListener);
                                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart",adName);
                            }
                            if (offerwallPlacement == null) {
                                offerwall = ApplicationInfo.getInfoByKey("TapJoy_offerwall_id");
                                Log.e(TAG, "初始化 TapJoy_offerwall_id " + offerwall);
                                offerwallPlacement = Tapjoy.getPlacement(offerwall, placementListener);
                                Cocos2dxHelper.sendCustomEventToCpp("onOfferwallAdInitStart",adName);
                                offerwallPlacement.setVideoListener(videoListener);
                                // This balance response is ignored unless the offerwall has
                                // already been displayed.
                                Tapjoy.getCurrencyBalance(currencyBalanceListener);
                                Cocos2dxHelper.sendCustomEventToCpp("onOfferwallInitStart",adName);
                            }
                            // Only fullscreen and video content is requested here; the offerwall
                            // is requested through loadTapjoyOfferwall.
                            loadFullscreen();
                            loadVideo();
                            loadBanner();


                        }

                        @Override
                        public void onConnectFailure() {
                            Log.e(TAG, "初始化失败");
                            // Clearing isHasInit lets the delayed initFullscreen call pass the
                            // guard again, so retries repeat after every failure, spaced by
                            // INIT_FAIL_INTERVAL_TIME.
                            isHasInit = false;
                            UMMobclickController.event("A_Tapjoy_SdkInit_Fail",null);
                            Protocol.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    initFullscreen(sActivity);
                                }
                            },INIT_FAIL_INTERVAL_TIME);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void initVideo(Activity sActivity) {
        initFullscreen(sActivity);
    }

    @Override
    public void initBanner(Activity sActivity) {
        initVideo(sActivity);
    }



    @Override
    public void addBannerView(RelativeLayout layoutBanner, RelativeLayout.LayoutParams adParams) {

    }

    @Override
    public boolean isBannerShow() {
        return false;
    }

    @Override
    public boolean isFullscreenCanShow() {

        // Both the SDK and the local flag must say ready. Because loadFullscreen clears the flag,
        // a reload in progress reports false even if the SDK still holds older content. A missing
        // placement also gives false.
        boolean isReady = false;
        if (fullscreenPlacement != null) {
            isReady = fullscreenPlacement.isContentReady();
            if(isReady && tapjoyFullscreenHasReady) {
                isReady = true;
                Log.i(TAG, "Tapjoy isFullscreenCanShow");
            }else{
                isReady = false;
            }
        }



        return isReady;
    }

    @Override
    public boolean isVideoCanShow() {
        // Same rule as isFullscreenCanShow, using the video placement and flag.
        boolean isReady = false;
        if (videoPlacement != null) {
            isReady = videoPlacement.isContentReady();
            if(isReady && tapjoyVideoHasReady) {
                isReady = true;
                Log.i(TAG, "Tapjoy video");
            }else{
                isReady = false;
            }
        }
        return isReady;
    }

    @Override
    public void loadFullscreen() {
        super.loadFullscreen();
        Log.i(TAG, "loadTapjoyFullscreen wait");
        // Cleared before the delay, so readiness checks return false until onContentReady arrives
        // for the new request.
        tapjoyFullscreenHasReady = false;
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // If the SDK is not connected when the delay ends, nothing is requested and
                // nothing is rescheduled.
                if (Tapjoy.isConnected()) {
                    Log.i(TAG, "Tapjoy connect loadTapjoyFullscreen start");
                    Log.i(TAG, "Tapjoy connect tapjoyFullscreenHasReady " + tapjoyFullscreenHasReady);
                    onFullscreenLoadStart(adName);
                    if (fullscreenPlacement != null) {
                        Log.i(TAG, "loadTapjoyFullscreen start");
                        fullscreenPlacement.requestContent();
                    } else {
                        Log.i(TAG, "fullscreenPlacement is null restart");
                        // A missing placement is recreated from the current fullscreen name, and
                        // the request is skipped if none comes back.
                        fullscreenPlacement = Tapjoy.getPlacement(fullscreen, placementListener);
                        if (fullscreenPlacement != null) {
                            fullscreenPlacement.requestContent();
                        }
                    }
                    // This check only logs; the request has already been sent.
                    if (tapjoyFullscreenHasReady) {
                        Log.i(TAG, "Tapjoy connect fullscreen exit ");
                    }

                }
            }
        },FULLSCREEN_LOAD_INTERVAL_TIME);
    }

    @Override
    public void loadVideo() {
        super.loadVideo();
        Log.i(TAG, "loadVideoTapoy wait");
        // Cleared before the delay so isVideoCanShow reports false while this load is pending.
        tapjoyVideoHasReady = false;
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadVideoTapoy start");
                if (Tapjoy.isConnected()) {
                    // onContentReady may have set the flag during the delay; in that case no
                    // second request is sent.
                    if (tapjoyVideoHasReady) {
                        Log.i(TAG, "Tapjoy connect video exit ");
                        Log.i(TAG, "Tapjoy connect loadVideo start");
                    } else {
                        Log.i(TAG, "Tapjoy connect loadVideo start");
                        Log.i(TAG, "Tapjoy connect tapjoyVideoHasReady " + tapjoyVideoHasReady);
                        onVideoLoadStart(adName);
                        if (videoPlacement != null) {
                            Log.i(TAG, "loadTapjoy start");
                            videoPlacement.requestContent();
                        } else {
                            Log.i(TAG, "videoPlacement is null restart");
                            // Recreated from the current video name when missing, as in
                            // loadFullscreen.
                            videoPlacement = Tapjoy.getPlacement(video, placementListener);
                            if (videoPlacement != null) {
                                videoPlacement.requestContent();
                            }
                        }
                    }

                } else {
                    // When not connected, the load is dropped and not retried from here.
                    Log.i(TAG, "Tapjoy is not connect loadVideo start");
                }
            }
        },LOAD_INTERVAL);
    }

    @Override
    public void loadBanner() {
        super.loadBanner();
    }

    @Override
    public void showFullscreen() {
        // Only the SDK's readiness is checked here, not tapjoyFullscreenHasReady. When content is
        // not ready, the call only logs and sends no event to C++.
        if (fullscreenPlacement != null && fullscreenPlacement.isContentReady()) {
            Log.i(TAG, "showFullscreen is success");
            fullscreenPlacement.showContent();
        } else {
            Log.i(TAG, "showFullscreen is fail");
        }
    }

    @Override
    public void showVideo() {
        // Same rule as showFullscreen: the SDK's readiness decides, and a failure is only logged.
        if (videoPlacement != null && videoPlacement.isContentReady()) {
            Log.i(TAG, "showVideo is success");
            videoPlacement.showContent();
        } else {
            Log.i(TAG, "showVideo is fail");
        }
    }

    @Override
    public void showBanner() {}

    @Override
    public void hideBanner() {}

    @Override
    public void setBannerSetPosition(RelativeLayout layoutBanner, RelativeLayout.LayoutParams adParams) {

    }

    @Override
    public Object getBannerView() {
        return null;
    }
    @Override
    public void onCreate() {}
    @Override
    public void onStart() {
        // Lifecycle calls reach Tapjoy only after init has started and initFullscreen has stored
        // an activity; onStop below uses the same condition.
        if(isHasInit && myActivity!= null) Tapjoy.onActivityStart(myActivity);
    }
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        if(isHasInit && myActivity != null) Tapjoy.onActivityStop(myActivity);

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Analytics only. It is attached to both the video and the offerwall placements, so offerwall
     * video events are also logged under the VideoAd names.
     */
    private TJPlacementVideoListener videoListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoStart(TJPlacement tjPlacement) {
            Log.e(TAG, "onVideoStart " + tjPlacement.getName());
            UMMobclickController.event("I_Tapjoy_VideoAd_onVideoStart","");
        }

        @Override
        public void onVideoError(TJPlacement tjPlacement, String message) {
            Log.e(TAG, "onVideoError " + tjPlacement.getName() + " error " + message);
            UMMobclickController.event("I_Tapjoy_VideoAd_onVideoError","");
        }

        @Override
        public void onVideoComplete(TJPlacement tjPlacement) {
            Log.e(TAG, "onVideoComplete " + tjPlacement.getName());
            UMMobclickController.event("I_Tapjoy_VideoAd_onVideoComplete","");
        }
    };

    /**
     * Reports only the flag set by onContentReady, not the SDK's isContentReady.
     */
    public boolean isTapjoyOfferwallHasReady() {
        return tapjoyOfferwallHasReady;
    }

    public void setTapjoyOfferwallHasReady(boolean tapjoyOfferwallHasReady) {
    }

    /**
     * Works like loadVideo but has no base-class load hook: it clears the flag, waits
     * LOAD_INTERVAL, and requests only if connected and still not ready.
     */
    public void loadTapjoyOfferwall() {
        Log.i(TAG, "loadTapoyOfferwall wait");
        tapjoyOfferwallHasReady = false;
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (Tapjoy.isConnected()) {
                    Log.i(TAG, "Tapjoy connect loadOfferwall start");
                    Log.i(TAG, "tapjoyOfferwallHasReady " + tapjoyOfferwallHasReady);
                    if (tapjoyOfferwallHasReady) {
                        Log.i(TAG, "Video Exit");
                    } else {
                        if (offerwallPlacement != null) {
                            Log.i(TAG, "loadTapjoyOfferwall start");
                            offerwallPlacement.requestContent();
                        } else {
                            Log.i(TAG, "offerwallPlacement is null restart");
                            // Recreated from the current offerwall name when missing; if none
                            // comes back, the request is skipped.
                            offerwallPlacement = Tapjoy.getPlacement(offerwall, placementListener);
                            if (offerwallPlacement != null) {
                                offerwallPlacement.requestContent();
                            }
                        }
                    }
                }
            }
        },LOAD_INTERVAL);
    }

    public void showTapjoyOfferwall() {
        // Shows the offerwall only when the SDK has content. Otherwise it does nothing, with no
        // log or event.
        if (offerwallPlacement != null && offerwallPlacement.isContentReady()) {
            offerwallPlacement.showContent();
        }

    }
}
