/*
 * Adapts the Vungle SDK to the BaseAd contract as a lazily created singleton that serves one
 * rewarded-video placement and one fullscreen placement, each found by a key in ApplicationInfo.
 * initFullscreen resolves the app id, starts Vungle.init once, and on success queues loads for
 * both placements. One load callback and one play callback are shared by both placements and route
 * by comparing the placement id against each key. Each branch keeps a readiness flag, reports to
 * UMeng analytics and forwards an event to the Cocos2d-x layer, then queues the next load after a
 * show ends or a load fails. Banners and lifecycle hooks are empty.
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxHelper;

public class VungleAd extends BaseAd{

	private String TAG = VungleAd.class.getName();
	/**
	 * Filled by initFullscreen from remote config or a string resource; if both give nothing it
	 * stays empty and init is abandoned.
	 */
	public static String sVungleId = "";
	private int resId;
	private String adName = "Vungle";
	/**
	 * Set only by onAdLoad for its placement and cleared after each show end or error;
	 * isFullscreenCanShow also requires Vungle.canPlayAd.
	 */
	private boolean vungleFullscreenHasReady = false;// vungle插屏视频是否已经准备完毕，true表示准备完毕
	private boolean vungleVideoHasReady = false;// vungle激励视频是否已经准备完毕，true表示准备完毕
	/**
	 * True from just before Vungle.init until onSuccess or onError, so repeated init requests from
	 * initVideo and initBanner return early instead of starting a second init.
	 */
	private boolean isIniting = false;

	//get单例模式
	private static class SingletonHolder {
		/**
		 * Holder idiom: the instance is built when getInstance first touches this class, and JVM
		 * class initialisation makes that creation happen once.
		 */
		private static final VungleAd instance = new VungleAd();
	}


	private VungleAd(){

	}
	

	public static VungleAd getInstance() {
		return SingletonHolder.instance;
	}

	@Override
	public String getAdName() {
		return adName;
	}

	/**
	 * vungle加载回调（激励视频和插屏）
	 */
	private final LoadAdCallback vungleLoadAdCallback = new LoadAdCallback() {
		// The two placement checks are separate ifs, and an id that matches neither key is only
		// logged.
		@Override
		public void onAdLoad(String placementReferenceId) {
			Log.i(TAG, "placementReferenceId onLoad " + placementReferenceId);
			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_placementID_id"))) {
				onVideoLoadSuccess(adName);

				UMMobclickController.event("A_Vungle_VideoAd_onAdLoaded", "_requestTime_" + videoRequestTime);

				Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive", adName);
				vungleVideoHasReady = true;
			}

			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"))) {
				onFullscreenLoadSuccess(adName);

				UMMobclickController.event("A_Vungle_FullScreenAd_OnAdReceived", "_requestTime_" + fullScreenRequestTime);

				Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive", adName);
				vungleFullscreenHasReady = true;
				Protocol.isFullscreenHasReady = true;
			}

		}

		// A video load failure is retried through loadVideo without any cap, whereas the
		// fullscreen branch counts its failures.
		@Override
		public void onError(String placementReferenceId, Throwable throwable) {
			// throwable is the error which caused the ad not to load
			Log.i(TAG, "placementReferenceId onError " + placementReferenceId);
			Log.i(TAG, "placementReferenceId onError " + throwable.getMessage());

			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_placementID_id"))) {
				onVideoLoadFail(adName);

				UMMobclickController.event("A_Vungle_VideoAd_onAdLoadFail", throwable.getMessage() + "_requestTime_" + videoRequestTime);

				Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", adName, 0);
				vungleVideoHasReady = false;
				loadVideo();
			}

			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"))) {
				onFullscreenLoadFail(adName);

				UMMobclickController.event("A_Vungle_FullScreenAd_onAdLoadError", throwable.getMessage() + "_requestTime_" + fullScreenRequestTime);

				// Worked example: with a limit of 3 and the counter starting at 0, failures one to
				// four each retry and raise the counter to 4, and the fifth failure returns here.
				// That early return also skips the Cpp event, the flag reset and the error-code-9
				// check below.
				if(FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT){
					Log.e("测试", "fullscreen vungle 超过最大失败次数了");
					return;
				}

				Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, 0);
				vungleFullscreenHasReady = false;
				loadFullscreen();
				// Incremented after loadFullscreen, which is harmless because that method only
				// posts a delayed request.
				FULLSCREEN_LOADINGFAIL_NUM ++;
			}

			// A throwable that is not a VungleException makes the cast throw; the catch turns that
			// into a log line. initFullscreen is a no-op while an init is pending or Vungle still
			// reports itself initialized.
			try {
				VungleException ve = (VungleException) throwable;
				if (ve.getExceptionCode() == 9) {
					// error code 9: re-initialise the SDK. isHasInit is cleared first, or the
					// earlier success would keep initFullscreen from starting Vungle again.
					isHasInit = false;
					initFullscreen(myActivity);
				}
			} catch (ClassCastException ex) {
				Log.d(TAG, ex.getMessage());
			}

		}
	};

	/**
	 * vungle播放回调（激励视频和插屏）
	 */
	private final PlayAdCallback vunglePlayAdCallback = new PlayAdCallback() {
		// Start only reports the show; the readiness flags stay set until onAdEnd or onError
		// clears them.
		@Override
		public void onAdStart(String placementReferenceId) {
			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_placementID_id"))) {
				Log.e(TAG, "onAdStart");

				UMMobclickController.event("A_Vungle_VideoAd_onAdOpened", null);

				Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", adName);
			}

			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"))) {
				Log.e(TAG, "onFullscreenAdStart");

				UMMobclickController.event("A_Vungle_FullScreenAd_adDisplayed", null);

				Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", adName);
			}
		}

		@Override
		public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
			// For the video, onVideoCompleted reaches the Cpp side only when completed is true and
			// always before onVideoAdHidden, which is sent on every close.
			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_placementID_id"))) {

				UMMobclickController.event("A_Vungle_VideoAd_onAdClosed", null);

				if (completed) {
					Log.e(TAG, "completed");

					UMMobclickController.event("A_Vungle_VideoAd_onVideoCompleted", null);

					Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");
				} else {
					// video was not completed
					UMMobclickController.event("Vungle_VideoAd_onVideoPlayUnknown", null);

				}

				if (isCTAClicked) {
					Log.e(TAG, "isCTAClicked");

					UMMobclickController.event("A_Vungle_VideoAd_onVideoClicked", null);

					Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked", adName);
				}

				Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", adName);

				vungleVideoHasReady = false;
				loadVideo();
			}

			// Unlike the video click event, the fullscreen click event to Cpp carries no ad name.
			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"))) {

				if (isCTAClicked) {
					Log.e(TAG, "isFullscreenCTAClicked");

					UMMobclickController.event("A_Vungle_FullScreenAd_onAdClicked", null);

					Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClicked");
				}

				UMMobclickController.event("A_Vungle_FullScreenAd_onClosed", null);

				Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", adName);

				vungleFullscreenHasReady = false;
				loadFullscreen();
			}
		}

		// Play-time failures are reported to Cpp with code -1, while load-time failures use 0.
		// This fullscreen retry does not count against FULLSCREEN_LOADINGFAIL_NUM.
		@Override
		public void onError(String placementReferenceId, Throwable throwable) {
			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_placementID_id"))) {
				Log.e(TAG, "onError");

				UMMobclickController.event("A_Vungle_VideoAd_onAdUnavailable", throwable.getMessage());

				Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", adName, -1);
				vungleVideoHasReady = false;
				loadVideo();
			}

			if (placementReferenceId.equals(ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"))) {
				Log.e(TAG, "onFullscreenError");

				Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, -1);

				UMMobclickController.event("A_Vungle_FullScreenAd_onAdUnavailable", throwable.getMessage());

				vungleFullscreenHasReady = false;
				loadFullscreen();
			}

			try {
				VungleException ve = (VungleException) throwable;
				if (ve.getExceptionCode() == 9) {
					// error code 9: re-initialise the SDK. isHasInit is cleared first, or the
					// earlier success would keep initFullscreen from starting Vungle again.
					isHasInit = false;
					initFullscreen(myActivity);
				}
			} catch (ClassCastException ex) {
				Log.d(TAG, ex.getMessage());
			}

		}
	};


	@Override
	public void initFullscreen(final Activity sActivity){
		// Stored before the isIniting check, so retries and the error-code-9 re-init use the
		// latest activity.
		myActivity = sActivity;

		if(isIniting){
			return;
		}

		//获取vungle初始化id
		sVungleId = UMMobclickController.getConfigParams("Vungle_app_id");
		if(true == TextUtils.isEmpty(sVungleId)){
			resId = myActivity.getResources().getIdentifier("Vungle_app_id", "string", myActivity.getPackageName());
			if (resId > 0)
				sVungleId = myActivity.getResources().getString(resId);
		}
		// Returns before isIniting is set, so a later call can still try again once an id becomes
		// available.
		if(TextUtils.isEmpty(sVungleId)){
			return;
		}
		Log.e(TAG, "初始化++"+sActivity + "++ sVungleId:"+sVungleId);


		//enableVungle表示vungle是否开启
		boolean enableVungle = Protocol.isOpen("Vungle_app_id", "Vungle_app_id");
		Log.i(TAG, "enableVungle : " + enableVungle);
		// isHasInit is set only in onSuccess and cleared in onError or on an error code 9, so a
		// finished init is not repeated even when Vungle.isInitialized is not yet true.
		if (enableVungle && !Vungle.isInitialized() && !isHasInit) {
			// Set before Vungle.init, since the SDK answers through a callback and another
			// initFullscreen call could arrive meanwhile.
			isIniting = true;

			try {
				UMMobclickController.event("A_Vungle_SdkInit_Start", null);

				Vungle.init(sVungleId, sActivity.getApplicationContext(), new InitCallback() {
					@Override
					public void onSuccess(){
						// The Cpp init events and isHasInit come before the loads, but the loads
						// themselves check Vungle.isInitialized when their delayed runnables run.
						isIniting = false;

						UMMobclickController.event("A_Vugnle_SdkInit_Success", null);

						Log.e(TAG, "初始化成功");
						Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart", adName);
						Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart", adName);
						Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart", adName);
						isHasInit = true;

						loadVideo();
						loadBanner();
						loadFullscreen();
					}

					@Override
					public void onError(Throwable throwable){
						isIniting = false;
						isHasInit = false;

						// The cast assumes the SDK reports init errors as VungleException, so the
						// code can be logged.
						VungleException ve = (VungleException) throwable;
						Log.e(TAG, "初始化失败 " + throwable.getMessage() + " code " + ve.getExceptionCode());

						UMMobclickController.event("A_Vungle_SdkInit_Fail", " code "+ve.getExceptionCode());

						// Retries after INIT_FAIL_INTERVAL_TIME with the same activity, and keeps
						// retrying for as long as init keeps failing.
						Protocol.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								initFullscreen(sActivity);
							}
						},INIT_FAIL_INTERVAL_TIME);

					}

					@Override
					public void onAutoCacheAdAvailable(String placementId){
						UMMobclickController.event("A_Vungle_SdkInit_AutoCache", null);

						Log.e(TAG, "自动缓存成功 ***");
						if (placementId.equals (ApplicationInfo.getInfoByKey("Vungle_placementID_id"))) {
							Log.e(TAG, "视频缓存成功");
						}

						if (placementId.equals (ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"))) {
							Log.e(TAG, "插屏缓存成功");
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initVideo(Activity sActivity) {
		// Video and banner share the one SDK init, and isIniting and isHasInit turn repeat calls
		// into no-ops.
		initFullscreen(sActivity);
	}

	@Override
	public void initBanner(Activity sActivity) {
		initFullscreen(sActivity);
	}

	/**
	 * Banners are not served by this adapter: adding, positioning, loading and hiding do nothing,
	 * isBannerShow is false and getBannerView returns null.
	 */
	@Override
	public void addBannerView(RelativeLayout bannerLayout, RelativeLayout.LayoutParams layoutParams){

	}

	@Override
	public boolean isBannerShow(){
		return false;
	}

	@Override
	public boolean isFullscreenCanShow(){
		boolean isFullscreenCanShow = false;
		// Requires both the SDK cache and the flag set in onAdLoad. A cached ad whose load
		// callback has not fired yet still counts as not showable.
		if (Vungle.canPlayAd(ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"))
				&& vungleFullscreenHasReady) {
			Log.i(TAG, "Vugle fullscreen");
			isFullscreenCanShow = true;
		} else {
			Log.i(TAG, "no Vugle fullscreen");
			isFullscreenCanShow = false;
		}
		return isFullscreenCanShow;
	}

	@Override
	public boolean isVideoCanShow(){
		boolean isVideoCanShow = false;
		if (Vungle.canPlayAd(ApplicationInfo.getInfoByKey("Vungle_placementID_id")) && vungleVideoHasReady) {

			Log.i(TAG, "Vungle isVideoCanShow");
			isVideoCanShow = true;

		} else {
			Log.i(TAG, "no Vungle video");
			isVideoCanShow = false;
		}
		return isVideoCanShow;
	}

	@Override
	public void loadBanner(){

	}

	@Override
	public void loadFullscreen() {
		// The base method runs first; the SDK request is posted to the UI thread after
		// FULLSCREEN_LOAD_INTERVAL_TIME.
		super.loadFullscreen();

		Log.i(TAG, "loadVungleFullscreen wait");
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "loadVungleFullscreen start");
				// Evaluated when the runnable runs, not when it is posted. The load is skipped if
				// the SDK is not initialised, since onSuccess loads later, or if an ad is already
				// cached and flagged ready, so the many callers do not pile up duplicate requests.
				if (Vungle.isInitialized() && (!Vungle.canPlayAd(ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id")) || !vungleFullscreenHasReady)) {
					Log.i(TAG, "ApplicationInfo.getInfoByKey(\"Vungle_fullscreen_placementID_id\") "+ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"));
					onFullscreenLoadStart(adName);

					Vungle.loadAd(ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"), vungleLoadAdCallback);
				}
			}
		}, FULLSCREEN_LOAD_INTERVAL_TIME);
	}

	@Override
	public void loadVideo() {
		super.loadVideo();

		Log.i(TAG, "loadVideo");
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Same guard as the fullscreen load, with VIDEO_LOAD_INTERVAL as the delay.
				if (Vungle.isInitialized() && (!Vungle.canPlayAd(ApplicationInfo.getInfoByKey("Vungle_placementID_id")) || !vungleVideoHasReady)) {

					onVideoLoadStart(adName);

					Log.i(TAG, "loadVungle start");
					Log.i(TAG, "ApplicationInfo.getInfoByKey(\"Vungle_placementID_id\") "+ApplicationInfo.getInfoByKey("Vungle_placementID_id"));
					Vungle.loadAd(ApplicationInfo.getInfoByKey("Vungle_placementID_id"), vungleLoadAdCallback);


				}
			}
		}, VIDEO_LOAD_INTERVAL);
	}

	@Override
	public void showFullscreen() {
		//插屏视频
		if (isFullscreenCanShow()) {
			// The shared play callback then drives the close, click and error events and the
			// follow-up load.
			Vungle.playAd(ApplicationInfo.getInfoByKey("Vungle_fullscreen_placementID_id"), null, vunglePlayAdCallback);
		} else {
			Log.e(adName, "插屏不可播放");
		}
	}

	@Override
	public void showVideo() {
		//激励视频
		if (isVideoCanShow()) {
			// A video that cannot show is only logged, and the caller gets no callback for it.
			Vungle.playAd(ApplicationInfo.getInfoByKey("Vungle_placementID_id"), null, vunglePlayAdCallback);
		} else {
			Log.e(adName, "视频不可播放");
		}
	}

	@Override
	public void showBanner() {
			// Calls the base implementation, not this class's empty loadBanner override.
			super.loadBanner();

	}

	@Override
	public void hideBanner() {

	}

	@Override
	public void setBannerSetPosition(RelativeLayout bannerLayout, RelativeLayout.LayoutParams layoutParams){

	}

	/**
	 * Lifecycle hooks do nothing; the SDK is not told about activity state here.
	 */
	@Override
	public void onStart(){

	}

	@Override
	public void onCreate(){

	}

	@Override
	public void onPause(){

	}

	@Override
	public void onStop(){

	}

	@Override
	public void onResume(){

	}

	@Override
	public void onDestroy(){

	}

	@Override
	public Object getBannerView(){
		return null;
	}

	/**
	 * Static and empty, so sound settings have no effect on Vungle ads.
	 */
	public static void setEnbleSound(boolean isEnable){

	}

}
