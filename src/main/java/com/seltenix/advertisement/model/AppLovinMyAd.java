/*
 * Wraps the AppLovin SDK as one ad source with two parallel slots for each format: a primary slot
 * reported under adName and a second slot reported as "Applovin_High". The init methods build SDK
 * objects from Protocol configuration, and the load methods request ads. The anonymous listeners
 * set the readiness flags, log analytics events and forward every state change to the Cocos2d-x
 * side through Cocos2dxHelper.sendCustomEventToCpp. Load and show calls act only on objects the
 * matching init method has created, so a format has to be initialised before it is loaded, and a
 * caller checks isXCanShow or isBannerShow before showing. Both fullscreen zones share one
 * interstitial dialog: isFirstAppLovin picks the zone for the next load, and the last received ad,
 * kept in applovinAd, is the one shown.
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Singleton on top of BaseAd. The constructor is private, so the only instance is the one returned
 * by getInstance(), and all the listener fields and flags below belong to that single object.
 */
public class AppLovinMyAd extends BaseAd {
    private String TAG = AppLovinMyAd.class.getName();
    /**
     * Label sent with every primary-slot event to the C++ side and passed to the BaseAd load
     * hooks. Second-slot events use the literal "Applovin_High" instead.
     */
    String adName = "Applovin";
    /**
     * Picks the fullscreen zone for the next load: true asks for sAppLovin_fullscreen_zoneid,
     * false asks for sAppLovin_fullscreen2_zoneid. It is flipped only when a second zone is
     * configured, so with one zone it stays true.
     */
    private boolean isFirstAppLovin = true;
    /**
     * One dialog serves both fullscreen zones. The zone is chosen per request in loadFullscreen,
     * not when the dialog is created.
     */
    private AppLovinInterstitialAdDialog sAppLovinAd;
    private AppLovinIncentivizedInterstitial sApplovinVideoAd;
    private AppLovinIncentivizedInterstitial sApplovinVideo2Ad;
    private AppLovinAdView sApplovinBanner = null;
    private AppLovinAdView sApplovin2Banner = null;
    /**
     * Holds the most recent fullscreen ad from either zone. A later adReceived overwrites it, and
     * both showFullscreen and showFullscreen2 render whatever it holds.
     */
    private AppLovinAd applovinAd;
    /**
     * Counts banner2 load failures that led to a retry, compared against AD_LOADING_TRYCOUNT in
     * sAppLovin2BannerLoadListener. It only grows here; the setter lets a caller put it back to
     * zero.
     */
    protected int BANNER2_LOADINGFAIL_NUM = 0;
    private boolean isWeightHas2;

    public int getBannerLoadingfailNum2() {
        return BANNER2_LOADINGFAIL_NUM;
    }

    public void setBannerLoadingfailNum2(int loadingFailNum) {
        BANNER2_LOADINGFAIL_NUM = loadingFailNum;
    }

    public boolean isWeightHas2() {
        return isWeightHas2;
    }

    public void setWeightHas2(boolean weightHas2) {
        isWeightHas2 = weightHas2;
    }

    /**
     * if fullscreen / video fetch success
     */
    private boolean sAppLovinFullscreenHasReady = false;
    /**
     * Cleared together at the start of each loadFullscreen run and set by sAppLovinLoadListener,
     * which checks the received ad's zone to decide which flag to set.
     */
    private boolean sAppLovinFullscreen2HasReady = false;
    private boolean sAppLovinVideoHasReady = false;
    private boolean sAppLovinVideo2HasReady = false;
    /**
     * if banner fetch success
     */
    private boolean applovinBannerHasReady = false;
    private boolean applovinBanner2HasReady = false;
    /**
     * Load listener for the primary rewarded video. On success it marks the video ready and
     * reports it to BaseAd and the C++ side. On failure it reports the failure and reloads.
     */
    private AppLovinAdLoadListener pApplovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Log.i(TAG, "AppLovin Video received ");
            onVideoLoadSuccess(adName);
            UMMobclickController.event("Applovin_VideoAd_onAdLoaded", "_requestTime_" + videoRequestTime);
            sAppLovinVideoHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive", adName);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            onVideoLoadFail(adName);
            Log.e(TAG, "AppLovin Video not received " + String.valueOf(errorCode));
            UMMobclickController.event("Applovin_VideoAd_onAdFailedToLoad", String.valueOf(errorCode) + "_requestTime_" + videoRequestTime);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", adName, errorCode);
            // Retries through loadVideo() on every failure; no failure counter is checked on this
            // path.
            loadVideo();
        }
    };
    /**
     * Load listener for the second rewarded video. It reports only to analytics and the C++ side;
     * the BaseAd onVideoLoad hooks are not called for this slot.
     */
    private AppLovinAdLoadListener pApplovin2AdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Log.i(TAG, "AppLovin2 Video received ");
            UMMobclickController.event("Applovin_VideoAd_onAdLoaded", "");
            sAppLovinVideo2HasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive", "Applovin_High");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Log.e(TAG, "AppLovin2 Video not received " + String.valueOf(errorCode));
            UMMobclickController.event("Applovin_VideoAd_onAdFailedToLoad", String.valueOf(errorCode));
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", "Applovin_High", errorCode);
            // Each failure queues another loadVideo2() with no attempt limit.
            loadVideo2();
        }
    };

    /**
     * Display listener for the shared fullscreen dialog. It identifies the slot by comparing the
     * ad's zone ID with the second fullscreen zone.
     */
    private AppLovinAdDisplayListener appLovinDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            Log.e(TAG, "AppLovin adDisplayed ");
            UMMobclickController.event("AppLovinAd_onDisplay", null);
            // Any zone other than sAppLovin_fullscreen2_zoneid is reported under adName.
            if (ad.getZoneId().equals(Protocol.sAppLovin_fullscreen2_zoneid)) {
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", "Applovin_High");
            } else {
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", adName);
            }
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            Log.e(TAG, "AppLovin adHidden  to load:");
            UMMobclickController.event("AppLovinAd_onClosed", null);
            // Starts the next fullscreen request as soon as the current one closes, so another ad
            // can be ready for the next show.
            loadFullscreen();
            if (ad.getZoneId().equals(Protocol.sAppLovin_fullscreen2_zoneid)) {
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", "Applovin_High");
            } else {
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", adName);
            }
            // With two zones configured, each closed ad switches the zone used by the next load.
            // For example, after a primary ad closes, the flag goes from true to false and the
            // next request goes to the second zone.
            if (!TextUtils.isEmpty(Protocol.sAppLovin_fullscreen2_zoneid)) {
                isFirstAppLovin = !isFirstAppLovin;
            }
        }
    };
    /**
     * Shared load listener for both fullscreen zones. It is passed to every loadNextAdForZoneId
     * call in loadFullscreen.
     */
    private AppLovinAdLoadListener sAppLovinLoadListener = new AppLovinAdLoadListener() {
        public void adReceived(AppLovinAd ad) {
            Log.i(TAG, "AppLovin FullScreenAd received ");
            // Stored so that showAndRender can display this exact ad later.
            applovinAd = ad;
            if (ad.getZoneId().equals(Protocol.sAppLovin_fullscreen2_zoneid)) {
                sAppLovinFullscreen2HasReady = true;
                // Protocol.isFullscreenHasReady is a flag shared outside this class. It is set for
                // either zone and is not cleared anywhere in this class.
                Protocol.isFullscreenHasReady = true;
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive", "Applovin_High");
                UMMobclickController.event("Applovin_FullScreenAd_OnAdReceived", null);
            } else {
                onFullscreenLoadSuccess(adName);
                UMMobclickController.event("Applovin_FullScreenAd_OnAdReceived", "_requestTime_" + fullScreenRequestTime);
                sAppLovinFullscreenHasReady = true;
                Protocol.isFullscreenHasReady = true;
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive", adName);
            }
        }

        public void failedToReceiveAd(int errorCode) {
            // The failure callback has no zone argument, so isFirstAppLovin is used to tell which
            // zone was being requested. Only the primary zone reports to the BaseAd fail hook and
            // includes the request time in analytics.
            if (isFirstAppLovin) {
                onFullscreenLoadFail(adName);
                UMMobclickController.event("Applovin_FullScreenAd_OnAdFailedToLoad", String.valueOf(errorCode) + "_requestTime_" + fullScreenRequestTime);
            } else {
                UMMobclickController.event("Applovin_FullScreenAd_OnAdFailedToLoad", String.valueOf(errorCode));
            }

            Log.e(TAG, "FailloadAppLovin d to load : " + errorCode);
            // Retries run while FULLSCREEN_LOADINGFAIL_NUM is at most AD_LOADING_TRYCOUNT. With a
            // cap of 2, failures seen at counts 0, 1 and 2 each reload and bump the count to 3,
            // and the fourth failure only logs.
            if (FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                Log.e("测试", "fullscreen appLovin 超过最大失败次数了");
            } else {
                // The failing zone cannot be told from errorCode, so the failure is sent under
                // both labels.
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, errorCode);
                Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", "Applovin_High", errorCode);
                loadFullscreen();
                FULLSCREEN_LOADINGFAIL_NUM++;
                // After a failure with two zones configured, the flag flips, so the retries
                // alternate between the two zones.
                if (!TextUtils.isEmpty(Protocol.sAppLovin_fullscreen2_zoneid)) {
                    isFirstAppLovin = !isFirstAppLovin;
                }
            }
        }
    };
    /**
     * Click listener for fullscreen ads, attached to the dialog in both show methods. It only logs
     * and records analytics.
     */
    private AppLovinAdClickListener sAppLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            Log.i(TAG, "AppLovin adClicked ");
            UMMobclickController.event("Applovin_FullScreenAd_OnAdClicked", null);
        }
    };
    /**
     * Display listener for the primary video, passed to sApplovinVideoAd.show in showVideo.
     */
    private AppLovinAdDisplayListener pAppLovinAdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            Log.i(TAG, "AppLovin onVideoAdDisplayed ");
            UMMobclickController.event("Applovin_VideoAd_onAdOpened", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", adName);
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            Log.i(TAG, "AppLovin onVideoAdHidden ");
            UMMobclickController.event("Applovin_VideoAd_onAdClosed", null);
            // Preloads the next primary video once the shown one closes.
            loadVideo();
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", adName);
        }
    };
    /**
     * Display listener for the second video. It mirrors the primary one but reports under
     * "Applovin_High" and reloads through loadVideo2.
     */
    private AppLovinAdDisplayListener pAppLovin2AdDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            Log.i(TAG, "AppLovin2 onVideoAdDisplayed ");
            UMMobclickController.event("Applovin_VideoAd_onAdOpened", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", "Applovin_High");
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            Log.i(TAG, "AppLovin onVideoAdHidden ");
            UMMobclickController.event("Applovin_VideoAd_onAdClosed", null);
            loadVideo2();
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", "Applovin_High");
        }
    };
    /**
     * Click listeners for the two video slots, passed to show together with the other listeners.
     * They differ only in the label they report.
     */
    private AppLovinAdClickListener pAppLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            Log.i(TAG, "AppLovin onVideoAdClicked ");
            UMMobclickController.event("Applovin_VideoAd_onAdLeftApplication", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked", adName);
        }
    };
    private AppLovinAdClickListener pAppLovin2AdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            Log.i(TAG, "AppLovin2 onVideoAdClicked ");
            UMMobclickController.event("Applovin_VideoAd_onAdLeftApplication", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked", "Applovin_High");
        }
    };
    /**
     * Reward listener for the primary video. Only a verified reward sends an event to the C++
     * side; quota, rejection, validation-failure and decline outcomes are only logged and recorded
     * in analytics.
     */
    private AppLovinAdRewardListener pAppLovinAdRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd ad, Map map) {
            Log.i(TAG, "AppLovin onVideoCompleted ");
            UMMobclickController.event("Applovin_VideoAd_onVideoCompleted", null);
            // Sent with no ad name, so both video slots raise the same completion event.
            Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
        }

        @Override
        public void userOverQuota(AppLovinAd ad, Map map) {
            UMMobclickController.event("Applovin_VideoAd_onVideouserOverQuota", null);
            Log.i(TAG, "AppLovin userOverQuota ");
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map map) {
            Log.i(TAG, "AppLovin userRewardRejected ");
            UMMobclickController.event("Applovin_VideoAd_onVideouserRewardRejected", null);
        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int errorCode) {
            Log.i(TAG, "AppLovin validationRequestFailed " + String.valueOf(errorCode));
            UMMobclickController.event("Applovin_VideoAd_onVidevalidationRequestFailed", null);
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd ad) {
            UMMobclickController.event("Applovin_VideoAd_onVideuserDeclinedToViewAd", null);
            Log.i(TAG, "AppLovin userDeclinedToViewAd ");
        }
    };
    /**
     * Second-slot reward listener. Its callbacks mirror the primary listener's but log with the
     * "AppLovin2" tag.
     */
    private AppLovinAdRewardListener pAppLovin2AdRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd ad, Map map) {
            Log.i(TAG, "AppLovin2 onVideoCompleted ");
            UMMobclickController.event("Applovin_VideoAd_onVideoCompleted", null);
            Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
        }

        @Override
        public void userOverQuota(AppLovinAd ad, Map map) {
            UMMobclickController.event("Applovin_VideoAd_onVideouserOverQuota", null);
            Log.i(TAG, "AppLovin2 userOverQuota ");
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map map) {
            Log.i(TAG, "AppLovin2 userRewardRejected ");
            UMMobclickController.event("Applovin_VideoAd_onVideouserRewardRejected", null);
        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int errorCode) {
            Log.i(TAG, "AppLovin2 validationRequestFailed " + String.valueOf(errorCode));
            UMMobclickController.event("Applovin_VideoAd_onVidevalidationRequestFailed", null);
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd ad) {
            UMMobclickController.event("Applovin_VideoAd_onVideuserDeclinedToViewAd", null);
            Log.i(TAG, "AppLovin2 userDeclinedToViewAd ");
        }
    };
    /**
     * Playback listeners for both video slots. They only log and record analytics; percentViewed
     * and fullyWatched are not used.
     */
    private AppLovinAdVideoPlaybackListener pAppLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            UMMobclickController.event("Applovin_VideoAd_onVideuservideoPlaybackBegan", null);
            Log.i(TAG, "AppLovin videoPlaybackBegan ");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            Log.i(TAG, "AppLovin videoPlaybackEnded ");
            UMMobclickController.event("Applovin_VideoAd_onVideuservideoPlaybackEnded", null);
        }
    };
    private AppLovinAdVideoPlaybackListener pAppLovin2AdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd ad) {
            UMMobclickController.event("Applovin_VideoAd_onVideuservideoPlaybackBegan", null);
            Log.i(TAG, "AppLovin2 videoPlaybackBegan ");
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            Log.i(TAG, "AppLovin2 videoPlaybackEnded ");
            UMMobclickController.event("Applovin_VideoAd_onVideuservideoPlaybackEnded", null);
        }
    };

    /**
     * Display listener for the primary banner. A displayed banner is also treated as ready,
     * alongside the load listener.
     */
    private AppLovinAdDisplayListener appLovinBannerDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            UMMobclickController.event("AppLovinBanner_onDisplay", null);
            Log.i(TAG, "ApplovinBanner Displayed: ");
            applovinBannerHasReady = true;
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            UMMobclickController.event("Applovin_BannerAd_OnAdClosed", null);
        }
    };
    private AppLovinAdDisplayListener appLovin2BannerDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            UMMobclickController.event("AppLovinBanner_onDisplay", null);
            Log.i(TAG, "ApplovinBanner Displayed: ");
            applovinBanner2HasReady = true;

            // Shows banner2 right away when a banner is wanted (BannerAd.isShow), none has been
            // shown yet, and Protocol.isAllowAd() permits it. showBanner2 sets isBannerhasShow, so
            // a later display event does not pass this check again.
            if (true == BannerAd.isShow && true != BannerAd.isBannerhasShow && Protocol.isAllowAd()) {
                showBanner2();
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            UMMobclickController.event("Applovin_BannerAd_OnAdClosed", null);
        }
    };
    /**
     * 加载banner
     */
    private AppLovinAdLoadListener sAppLovinBannerLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // Primary banner load listener. It reports success to BaseAd and the C++ side and
            // marks the banner ready.
            onBannerLoadSuccess(adName);
            Log.i(TAG, "AppLovin BannerAd received ");
            UMMobclickController.event("Applovin_BannerAd_OnAdReceived", "_requestTime_" + bannerRequestTime);
            applovinBannerHasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onBannerAdReceive", adName);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            onBannerLoadFail(adName);
            UMMobclickController.event("Applovin_BannerAd_OnAdFailedToLoad", String.valueOf(errorCode) + "_requestTime_" + bannerRequestTime);
            // Same retry cap as fullscreen: a failure reloads and bumps BANNER_LOADINGFAIL_NUM
            // while the count is at most AD_LOADING_TRYCOUNT. The BaseAd fail hook and the
            // analytics event still run on every failure, before this check.
            if (BANNER_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                Log.e("测试", "banenr appLovin 超过最大失败次数了");
            } else {
                Log.e(TAG, "FailloadAppLovinBanner: " + errorCode);
                Cocos2dxHelper.sendCustomEventToCpp("onBannerAdLoadFail", adName, errorCode);
                loadBanner();
                BANNER_LOADINGFAIL_NUM++;
            }
        }
    };

    /**
     * Second banner load listener. It reports only to analytics and the C++ side under
     * "Applovin_High".
     */
    private AppLovinAdLoadListener sAppLovin2BannerLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Log.i(TAG, "AppLovin2 BannerAd received ");
            UMMobclickController.event("Applovin_BannerAd_OnAdReceived", null);
            applovinBanner2HasReady = true;
            Cocos2dxHelper.sendCustomEventToCpp("onBannerAdReceive", "Applovin_High");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            // Uses its own counter, BANNER2_LOADINGFAIL_NUM, so banner2 failures do not use up the
            // primary banner's retries. Once past the cap, nothing is reported to analytics or the
            // C++ side.
            if (BANNER2_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT) {
                Log.e("测试", "banen2 appLovin 超过最大失败次数了");
            } else {
                Log.e(TAG, "FailloadAppLovinBanner2: " + errorCode);
                Cocos2dxHelper.sendCustomEventToCpp("onBannerAdLoadFail", "Applovin_High", errorCode);
                UMMobclickController.event("Applovin_BannerAd_OnAdFailedToLoad", String.valueOf(errorCode));
                loadBanner2();
                BANNER2_LOADINGFAIL_NUM++;
            }
        }
    };

    private AppLovinMyAd() {
    }

    /**
     * Returns the instance held by SingletonHolder. It is created the first time this method runs.
     */
    public static AppLovinMyAd getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public String getAdName() {
        return adName;
    }

    @Override
    public void initFullscreen(final Activity sActivity) {
        // Protocol.isOpen gates this whole method. When it returns false, no dialog is created and
        // later loads find sAppLovinAd null and do nothing.
        boolean enableapplovin = Protocol.isOpen("enable_applovin_fullscreen_ad", "enable_applovin_fullscreen_ad");
        Log.i(TAG, "enable_applovin_fullscreen_ad : " + enableapplovin);
        if (enableapplovin) {
            // Needs an app key, and the null check makes repeated calls keep the first dialog.
            if (!TextUtils.isEmpty(Protocol.sApplovinAppKey) && sAppLovinAd == null) {
                Log.i(TAG, "startAppLovin");
                // Uses Protocol.sActivity for the SDK and the dialog; the sActivity parameter is
                // not read in this method.
                AppLovinSdk sdk = AppLovinSdk.getInstance(Protocol.sActivity.getApplicationContext());
                if (!TextUtils.isEmpty(Protocol.sAppLovin_fullscreen2_zoneid)) {
                    // Init events are sent only for the zones that are configured, so the C++ side
                    // hears about a slot only if it can be requested.
                    Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", "Applovin_High");
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", "Applovin_High");
                }
                sAppLovinAd = AppLovinInterstitialAd.create(sdk, Protocol.sActivity);
                sAppLovinAd.setAdDisplayListener(appLovinDisplayListener);
                if (!TextUtils.isEmpty(Protocol.sAppLovin_fullscreen_zoneid)) {
                    Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", adName);
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", adName);
                }
            }
        }
    }

    @Override
    public void initVideo(final Activity sActivity) {
        // Creates one incentivized interstitial per configured video zone. A slot whose zone ID is
        // empty stays null, and its isVideoCanShow method then returns false.
        boolean enableapplovin = Protocol.isOpen("enable_Applovin_video_ad", "enable_Applovin_video_ad");
        Log.i(TAG, "enable_Applovin_video_ad : " + enableapplovin);
        if (enableapplovin) {
            Log.d(TAG, "Applovin_video_start");
            if (!TextUtils.isEmpty(Protocol.sApplovinAppKey)) {
                Log.d(TAG, "Applovin video zoneid " + Protocol.sAppLovin_video_zoneid);
                Log.d(TAG, "Applovin video2 zoneid " + Protocol.sAppLovin_video2_zoneid);
                if (!TextUtils.isEmpty(Protocol.sAppLovin_video_zoneid)) {
                    // Unlike the fullscreen path, the SDK instance here comes from the sActivity
                    // parameter's application context.
                    sApplovinVideoAd = AppLovinIncentivizedInterstitial.create(Protocol.sAppLovin_video_zoneid, AppLovinSdk.getInstance(sActivity.getApplicationContext()));
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", adName);
                }
                if (!TextUtils.isEmpty(Protocol.sAppLovin_video2_zoneid)) {
                    sApplovinVideo2Ad = AppLovinIncentivizedInterstitial.create(Protocol.sAppLovin_video2_zoneid, AppLovinSdk.getInstance(sActivity.getApplicationContext()));
                    Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", "Applovin_High");
                }
            }
        } else {
            Log.e(TAG, "not start ApplovinVideo");
        }
    }

    @Override
    public void initBanner(Activity sActivity) {
        // Builds the two banner views independently. Each needs the app key and its own zone ID,
        // and is created only if its field is still null.
        boolean enableapplovin = Protocol.isOpen("enable_applovin_banner_ad", "enable_applovin_banner_ad");
        if (enableapplovin) {
            if (!TextUtils.isEmpty(Protocol.sApplovinAppKey) && sApplovinBanner == null) {
                Log.e("测试", " banner zoneid " + Protocol.sAppLovin_banner_zoneid);
                if (!TextUtils.isEmpty(Protocol.sAppLovin_banner_zoneid)) {
                    // Created with the application context and attached to a layout later through
                    // addBannerView or setBannerSetPosition. Loading starts only when loadBanner
                    // is called.
                    sApplovinBanner = new AppLovinAdView(AppLovinAdSize.BANNER, Protocol.sAppLovin_banner_zoneid, Protocol.sActivity.getApplicationContext());
                    sApplovinBanner.setAdDisplayListener(appLovinBannerDisplayListener);
                    sApplovinBanner.setAdLoadListener(sAppLovinBannerLoadListener);
                    Cocos2dxHelper.sendCustomEventToCpp("onBannerAdInitStart", adName);
                    Log.i(TAG, "startAppLovinBanner");
                } else {
                    Log.i(TAG, "startAppLovinBanner");
                }
            }

            // The second banner is handled the same way as the first, with its own listeners.
            // Either banner can exist without the other.
            if (!TextUtils.isEmpty(Protocol.sApplovinAppKey) && sApplovin2Banner == null) {
                Log.e("测试", " banner2 zoneid " + Protocol.sAppLovin_banner2_zoneid);
                if (!TextUtils.isEmpty(Protocol.sAppLovin_banner2_zoneid)) {
                    sApplovin2Banner = new AppLovinAdView(AppLovinAdSize.BANNER, Protocol.sAppLovin_banner2_zoneid, Protocol.sActivity.getApplicationContext());
                    sApplovin2Banner.setAdDisplayListener(appLovin2BannerDisplayListener);
                    sApplovin2Banner.setAdLoadListener(sAppLovin2BannerLoadListener);
                    Cocos2dxHelper.sendCustomEventToCpp("onBannerAdInitStart", "Applovin_High");
                    Log.i(TAG, "startAppLovinBanner");
                } else {
                    Log.i(TAG, "startAppLovinBanner");
                }
            }
        }
    }

    @Override
    public void addBannerView(RelativeLayout LayoutTop, RelativeLayout.LayoutParams params) {
        // Silently does nothing when the layout, the banner or the params are missing, for example
        // when initBanner was skipped.
        if (LayoutTop != null && sApplovinBanner != null && params != null) {
            LayoutTop.addView(sApplovinBanner, params);
        }
    }

    public void addBannerView2(RelativeLayout LayoutTop, RelativeLayout.LayoutParams params) {
        if (LayoutTop != null && sApplovin2Banner != null && params != null) {
            LayoutTop.addView(sApplovin2Banner, params);
        }
    }

    @Override
    public boolean isBannerShow() {
        // Ready means the view exists and its flag was set by a received or displayed ad.
        // loadBanner clears the flag again.
        if (null == sApplovinBanner) {
            return false;
        }
        return applovinBannerHasReady;
    }

    public boolean isBannerShow2() {
        if (null == sApplovin2Banner) {
            return false;
        }
        return applovinBanner2HasReady;
    }

    @Override
    public boolean isFullscreenCanShow() {
        // Both fullscreen checks need the shared dialog plus the ready flag for their own zone.
        if (null == sAppLovinAd) {
            return false;
        }
        return sAppLovinFullscreenHasReady;
    }

    public boolean isFullscreenCanShow2() {
        if (null == sAppLovinAd) {
            return false;
        }
        return sAppLovinFullscreen2HasReady;
    }

    @Override
    public boolean isVideoCanShow() {
        // True only when the primary video object exists and the ready flag is set. The flag is
        // cleared at load start and at show.
        if (null == sApplovinVideoAd) {
            return false;
        }
        if (true == sAppLovinVideoHasReady) {
            return true;
        }
        return false;
    }

    public boolean isVideoCanShow2() {
        if (null == sApplovinVideo2Ad) {
            return false;
        }
        if (true == sAppLovinVideo2HasReady) {
            return true;
        }
        return false;
    }

    @Override
    public void loadFullscreen() {
        super.loadFullscreen();
        // The request runs inside a Runnable handed to Protocol.runOnUIThread together with
        // FULLSCREEN_LOAD_INTERVAL_TIME, so the SDK call does not happen synchronously here.
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadAppLovin check");
                try {
                    // Both flags are cleared before either zone is requested, so an ad already
                    // held for the other zone is also reported as not ready.
                    sAppLovinFullscreenHasReady = false;
                    sAppLovinFullscreen2HasReady = false;
                    if (sAppLovinAd != null) {
                        // Only one zone is requested per call. If the chosen zone's ID is empty,
                        // nothing is requested and no listener callback follows.
                        if (isFirstAppLovin) {
                            if (!TextUtils.isEmpty(Protocol.sAppLovin_fullscreen_zoneid)) {
                                AppLovinSdk.getInstance(Protocol.sActivity).getAdService().loadNextAdForZoneId(Protocol.sAppLovin_fullscreen_zoneid, sAppLovinLoadListener);
                                onFullscreenLoadStart(adName);
                            }
                        } else {
                            if (!TextUtils.isEmpty(Protocol.sAppLovin_fullscreen2_zoneid)) {
                                AppLovinSdk.getInstance(Protocol.sActivity).getAdService().loadNextAdForZoneId(Protocol.sAppLovin_fullscreen2_zoneid, sAppLovinLoadListener);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A thrown exception is reported as a failure with code -1 under both labels,
                    // because the zone in use is not tracked here.
                    e.printStackTrace();
                    Log.e("测试", e.getMessage());
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, -1);
                    Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", "Applovin_High", -1);
                }
            }
        }, FULLSCREEN_LOAD_INTERVAL_TIME);
    }

    @Override
    public void loadVideo() {
        super.loadVideo();
        // Cleared immediately, before the queued preload runs, so isVideoCanShow returns false
        // until a new ad arrives.
        sAppLovinVideoHasReady = false;
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadApplovin start");
                Log.i(TAG, "sApplovinVideoAd :" + String.valueOf(sApplovinVideoAd));
                if (sApplovinVideoAd != null) {
                    onVideoLoadStart(adName);
                    sApplovinVideoAd.preload(pApplovinAdLoadListener);
                    // If the SDK already holds a ready ad, the flag is set right away instead of
                    // waiting for the listener's adReceived.
                    if (sApplovinVideoAd.isAdReadyToDisplay()) {
                        sAppLovinVideoHasReady = true;
                    }
                }
            }
        }, VIDEO_LOAD_INTERVAL);
    }

    public void loadVideo2() {
        // Same flow as loadVideo for the second slot, but it calls neither super.loadVideo nor
        // onVideoLoadStart.
        sAppLovinVideo2HasReady = false;
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "loadApplovin2 start");
                Log.i(TAG, "sApplovinVideo2Ad :" + String.valueOf(sApplovinVideo2Ad));
                if (sApplovinVideo2Ad != null) {
                    sApplovinVideo2Ad.preload(pApplovin2AdLoadListener);
                    if (sApplovinVideo2Ad.isAdReadyToDisplay()) {
                        sAppLovinVideo2HasReady = true;
                    }
                }
            }
        }, VIDEO_LOAD_INTERVAL);
    }

    @Override
    public void loadBanner() {
        super.loadBanner();
        // Cleared before the request, so isBannerShow stays false until the load or display
        // listener sets it again.
        applovinBannerHasReady = false;
        if (sApplovinBanner != null) {
            onBannerLoadStart(adName);
            sApplovinBanner.loadNextAd();
            Log.i(TAG, "loadAppLovinBanner: ");
        }
    }

    public void loadBanner2() {
        super.loadBanner();
        applovinBanner2HasReady = false;
        if (sApplovin2Banner != null) {
            sApplovin2Banner.loadNextAd();
            Log.i(TAG, "loadAppLovinBanner2: ");
        }
    }

    @Override
    public void showFullscreen() {
        // Cleared before showing, so the same ad does not report ready twice. The click listener
        // is attached again on every show.
        sAppLovinFullscreenHasReady = false;
        if (sAppLovinAd != null) {
            sAppLovinAd.setAdClickListener(sAppLovinAdClickListener);
            // Renders the stored applovinAd, the last ad received for either zone.
            sAppLovinAd.showAndRender(applovinAd);
        }
    }

    public void showFullscreen2() {
        sAppLovinFullscreen2HasReady = false;
        if (sAppLovinAd != null) {
            sAppLovinAd.setAdClickListener(sAppLovinAdClickListener);
            sAppLovinAd.showAndRender(applovinAd);
        }
    }

    @Override
    public void showVideo() {
        // The video object is dereferenced without a null check, so this must only follow a true
        // isVideoCanShow().
        sAppLovinVideoHasReady = false;
        sApplovinVideoAd.show(Protocol.sActivity, pAppLovinAdRewardListener, pAppLovinAdVideoPlaybackListener, pAppLovinAdDisplayListener,
                pAppLovinAdClickListener);
    }

    public void showVideo2() {

        sAppLovinVideo2HasReady = false;
        sApplovinVideo2Ad.show(Protocol.sActivity, pAppLovin2AdRewardListener, pAppLovin2AdVideoPlaybackListener, pAppLovin2AdDisplayListener,
                pAppLovin2AdClickListener);
    }

    @Override
    public void showBanner() {
        // Marks a banner as shown for the shared BannerAd state, which the banner2 display
        // listener checks before showing itself.
        BannerAd.isBannerhasShow = true;
        if (sApplovinBanner != null) {
            sApplovinBanner.setVisibility(View.VISIBLE);
        }
    }

    public void showBanner2() {
        BannerAd.isBannerhasShow = true;
        if (sApplovin2Banner != null) {
            sApplovin2Banner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBanner() {
        // GONE hides the view and removes it from layout. The hide event is sent only when a
        // banner view exists, and any exception is logged.
        try {
            if (sApplovinBanner != null) {
                sApplovinBanner.setVisibility(View.GONE);
                Cocos2dxHelper.sendCustomEventToCpp("onBannerAdHide", adName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("测试", e.getMessage());
        }
    }


    @Override
    public void setBannerSetPosition(RelativeLayout myRelativeLayout, RelativeLayout.LayoutParams lp) {
        if (sApplovinBanner != null) {
            if (myRelativeLayout != null && lp != null) {
                // The view is removed before being added again because Android's addView throws if
                // the view already has a parent. Calling removeView for a view that is not a child
                // does nothing.
                myRelativeLayout.removeView(sApplovinBanner);
                myRelativeLayout.addView(sApplovinBanner, lp);
            }
        }
    }

    public void setBannerSetPosition2(RelativeLayout myRelativeLayout, RelativeLayout.LayoutParams lp) {
        if (sApplovin2Banner != null) {
            if (myRelativeLayout != null && lp != null) {
                myRelativeLayout.removeView(sApplovin2Banner);
                myRelativeLayout.addView(sApplovin2Banner, lp);
            }
        }
    }

    @Override
    public Object getBannerView() {
        // Returns the raw AppLovinAdView, or null before initBanner has created it.
        return sApplovinBanner;
    }

    public Object getBannerView2() {
        return sApplovin2Banner;
    }

    public void hideBanner2() {
        try {
            if (sApplovin2Banner != null) {
                sApplovin2Banner.setVisibility(View.GONE);
                Cocos2dxHelper.sendCustomEventToCpp("onBannerAdHide", "Applovin_High");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("测试", e.getMessage());
        }
    }

    /**
     * The lifecycle callbacks do no work for these SDK objects. Only onDestroy acts, by dropping
     * references.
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
        // Drops the fullscreen and video objects, so their can-show checks return false and later
        // loads do nothing until init runs again. The banner views are left in place.
        if (null != sAppLovinAd) {
            sAppLovinAd = null;
        }
        if (null != sApplovinVideoAd) {
            sApplovinVideoAd = null;
        }
        if (null != sApplovinVideo2Ad) {
            sApplovinVideo2Ad = null;
        }
    }

    /**
     * 懒汉单例
     */
    private static class SingletonHolder {
        /**
         * Holder idiom: the JVM creates the instance when SingletonHolder is first touched, inside
         * getInstance(), and class initialisation makes that creation thread-safe.
         */
        private static final AppLovinMyAd instance = new AppLovinMyAd();
    }
}
