/*
 * Wraps the Google Mobile Ads SDK for a Cocos2d-x game. It manages a primary and a secondary
 * interstitial, a primary and a secondary banner, and one rewarded-video object that alternates
 * between two unit IDs. Secondary units report to native code as "Admob_Low" instead of adName.
 * The init methods build SDK objects from keys held in Protocol, and the load methods request ads.
 * The listeners set readiness flags, forward events to native code through Cocos2dxHelper and to
 * analytics through UMMobclickController, retry failed loads up to AD_LOADING_TRYCOUNT, and reload
 * after an ad closes. Callers query the is...CanShow/isBannerShow methods before calling the
 * matching show method, and everything shares the single instance returned by getInstance().
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AdmobAd extends BaseAd {

    private String TAG = AdmobAd.class.getName();
    /**
     * Primary banner view. Each ...2 field below belongs to the secondary unit, whose native
     * events carry "Admob_Low" rather than adName.
     */
    private AdView sAdBannerView;
    private AdView sAdBannerView2;
    private InterstitialAd sAdFullscreenView;
    private InterstitialAd sAdFullscreenView2;
    /**
     * A single rewarded-video object used for both video unit IDs. isFirstAdmob decides which ID
     * it loads and which readiness flag its callbacks set.
     */
    private RewardedVideoAd admobVideoAd;
    private String adName = "Admob";
    /**
     * Set true only by the banner listeners' onAdLoaded(), and cleared by
     * loadBanner()/loadBanner2() at the start of each request.
     */
    public boolean isAdBannerHasReady = false;
    public boolean isAdBannerHasReady2 = false;

    /**
     * Only stored and read through setWeightHas2()/isWeightHas2() in this class.
     */
    private boolean isWeightHas2;
    /**
     * Failure counters for the secondary interstitial and banner; the primary units use the
     * inherited FULLSCREEN_LOADINGFAIL_NUM and BANNER_LOADINGFAIL_NUM. Nothing in this class
     * lowers them, so the public setters are the way to start counting again.
     */
    private int ADMOB_LOADINGFAIL_NUM2 = 0;
    private int ADMOB_BANNER_LOADINGFAIL_NUM2 = 0;
    /**
     * Readiness flags for the interstitials and the two video units. Each is set by a load
     * callback or by an isLoaded() check right after loadAd(), and cleared when a new load starts
     * or, for interstitials, when one is shown.
     */
    private boolean sAdmobFullscreenHasReady = false;
    private boolean sAdmobFullscreenHasReady2 = false;
    private boolean sAdmobVideoHasReady = false;
    private boolean sAdmobVideoHasReady2 = false;
    /**
     * True while the primary video unit is the current one. The video listener flips it after each
     * close or load failure, but only when a second video unit ID is configured.
     */
    private boolean isFirstAdmob = true;

    /**
     * Private so that the holder class below is the only place an instance is created.
     */
    private AdmobAd() {
    }

    public int getFullScreenLoadingfailNum2() {
        return ADMOB_LOADINGFAIL_NUM2;
    }

    public void setFullscreenLoadingfailNum2(int loadingfailNum) {
        this.ADMOB_LOADINGFAIL_NUM2 = loadingfailNum;
    }

    public int getBannerLoadingfailNum2() {
        return ADMOB_BANNER_LOADINGFAIL_NUM2;
    }

    public void setBannerLoadingfailNum2(int loadingfailNum) {
        this.ADMOB_BANNER_LOADINGFAIL_NUM2 = loadingfailNum;
    }

    public boolean isWeightHas2() {
        return isWeightHas2;
    }

    public void setWeightHas2(boolean isHas) {
        this.isWeightHas2 = isHas;
    }

    /**
     * 通过内部holder来实现Admob的单例,首次调用时才创建实例
     */
    public static AdmobAd getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 内部holder
     */
    private static class SingletonHolder {
        private static final AdmobAd instance = new AdmobAd();
    }

    @Override
    public String getAdName() {
        return adName;
    }

    @Override
    public void initFullscreen(Activity sActivity) {
        // Both arguments are the same key. When Protocol.isOpen returns false, neither
        // interstitial is built.
        boolean enableadmob = Protocol.isOpen("enable_admob_interstitial_ad", "enable_admob_interstitial_ad");
        Log.i(TAG, "enable_admob_interstitial_ad : " + enableadmob);
        //初始化admob
        if (enableadmob && Protocol.sAdRequest != null && sAdFullscreenView == null) {
            if (!TextUtils.isEmpty(Protocol.sAdmobAppKey)) {
                try {
                    Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", adName);
                    Log.i(TAG, " sAdmobAppKey:" + Protocol.sAdmobAppKey);
                    Log.i(TAG, "startAdmob");
                    // Protocol.isAdmobInit is shared with initVideo(), so MobileAds.initialize
                    // with sAdmobAppId runs once, in whichever of the two methods reaches it
                    // first.
                    if (!TextUtils.isEmpty(Protocol.sAdmobAppId) && !Protocol.isAdmobInit) {
                        Protocol.isAdmobInit = true;
                        MobileAds.initialize(Protocol.sActivity, Protocol.sAdmobAppId);
                        Log.i(TAG, "初始化admob app 成功");
                    }
                    isHasFullscreenInit = true;
                    // Built once and reused by every later loadAd(); the listener attached below
                    // stays for the object's lifetime.
                    sAdFullscreenView = new InterstitialAd(Protocol.sActivity.getApplicationContext());
                    sAdFullscreenView.setAdUnitId(Protocol.sAdmobAppKey);
                    Log.e("platform", Protocol.sAdmobAppKey);
                    sAdFullscreenView.setAdListener(sAdFullscreenListener);
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", adName);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("测试", e.getMessage());
                }
            }
            // Needs only its own key, so it is built even when the primary key is empty. It sits
            // outside the try block above.
            if (!TextUtils.isEmpty(Protocol.sAdmobAppKey2)) {
                sAdFullscreenView2 = new InterstitialAd(Protocol.sActivity.getApplicationContext());
                sAdFullscreenView2.setAdUnitId(Protocol.sAdmobAppKey2);
                Log.e("platform", Protocol.sAdmobAppKey2);
                sAdFullscreenView2.setAdListener(sAdFullscreenListener2);
                Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", "Admob_Low");
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", "Admob_Low");
            }
        }
    }

    @Override
    public void initVideo(Activity sActivity) {
        // Unlike the interstitial init, this has no null guard on admobVideoAd, so each call
        // initializes again and reassigns the object.
        boolean enableadmob = Protocol.isOpen("enable_Admob_video_ad", "enable_Admob_video_ad");
        Log.i(TAG, "enable_Admob_video_ad : " + enableadmob);
        if (enableadmob) {
            Log.d(TAG, "admob_video_start");
            if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId)) {
                Log.d(TAG, "admob_video是不是null false");
                try {
                    // Uses the same once-only flag as initFullscreen(), so the app-level
                    // initialization happens at most once across both methods.
                    if (!TextUtils.isEmpty(Protocol.sAdmobAppId) && !Protocol.isAdmobInit) {
                        Protocol.isAdmobInit = true;
                        MobileAds.initialize(Protocol.sActivity, Protocol.sAdmobAppId);
                        Log.i(TAG, "初始化admob app 成功");
                    }
                    // isHasVideoInit is set only in this primary block. A configuration with only
                    // the secondary video ID never sets it here.
                    isHasVideoInit = true;
                    MobileAds.initialize(sActivity, Protocol.sAdmobVideoUnitId);
                    // The secondary block below makes the same getRewardedVideoAdInstance call on
                    // the same activity. The result is one object that loadVideo() points at
                    // either unit ID.
                    admobVideoAd = MobileAds.getRewardedVideoAdInstance(sActivity);
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", adName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId2)) {
                Log.d(TAG, "admob_video2是不是null false");
                try {
                    // The secondary app ID has its own once-only flag, Protocol.isAdmobInit2,
                    // independent of isAdmobInit.
                    if (!TextUtils.isEmpty(Protocol.sAdmobAppId2) && !Protocol.isAdmobInit2) {
                        Protocol.isAdmobInit2 = true;
                        MobileAds.initialize(Protocol.sActivity, Protocol.sAdmobAppId2);
                        Log.i(TAG, "初始化admob2 app 成功");
                    }
                    MobileAds.initialize(sActivity, Protocol.sAdmobVideoUnitId2);
                    admobVideoAd = MobileAds.getRewardedVideoAdInstance(sActivity);
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", "Admob_Low");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e(TAG, "not start ApplovinVideo");
        }

    }

    @Override
    public void initBanner(Activity sActivity) {
        boolean enableadmob = Protocol.isOpen("enable_admob_banner_ad", "enable_admob_banner_ad");
        Log.i(BannerAd.class.getName(), "enable_ad mob_ban ner_ad : " + enableadmob);
        if (enableadmob) {
            // The per-view null checks keep repeat calls from rebuilding a banner. A null
            // sBannerAdRequest skips both, since loadBanner() and loadBanner2() pass that request
            // to loadAd().
            if (Protocol.sBannerAdRequest != null && sAdBannerView == null) {
                if (!TextUtils.isEmpty(Protocol.sAdmobBannerAppKey)) {
                    sAdBannerView = new AdView(Protocol.sActivity);
                    sAdBannerView.setAdUnitId(Protocol.sAdmobBannerAppKey);
                    Log.e("Platform", "sAdmobBannerAppKey：" + Protocol.sAdmobBannerAppKey);
                    Cocos2dxHelper.sendCustomEventToCpp("onBannerAdInitStart", adName);
                    // SMART_BANNER lets the SDK choose a full-width size for the device.
                    sAdBannerView.setAdSize(AdSize.SMART_BANNER);
                    sAdBannerView.setAdListener(sAdBannerListener);
                }
            }
            if (Protocol.sBannerAdRequest != null && sAdBannerView2 == null) {
                if (!TextUtils.isEmpty(Protocol.sAdmobBannerAppKey2)) {
                    sAdBannerView2 = new AdView(Protocol.sActivity);
                    sAdBannerView2.setAdUnitId(Protocol.sAdmobBannerAppKey2);
                    Log.e("Platform", "sAdmobBannerAppKey2：" + Protocol.sAdmobBannerAppKey2);
                    Cocos2dxHelper.sendCustomEventToCpp("onBannerAdInitStart", "Admob_Low");
                    sAdBannerView2.setAdSize(AdSize.SMART_BANNER);
                    sAdBannerView2.setAdListener(sAdBannerListener2);
                }
            }
        }

    }

    @Override
    public void addBannerView(RelativeLayout mRel, RelativeLayout.LayoutParams params) {
        // Attaches only when the layout, the params and the view are all non-null. The view stays
        // hidden or visible according to showBanner()/hideBanner().
        if (mRel != null && sAdBannerView != null) {
            if (params != null) {
                mRel.addView(sAdBannerView, params);
            }
        }
    }

    /**
     * Checks only the view, so the caller must supply a non-null layout here.
     */
    public void addBannerView2(RelativeLayout mRel, RelativeLayout.LayoutParams params) {
        if (sAdBannerView2 != null) {
            mRel.addView(sAdBannerView2, params);
        }
    }

    @Override
    public boolean isBannerShow() {
        // The ready flag alone is not enough; the view must also exist.
        return sAdBannerView != null && true == isAdBannerHasReady;
    }

    public boolean isBannerShow2() {
        return sAdBannerView2 != null && true == isAdBannerHasReady2;
    }

    @Override
    public boolean isFullscreenCanShow() {
        // True only between onAdLoaded() (or an immediate isLoaded() hit) and the next
        // showFullscreen() or loadFullscreen().
        return sAdFullscreenView != null && sAdmobFullscreenHasReady;
    }

    public boolean isFullscreenCanShow2() {
        return sAdFullscreenView2 != null && sAdmobFullscreenHasReady2;
    }

    @Override
    public boolean isVideoCanShow() {
        // Both video checks read the same admobVideoAd and differ only in the flag. loadVideo()
        // clears both flags and a load callback sets just one, so at most one of the two is true
        // after a load.
        if (admobVideoAd != null && sAdmobVideoHasReady) {
            android.util.Log.e("TEST", "isVideoCanShow 333333");
            return true;
        } else {
            android.util.Log.e("TEST", "isVideoCanShow 444444");
            return false;
        }
    }

    public boolean isVideoCanShow2() {
        return admobVideoAd != null && sAdmobVideoHasReady2;
    }

    @Override
    public void loadFullscreen() {
        // Unlike loadVideo(), the readiness flag is cleared inside the posted runnable rather than
        // before posting. isFullscreenCanShow() can therefore still return true until the runnable
        // runs.
        super.loadFullscreen();
        // Posted through Protocol.runOnUIThread together with FULLSCREEN_LOAD_INTERVAL_TIME, so
        // this method returns before loadAd() is called.
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadAdmob check");
                sAdmobFullscreenHasReady = false;
                if (sAdFullscreenView != null) {
                    Log.i(TAG, "loadAdmob: ");
                    try {
                        sAdFullscreenView.loadAd(Protocol.sAdRequest);
                        // Only the primary unit reports the load start to the base class;
                        // loadFullscreen2() doesn't.
                        onFullscreenLoadStart(adName);
                        // Catches an ad that is already loaded. Normally the flag becomes true
                        // later, in sAdFullscreenListener.onAdLoaded().
                        if (sAdFullscreenView.isLoaded()) {
                            sAdmobFullscreenHasReady = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }, FULLSCREEN_LOAD_INTERVAL_TIME);

    }

    /**
     * Unlike loadFullscreen(), it calls loadAd() at once on the calling thread, without
     * Protocol.runOnUIThread. It also skips super.loadFullscreen() and onFullscreenLoadStart().
     */
    public void loadFullscreen2() {
        Log.i(TAG, "loadAdmob2 check");
        sAdmobFullscreenHasReady2 = false;
        if (sAdFullscreenView2 != null) {
            Log.i(TAG, "loadAdmob2: ");
            try {
                sAdFullscreenView2.loadAd(Protocol.sAdRequest);
                if (sAdFullscreenView2.isLoaded()) {
                    sAdmobFullscreenHasReady2 = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void loadVideo() {
        super.loadVideo();
        Log.i(TAG, "loadAdmob wait");
        // Both flags are cleared before posting. The shared video object is about to load one of
        // the two units, so any earlier readiness of either no longer holds.
        sAdmobVideoHasReady2 = false;
        sAdmobVideoHasReady = false;
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadAdmob start");
                // With no video object, nothing is requested, no listener is set, and both flags
                // stay false.
                if (admobVideoAd != null) {

                    // A null Protocol.sVideoAdRequest falls back to a default AdRequest. Only the
                    // primary unit reports onVideoLoadStart.
                    if (Protocol.sVideoAdRequest != null) {
                        // With isFirstAdmob true, sAdmobVideoUnitId is loaded; with false,
                        // sAdmobVideoUnitId2. If the selected ID is empty, no request is made, but
                        // the listener below is still attached.
                        if (isFirstAdmob) {
                            if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId)) {
                                Log.i(TAG, "loadAdmob 加载的key为: " + Protocol.sAdmobVideoUnitId);
                                admobVideoAd.loadAd(Protocol.sAdmobVideoUnitId, Protocol.sVideoAdRequest);
                                onVideoLoadStart(adName);
                            }
                        } else {
                            if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId2)) {
                                Log.i(TAG, "loadAdmob2 加载的key为: " + Protocol.sAdmobVideoUnitId2);
                                admobVideoAd.loadAd(Protocol.sAdmobVideoUnitId2, Protocol.sVideoAdRequest);
                            }
                        }
                    } else {
                        if (isFirstAdmob) {
                            if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId)) {
                                Log.i(TAG, "loadAdmob 加载的key为: " + Protocol.sAdmobVideoUnitId);
                                admobVideoAd.loadAd(Protocol.sAdmobVideoUnitId, new AdRequest.Builder().build());
                                onVideoLoadStart(adName);
                            }
                        } else {
                            if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId2)) {
                                Log.i(TAG, "loadAdmob2 加载的key为: " + Protocol.sAdmobVideoUnitId2);
                                admobVideoAd.loadAd(Protocol.sAdmobVideoUnitId2, new AdRequest.Builder().build());
                            }
                        }

                    }
                    // The same listener is attached after every load request. Its callbacks read
                    // isFirstAdmob to decide which unit they belong to, so isFirstAdmob must not
                    // change between this load and its callbacks; only those callbacks flip it.
                    admobVideoAd.setRewardedVideoAdListener(pAdmobAdLoadListener);

                    // As with interstitials, this catches an ad already loaded. The flag set
                    // depends on which unit was just requested.
                    if (admobVideoAd.isLoaded()) {
                        if (isFirstAdmob) {
                            sAdmobVideoHasReady = true;
                        } else {
                            sAdmobVideoHasReady2 = true;
                        }
                    }
                }
            }
        }, VIDEO_LOAD_INTERVAL);
    }

    @Override
    public void loadBanner() {
        super.loadBanner();
        // Cleared on the calling thread, with no posting, so isBannerShow() is false from here
        // until onAdLoaded().
        isAdBannerHasReady = false;
        if (sAdBannerView != null) {
            // The AdView keeps its current visibility while the new request runs; only the
            // listener's auto-show or showBanner() makes it visible.
            sAdBannerView.loadAd(Protocol.sBannerAdRequest);
            onBannerLoadStart(adName);
            Log.i(TAG, "loadAdmobBanner: ");
        }
    }

    public void loadBanner2() {
        isAdBannerHasReady2 = false;
        if (sAdBannerView2 != null) {
            sAdBannerView2.loadAd(Protocol.sBannerAdRequest);
            Log.i(TAG, "loadAdmobBanner2: ");
        }
    }

    @Override
    public void showFullscreen() {
        Log.i(TAG, "show Admob!");
        // Cleared before show(), so isFullscreenCanShow() reports false until a new load finishes.
        // onAdClosed() starts that load.
        sAdmobFullscreenHasReady = false;
        if (sAdFullscreenView != null) {
            sAdFullscreenView.show();
        }
    }

    public void showFullscreen2() {
        Log.i(TAG, "show Admob2!");
        sAdmobFullscreenHasReady2 = false;
        if (sAdFullscreenView2 != null) {
            sAdFullscreenView2.show();
        }
    }

    @Override
    public void showVideo() {
        // Checks isLoaded() directly rather than the readiness flags, and leaves the flags as they
        // are. loadVideo(), called from onRewardedVideoAdClosed(), clears them. The unit shown is
        // whichever one the shared object last loaded.
        if (admobVideoAd != null && admobVideoAd.isLoaded()) {
            admobVideoAd.show();
        }
    }

    @Override
    public void showBanner() {
        // The shared flag is set even when the view is null. The banner listeners read it to avoid
        // auto-showing when a banner is already marked shown.
        BannerAd.isBannerhasShow = true;
        if (sAdBannerView != null) {
            sAdBannerView.setVisibility(View.VISIBLE);
        }
    }

    public void showBanner2() {
        BannerAd.isBannerhasShow = true;
        if (sAdBannerView2 != null) {
            sAdBannerView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBanner() {
        // Only visibility changes here; BannerAd.isBannerhasShow stays true, so a later
        // onAdLoaded() won't auto-show until something else clears that flag.
        try {
            if (sAdBannerView != null) {
                sAdBannerView.setVisibility(View.GONE);
                Cocos2dxHelper.sendCustomEventToCpp("onBannerAdHide", adName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("测试", e.getMessage());
        }
    }

    public void hideBanner2() {
        try {
            if (sAdBannerView2 != null) {
                sAdBannerView2.setVisibility(View.GONE);
                Cocos2dxHelper.sendCustomEventToCpp("onBannerAdHide", "Admob_Low");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("测试", e.getMessage());
        }
    }



    @Override
    public void setBannerSetPosition(RelativeLayout mRel, RelativeLayout.LayoutParams params) {
        // The view is removed first because ViewGroup.addView rejects a child that still has a
        // parent. Re-adding with new params is how the position changes.
        if (sAdBannerView != null) {
            if (mRel != null && params != null) {
                mRel.removeView(sAdBannerView);
                mRel.addView(sAdBannerView, params);
            }
        }
    }

    public void setBannerSetPosition2(RelativeLayout mRel, RelativeLayout.LayoutParams params) {
        if (sAdBannerView2 != null) {
            if (mRel != null && params != null) {
                mRel.removeView(sAdBannerView2);
                mRel.addView(sAdBannerView2, params);
            }
        }

    }

    /**
     * The lifecycle hooks here do nothing; only onDestroy() releases SDK objects.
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
        // The video ad and the banners are destroyed; the interstitial references are just
        // dropped. initFullscreen() and initBanner() check these for null, so their next call
        // builds new objects.
        if (admobVideoAd != null) {
            admobVideoAd.destroy();
        }
        if (sAdFullscreenView != null) {
            sAdFullscreenView = null;
        }
        if (sAdFullscreenView2 != null) {
            sAdFullscreenView2 = null;
        }

        if (sAdBannerView != null) {
            sAdBannerView.destroy();
            sAdBannerView = null;
        }
        if (sAdBannerView2 != null) {
            sAdBannerView2.destroy();
            sAdBannerView2 = null;
        }
    }

    @Override
    public Object getBannerView() {
        // Typed as Object to match the BaseAd signature. The value is an AdView, or null before
        // initBanner() or after onDestroy().
        return sAdBannerView;
    }

    public Object getBannerView2() {
        return sAdBannerView2;
    }

    /**
     * Primary interstitial callbacks. This listener updates the base-class load bookkeeping,
     * includes fullScreenRequestTime in analytics, and reloads after close or failure.
     */
    private AdListener sAdFullscreenListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            //加载成功
            Log.i(TAG, "Admob received ");
            onFullscreenLoadSuccess(adName);
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdLoaded", "_requestTime_" + fullScreenRequestTime);
            sAdmobFullscreenHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive", adName);
            // A shared flag that both interstitial listeners set; nothing in this class clears it.
            Protocol.isFullscreenHasReady = true;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            onFullscreenLoadFail(adName);
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdFailedToLoad", String.valueOf(errorCode) + "_requestTime_" + fullScreenRequestTime);
            //加载失败
            Log.i(TAG, "Admob onAdFailedToLoad to load " + String.valueOf(errorCode));
            //重复获取
            if (FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                Log.e("测试", "fullscreen admob 超过最大失败次数了");
                return;
            } else {
                // The failure event reaches native code only when a retry follows; a failure past
                // the limit is only logged.
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, errorCode);
                loadFullscreen();
                FULLSCREEN_LOADINGFAIL_NUM++;
                return;
            }
        }

        @Override
        public void onAdOpened() {
            Log.i(TAG, "Admob onAdOpened ");
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdOpened", null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", adName);
        }

        @Override
        public void onAdClosed() {
            //关闭回调,准备重新加载广告
            Log.i(TAG, "onAdClosed to load");
            // Reloading here refills the interstitial that showFullscreen() marked as not ready.
            loadFullscreen();
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdClosed", null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", adName);
        }

        @Override
        public void onAdLeftApplication() {
            Log.i(TAG, "Admob onAdLeftApplication ");
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdLeftApplication", null);
        }
    };

    /**
     * Secondary interstitial callbacks. Unlike the primary listener, it makes no base-class
     * onFullscreenLoad* calls and sends analytics without the request time.
     */
    private AdListener sAdFullscreenListener2 = new AdListener() {
        @Override
        public void onAdLoaded() {
            //加载成功
            Log.i(TAG, "Admob2 received ");
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdLoaded", null);
            sAdmobFullscreenHasReady2 = true;
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive", "Admob_Low");
            Protocol.isFullscreenHasReady = true;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            //加载失败
            Log.i(TAG, "Admob2 onAdFailedToLoad to load " + String.valueOf(errorCode));
            //重复获取
            if (ADMOB_LOADINGFAIL_NUM2 > AD_LOADING_TRYCOUNT) {
                Log.e("测试", "fullscreen admob 超过最大失败次数了");
                return;
            } else {
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", "Admob_Low", errorCode);
                loadFullscreen2();
                ADMOB_LOADINGFAIL_NUM2++;
                UMMobclickController.event("com_google_lib_InterstitialAd_onAdFailedToLoad", String.valueOf(errorCode));
                return;
            }
        }

        @Override
        public void onAdOpened() {
            Log.i(TAG, "Admob2 onAdOpened ");
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdOpened", null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", "Admob_Low");
        }

        @Override
        public void onAdClosed() {
            //关闭回调,准备重新加载广告
            Log.i(TAG, "onAdClosed to load");
            loadFullscreen2();
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdClosed", null);
            Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", "Admob_Low");
        }

        @Override
        public void onAdLeftApplication() {
            Log.i(TAG, "Admob onAdLeftApplication ");
            UMMobclickController.event("com_google_lib_InterstitialAd_onAdLeftApplication", null);
        }
    };

    /**
     * Primary banner callbacks; onAdLoaded() may show the banner immediately.
     */
    private AdListener sAdBannerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            onBannerLoadSuccess(adName);
            UMMobclickController.event("Admob_BannerAd_OnAdLoaded", "_requestTime_" + bannerRequestTime);
            isAdBannerHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onBannerAdReceive", adName);
            // Auto-shows only if a banner was requested (BannerAd.isShow), none is marked shown
            // yet, and Protocol.isAllowAd() currently permits ads.
            if (true == BannerAd.isShow && true != BannerAd.isBannerhasShow && Protocol.isAllowAd()) {
                showBanner();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            onBannerLoadFail(adName);
            Log.e(TAG, "admob监听  横幅广告加载失败！  错误信息为：" + errorCode);
            UMMobclickController.event("Admob_BannerAd_OnAdFailedToLoad", String.valueOf(errorCode) + "_requestTime_" + bannerRequestTime);
            // Unlike the interstitial listeners, the native failure event is sent before the limit
            // check, so every banner failure is reported.
            Cocos2dxHelper.sendCustomEventToCpp("onBannerAdLoadFail", adName, errorCode);
            // Same off-by-one shape as the interstitials: retries continue while the counter is at
            // most AD_LOADING_TRYCOUNT.
            if (BANNER_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                Log.e(TAG, "banenr admob 超过最大失败次数了");
                return;
            } else {
                loadBanner();
                BANNER_LOADINGFAIL_NUM++;
                return;
            }
        }

        @Override
        public void onAdOpened() {
            UMMobclickController.event("Admob_BannerAd_OnAdOpened", null);
        }

        @Override
        public void onAdClosed() {
            UMMobclickController.event("Admob_BannerAd_OnAdClosed", null);
        }

        @Override
        public void onAdLeftApplication() {
            // A banner that leaves the app is recorded in analytics as a click.
            UMMobclickController.event("Admob_BannerAd_OnAdClicked", null);
        }
    };

    /**
     * Secondary banner callbacks, with no base-class load bookkeeping and no request time in
     * analytics.
     */
    private AdListener sAdBannerListener2 = new AdListener() {
        @Override
        public void onAdLoaded() {
            UMMobclickController.event("Admob_BannerAd_OnAdLoaded", null);
            isAdBannerHasReady2 = true;
            Cocos2dxHelper.sendCustomEventToCpp("onBannerAdReceive", "Admob_Low");
            // Shown inline, with the same effect as showBanner2(), when a banner was requested,
            // none is on screen yet and ads are currently allowed.
            if (true == BannerAd.isShow && true != BannerAd.isBannerhasShow && Protocol.isAllowAd()) {
                BannerAd.isBannerhasShow = true;
                if (sAdBannerView2 != null) {
                    sAdBannerView2.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e(TAG, "admob监听2  横幅广告加载失败！  错误信息为：" + errorCode);
            UMMobclickController.event("Admob_BannerAd_OnAdFailedToLoad", String.valueOf(errorCode));
            Cocos2dxHelper.sendCustomEventToCpp("onBannerAdLoadFail", "Admob_Low", errorCode);
            // Retries loadBanner2(), which requests again at once, with the count kept in
            // ADMOB_BANNER_LOADINGFAIL_NUM2.
            if (ADMOB_BANNER_LOADINGFAIL_NUM2 > AD_LOADING_TRYCOUNT) {
                Log.e("测试", "banenr admob 超过最大失败次数了");
                return;
            } else {
                loadBanner2();
                ADMOB_BANNER_LOADINGFAIL_NUM2++;
                return;
            }
        }

        @Override
        public void onAdOpened() {
            UMMobclickController.event("Admob_BannerAd_OnAdOpened", null);
        }

        @Override
        public void onAdClosed() {
            UMMobclickController.event("Admob_BannerAd_OnAdClosed", null);
        }

        @Override
        public void onAdLeftApplication() {
            UMMobclickController.event("Admob_BannerAd_OnAdClicked", null);
        }
    };


    /**
     * Rewarded-video callbacks for both unit IDs. Each one uses isFirstAdmob to choose between
     * adName and "Admob_Low" for native events.
     */
    private RewardedVideoAdListener pAdmobAdLoadListener = new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.i(TAG, "Admob onVideoCompleted ");
            UMMobclickController.event("Admob_VideoAd_onVideoCompleted", null);
            // The reward event carries no ad name, whichever unit played.
            Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            UMMobclickController.event("Admob_VideoAd_onAdLeftApplication", null);
            if (isFirstAdmob) {
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked", adName);
            } else {
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked", "Admob_Low");
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            UMMobclickController.event("Admob_VideoAd_onVideoClosed", null);
            if (isFirstAdmob) {
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", adName);
            } else {
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", "Admob_Low");
            }
            // With both IDs set, the units alternate: after the primary closes, isFirstAdmob
            // becomes false and loadVideo() requests sAdmobVideoUnitId2. After that one closes, it
            // flips back.
            if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId2)) {
                isFirstAdmob = !isFirstAdmob;
            }
            loadVideo();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Log.i(TAG, "admob onVideoFail code:" + errorCode);
            Log.e(TAG, "onFailedReceiveadmobVideo");
            // An empty ID for the current unit means no request was made for it, so no failure
            // event is sent.
            if (isFirstAdmob) {
                if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId)) {
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", adName, errorCode);
                    onVideoLoadFail(adName);
                    UMMobclickController.event("Admob_VideoAd_onAdFailedToLoad", errorCode + "_requestTime_" + videoRequestTime);
                }
            } else {
                if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId2)) {
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", "Admob_Low", errorCode);
                    UMMobclickController.event("Admob_VideoAd_onAdFailedToLoad", errorCode + "");
                }
            }

            // No failure count is checked here, unlike the interstitial and banner listeners. Each
            // failure starts another loadVideo(), on the other unit when a second ID exists, or on
            // the primary again when it doesn't.
            if (!TextUtils.isEmpty(Protocol.sAdmobVideoUnitId2)) {
                isFirstAdmob = !isFirstAdmob;
            }
            loadVideo();
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.e(TAG, "onRewardedVideoCompleted");
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // Sets only the flag of the unit that was requested. loadVideo() has already cleared
            // the other one.
            if (isFirstAdmob) {
                sAdmobVideoHasReady = true;
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive", adName);
                onVideoLoadSuccess(adName);
                UMMobclickController.event("Admob_VideoAd_onAdLoad", "_requestTime_" + videoRequestTime);
            } else {
                sAdmobVideoHasReady2 = true;
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive", "Admob_Low");
                UMMobclickController.event("Admob_VideoAd_onAdLoad", "");
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            UMMobclickController.event("Admob_VideoAd_onAdOpened", "Admob_VideoAd_onAdOpened");
        }

        @Override
        public void onRewardedVideoStarted() {
            // The started event is attributed, like the others, by the current value of
            // isFirstAdmob.
            UMMobclickController.event("Admob_VideoAd__onAdStarted", "com_admob_lib_onStarted");
            if (isFirstAdmob) {
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", adName);
            } else {
                Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", "Admob_Low");
            }
        }
    };

}
