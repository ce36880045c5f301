package com.seltenix.advertisement.model;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.FullscreenAd;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;

import java.text.DecimalFormat;

/**
 * Base for ad network adapters. It holds shared load flags, retry limits and delays, and default
 * load steps that subclasses extend by calling super.
 */
public abstract class BaseAd {

    // 设置音效的开关
    public static void setEnbleSound(boolean enable) {
        return;
    }

    boolean isWeightHas;

    /**
     * Logs under BaseAd's own private adName, so the tag is always "BaseAd".
     */
    public boolean isWeightHas() {
        Log.e(adName, isWeightHas + "");
        return isWeightHas;
    }

    public void setWeightHas(boolean weightHas) {
        isWeightHas = weightHas;
    }

    Activity myActivity;
    boolean isHasInit = false;
    boolean isHasVideoInit = false;
    boolean isHasFullscreenInit = false;
    boolean isHasBannerInit = false;

    boolean isFullScreenLoading = false;
    boolean isVideoLoading = false;

    private String TAG = "BaseAd";
    boolean isBannerHasLoad = false;
    boolean isFullscreenHasLoad = false;
    boolean isVideoHasLoad = false;

    /** 统计用的请求时间 */
    String bannerRequestTime = "";
    String fullScreenRequestTime = "";
    String videoRequestTime = "";

    String bannerRequestSuccessTime = "";
    String fullscreenRequestSuccessTime = "";
    String videoRequestSuccessTime = "";

    // 统计标签
    final String LABLENAME = "_requestTime_";

    // 广告名字
    private String adName = "BaseAd";

    long bannerSingleLoadStart = 0;
    long fullscreenSingleLoadStart = 0;
    long videoSingleLoadStart = 0;
    long bannerSumLoadStart = 0;
    long fullscreenSumLoadStart = 0;
    long videoSumLoadStart = 0;

    /**
     * Subclasses stop retrying once their fail count exceeds this value.
     */
    public int AD_LOADING_TRYCOUNT = 3;// 广告加载尝试次数
    protected int BANNER_LOADINGFAIL_NUM = 0;
    protected int FULLSCREEN_LOADINGFAIL_NUM = 0;

    /**
     * Delays in milliseconds, passed to Protocol.runOnUIThread.
     */
    long FULLSCREEN_LOAD_INTERVAL_TIME = 5000;// 重新请求全屏广告的间隔 5 s
    long BANNER_LOAD_INTERVAL_TIME = 5000;// 重新请求banner广告的间隔 5 s
    long INIT_FAIL_INTERVAL_TIME = 1000;// 初始化失败的间隔 1 s
    long VIDEO_LOAD_INTERVAL = 50000;// 重新请求视频间隔 50s

    long JUDGE_ALLOW_LOAD_INTERVAL_TIME = 5000;// 判断是否允许加载广告的间隔

    /**
     * Converts end - start from milliseconds to seconds with two decimals. For example, 1234 ms
     * gives "1.23s" and 500 ms gives ".50s", because "#.00" drops the leading zero. The separator
     * follows the default locale. If formatting throws, the result is "0" with no unit.
     */
    public String getIntervalTime(long start, long end) {
        long temp = end - start;
        double TempTime = (double) temp / 1000;
        String str = "0";
        try {
            DecimalFormat df = new DecimalFormat("#.00");
            str = df.format(TempTime) + "s";

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

        return str;
    }

    public void setAdLodingTryCount(int number) {
        this.AD_LOADING_TRYCOUNT = number;
    }

    public int getAdLodingTryCount() {
        return this.AD_LOADING_TRYCOUNT;
    }

    public int getFullScreenLoadingfailNum() {
        return this.FULLSCREEN_LOADINGFAIL_NUM;
    }

    public void setFullscreenLoadingfailNum(int loadingfailNum) {
        this.FULLSCREEN_LOADINGFAIL_NUM = loadingfailNum;
    }

    public int getBannerLoadingfailNum() {
        return this.BANNER_LOADINGFAIL_NUM;
    }

    public void setBannerLoadingfailNum(int loadingfailNum) {
        this.BANNER_LOADINGFAIL_NUM = loadingfailNum;
    }

    // 获取广告名字
    public abstract String getAdName();

    // 初始化广告
    public abstract void initFullscreen(Activity activity);

    public abstract void initVideo(Activity activity);

    public abstract void initBanner(Activity activity);

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract boolean isBannerShow();

    public abstract boolean isFullscreenCanShow();

    public abstract boolean isVideoCanShow();

    public void loadFullscreen() {
        // While ads are not allowed, this re-checks every 5 s with no limit. The call dispatches
        // to the subclass override.
        if (!Protocol.isAllowAd()) {
            Log.i(TAG, "Load, but is not AllowAd");
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    loadFullscreen();
                }
            }, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
        } else {
            Log.i(TAG, "调用父类的方法啦**1");
            Protocol.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (isFullScreenLoading) {
                        Log.i(TAG, "插屏正在加载");
                    } else {
                        Log.i(TAG, "插屏不在加载");
                    }

                }

            });
            // 标记已加载
            FullscreenAd.isAlreadyLoad = true;
        }

    }

    /**
     * Only logs the loading state. Unlike fullscreen and banner, there is no allow-ad check here.
     */
    public void loadVideo() {
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isVideoLoading) {
                    Log.i(TAG, "视频正在加载");
                } else {
                    Log.i(TAG, "视频不在加载");
                }

            }

        });
    }

    public void loadBanner() {

        // The whole check waits 5 s. When ads are not allowed, a new loadBanner is scheduled after
        // another 5 s, and that call adds its own 5 s. Checks therefore fall at 5 s, 15 s, 25 s
        // and so on.
        Protocol.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!Protocol.isAllowAd()) {
                    Protocol.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            loadBanner();
                        }
                    }, JUDGE_ALLOW_LOAD_INTERVAL_TIME);
                    Log.e(TAG, "loadBanner not isAllowAd");
                } else {
                    Log.e(TAG, "loadBanner isAllowAd");
                    // 标记已加载
                    BannerAd.isAlreadyLoad = true;
                }

            }
        }, BANNER_LOAD_INTERVAL_TIME);
    }

    public abstract void addBannerView(RelativeLayout parent, RelativeLayout.LayoutParams layoutParams);

    public abstract void showFullscreen();

    public abstract void showVideo();

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract void setBannerSetPosition(RelativeLayout parent, RelativeLayout.LayoutParams layoutParams);

    public abstract Object getBannerView();

    /**
     * These hooks do nothing by default. Subclasses override them to track load start, failure and
     * success per network.
     */
    void onBannerLoadStart(String adName) {

    }

    void onFullscreenLoadStart(String adName) {

    }

    void onVideoLoadStart(String adName) {

    }

    void onBannerLoadFail(String adName) {

    }

    void onFullscreenLoadFail(String adName) {

    }

    void onVideoLoadFail(String adName) {

    }

    void onBannerLoadSuccess(String adName) {

    }

    void onFullscreenLoadSuccess(String adName) {

    }

    void onVideoLoadSuccess(String adName) {

    }

}
