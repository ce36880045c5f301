/*
 * Wraps the MoPub SDK as one ad network behind BaseAd. It manages up to five banner slots, six
 * interstitial slots and six rewarded-video ad units, keyed by Protocol's MoPub key fields. Init
 * methods build the views or start the SDK, load methods request ads, and listeners record
 * readiness in per-slot flags, send analytics events through UMMobclickController and forward
 * state changes to the game through Cocos2dxHelper. The shared isHasInit flag is set only when the
 * SDK initialization started from initVideo completes, so banner and interstitial loading also
 * waits on that path. Loads are scheduled through Protocol.runOnUIThread, and failures or closes
 * schedule a new load for the same unit.
 */
package com.seltenix.advertisement.model;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.seltenix.advertisement.BannerAd;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;

import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MopubAd extends BaseAd {
	private String TAG = MopubAd.class.getName();
	String adName = "Mopub";

	/**
	 * Readiness flags for the interstitial and video paths. They are cleared at the start of each
	 * load and set either by a listener callback or when a unit already holds an ad.
	 */
	private boolean isMopubFullscreenHasReady = false;
	private boolean isMopubVideoHasReady = false; 

	/**
	 * Index i of bannerKeys, isBannersHasReady and moPubBannerViews describes the same banner
	 * slot, so the three arrays must keep the same length and order. A slot whose key is empty
	 * never gets a view and stays null.
	 */
	private String[] bannerKeys = new String[]{Protocol.sMopubBannerKey,Protocol.sMopubBannerKey2,Protocol.sMopubBannerKey3,Protocol.sMopubBannerKey4,Protocol.sMopubBannerKey5};
	private boolean[] isBannersHasReady = new boolean[bannerKeys.length];
	private MoPubView moPubBannerViews[] = new MoPubView[bannerKeys.length];
	/**
	 * fullscreenKeys[i] pairs with moFullscreenViews[i] in the same way. videoKeys has no view
	 * array because rewarded videos are addressed by ad unit id through the static
	 * MoPubRewardedVideos API.
	 */
	private String[] fullscreenKeys = new String[]{Protocol.sMopubFullscreenKey,Protocol.sMopubFullscreenKey2,Protocol.sMopubFullscreenKey3,Protocol.sMopubFullscreenKey4,Protocol.sMopubFullscreenKey5,Protocol.sMopubFullscreenKey6};
	private MoPubInterstitial[] moFullscreenViews = new MoPubInterstitial[fullscreenKeys.length];
	private String[] videoKeys = new String[]{Protocol.sMopubVideoKey,Protocol.sMopubVideoKey2,Protocol.sMopubVideoKey3,Protocol.sMopubVideoKey4,Protocol.sMopubVideoKey5,Protocol.sMopubVideoKey6};

	private MopubAd(){
		
	}


	/**
	 * The holder class is loaded, and the single instance built, on the first getInstance call.
	 * The private constructor keeps any other instance from being created.
	 */
	private static class SingletonHolder {
		private static final MopubAd instance = new MopubAd();
	}

	public static MopubAd getInstance() {
		return SingletonHolder.instance;
	}


	/**
	 * One listener is shared by every banner view, so callbacks can tell the slots apart only by
	 * the view's ad unit id.
	 */
	private MoPubView.BannerAdListener moPubBannerListener = new MoPubView.BannerAdListener() {
		@Override
		public void onBannerLoaded(MoPubView moPubView) {
			onBannerLoadSuccess(adName);
			Log.i(TAG,adName+" onBannerLoaded  ");
			Log.i(TAG," getAdUnitId:  "+moPubView.getAdUnitId());
			UMMobclickController.event("A_MoPub_BannerAd_OnAdReceived", "_requestTime_"+bannerRequestTime);
			Cocos2dxHelper.sendCustomEventToCpp("onBannerAdReceive",adName);
			try {
				// Every slot whose key equals the loaded view's ad unit id is marked ready. If the
				// id matches no key, no flag changes and showBanner will not reveal this view.
				for(int i = 0;i < bannerKeys.length;i++){
					if(moPubView.getAdUnitId().equals(bannerKeys[i])){
						Log.i(TAG,adName+" moPubView.getAdUnitId() i  "+i+moPubView.getAdUnitId());
						isBannersHasReady[i] = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}
	
			// Reveals banners only when the game asked for a banner and none has been shown yet.
			// Once showBanner has run, later loads just set the ready flag.
			if(true == BannerAd.isShow && true != BannerAd.isBannerhasShow){
				if(Protocol.isAllowAd()){
					showBanner();
				}
			}

		}

		@Override
		public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
			onBannerLoadFail(adName);
			UMMobclickController.event("A_Moupub_BannerAd_OnAdFailedToLoad", moPubErrorCode.getIntCode()+"_requestTime_"+bannerRequestTime);
			Log.i(TAG, adName+" onBannerFailed  ");
			// Failures past the retry limit return before the load-fail event reaches the game.
			// For example, if the counter starts at 0 and AD_LOADING_TRYCOUNT were 2, failures
			// seen at counts 0, 1 and 2 each report and reload, and the next failure returns here.
			if(BANNER_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT){
				Log.e("测试", "banenr facebook 超过最大失败次数了");
				return;
			}
			Log.e(TAG, "mopub监听  横幅广告加载失败！  错误码为："+moPubErrorCode.getIntCode());
			Log.e(TAG, "mopub监听  横幅广告加载失败！  错误信息为："+moPubErrorCode);
			Cocos2dxHelper.sendCustomEventToCpp("onBannerAdLoadFail", adName, moPubErrorCode.getIntCode());
			// The reload reschedules every banner slot that is not yet ready, not only the failed
			// view. The counter is raised after the reload is scheduled.
			if(BANNER_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT){
				Log.e("测试", "banner mopub 超过最大失败次数了");
			}else{
				loadBanner();
				BANNER_LOADINGFAIL_NUM++;
			}

		}

		@Override
		public void onBannerClicked(MoPubView moPubView) {
			Log.i(TAG, "MoPub onBannerClicked  ");
			UMMobclickController.event("A_Moupub_BannerAd_OnAdClicked",null);
		}

		@Override
		public void onBannerExpanded(MoPubView moPubView) {
			Log.i(TAG, "MoPub onBannerExpanded  ");
			UMMobclickController.event("A_Moupub_BannerAd_OnAdExpanded",null);
		}

		@Override
		public void onBannerCollapsed(MoPubView moPubView) {
			Log.i(TAG, "MoPub onBannerCollapsed  Sent when an expanded banner has collapsed back to its original size");
			UMMobclickController.event("A_Moupub_BannerAd_OnAdCollapsedd",null);
		}
	};


	/**
	 * Shared by all interstitial slots. The keywords set to each slot's key in initFullscreen are
	 * what identify the slot in these logs.
	 */
	private MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
		@Override
		public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
			onFullscreenLoadSuccess(adName);
			isMopubFullscreenHasReady = true;
			UMMobclickController.event("A_Mopub_FullScreenAd_OnAdReceived","_requestTime_"+fullScreenRequestTime);
			Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdReceive",adName);
			// Also sets the global Protocol.isFullscreenHasReady flag, which nothing in this class
			// clears.
			Protocol.isFullscreenHasReady = true;
			Log.e(TAG, "当前id :"+moPubInterstitial.getKeywords()+" 已经加载完成了");

		}

		@Override
		public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
			onFullscreenLoadFail(adName);
			Log.e(TAG, "onFullscreenError");
			Log.e(TAG, "mopub监听  插屏广告加载失败！  错误码为："+errorCode.getIntCode());
			Log.e(TAG, "mopub监听  插屏广告加载失败！  错误信息为："+errorCode);
			Log.e(TAG, "当前id :"+interstitial.getKeywords()+" 加载失败了");
			Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdLoadFail", adName, errorCode.getIntCode());
			//加载失败再次加载
			UMMobclickController.event("A_Mopub_FullScreenAd_onAdUnavailable",errorCode.name()+"_requestTime_"+fullScreenRequestTime);
			// Retries reload only the failed interstitial and are capped by the same counter
			// pattern as banners. Unlike banners, the load-fail event has already been sent even
			// when the cap is reached.
			if(FULLSCREEN_LOADINGFAIL_NUM > AD_LOADING_TRYCOUNT){
				Log.e("测试", "fullscreen mopub 超过最大失败次数了");
			}else{
				loadFullscreen(interstitial);
				FULLSCREEN_LOADINGFAIL_NUM++;
			}		
					
		}

		@Override
		public void onInterstitialShown(MoPubInterstitial interstitial) {
			Log.e(TAG, "onFullscreenAdStart");
			UMMobclickController.event("A_Mopub_FullScreenAd_adDisplayed",null);
			Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdOpen", adName);
		}

		@Override
		public void onInterstitialClicked(MoPubInterstitial interstitial) {
			Log.e(TAG, "onInterstitialClicked");
			UMMobclickController.event("A_Mopub_FullScreenAd_onAdClicked",null);	
			Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClicked");
		}

		@Override
		public void onInterstitialDismissed(MoPubInterstitial interstitial) {
			UMMobclickController.event("A_Mopub_FullScreenAd_onClosed",null);
			Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdClose", adName);
			// Dismissal clears readiness and reloads the same interstitial without touching the
			// failure counter, so each dismissal schedules a fresh request for that slot.
			isMopubFullscreenHasReady = false;
			loadFullscreen(interstitial);
		}
	};


	/**
	 * Registered with MoPubRewardedVideos only after SDK initialization finishes. It serves all
	 * video ad units, which are identified by the adUnitId argument.
	 */
	private MoPubRewardedVideoListener rewardedVideoListener = new MoPubRewardedVideoListener() {
		@Override
		public void onRewardedVideoLoadSuccess(String adUnitId) {			
			onVideoLoadSuccess(adName);
			UMMobclickController.event("A_Mopub_VideoAd_onAdLoaded","_requestTime_"+videoRequestTime);
			Log.e(TAG, "onLoad "+adUnitId);
			try {
				// Readiness and the receive event depend on the SDK confirming it holds a video
				// for this unit, not on the callback alone.
				if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
					isMopubVideoHasReady = true;
					Cocos2dxHelper.sendCustomEventToCpp("onVideoAdReceive",adName);

				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}

		}

		@Override
		public void onRewardedVideoLoadFailure(final String adUnitId, MoPubErrorCode errorCode) {
			onVideoLoadFail(adName);
			Log.e(TAG, "onError");
			UMMobclickController.event("A_Mopub_VideoAd_onAdUnavailable",errorCode.name()+"_requestTime_"+videoRequestTime);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdLoadFail", adName, errorCode.getIntCode());
			// Load failures reschedule a load for the same unit with no retry cap, so a unit that
			// keeps failing keeps being requested each time the scheduled runnable runs.
			loadVideo(adUnitId);
		}

		@Override
		public void onRewardedVideoStarted(String adUnitId) {
			Log.e(TAG, "onAdStart");	
			UMMobclickController.event("A_Mopub_VideoAd_onAdOpened",null);	
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdDisplayed", adName);
		}

		@Override
		public void onRewardedVideoPlaybackError(final String adUnitId, MoPubErrorCode errorCode) {
			Log.e(TAG, "onAdPlayEroor");
			UMMobclickController.event("A_Mopub_VideoAd_onAdShowToFail",errorCode.getIntCode()+"");
			Cocos2dxHelper.sendCustomEventToCpp("OnShowVideoFailByLowMemorry");
			Log.e(TAG, adName+" show Video fail");
			loadVideo(adUnitId);
		}

		@Override
		public void onRewardedVideoClicked(@NonNull String adUnitId) {
			Log.e(TAG, "onRewardedVideoClicked");
			UMMobclickController.event("A_Mopub_VideoAd_onVideoClicked",null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdClicked", adName);
		}
		@Override
		public void onRewardedVideoClosed(final String adUnitId) {
			UMMobclickController.event("A_Mopub_VideoAd_onAdClosed",null);
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdHidden", adName);
			// Closing a video, like a playback error, schedules a reload of that same unit. The
			// reward itself is signalled to the game only by onRewardedVideoCompleted.
			loadVideo(adUnitId);					
		}

		@Override
		public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
			Log.e(TAG, "onRewardedVideoCompleted");
			UMMobclickController.event("A_Mopub_VideoAd_onVideoCompleted",null);	
			Cocos2dxHelper.sendCustomEventToCpp("onVideoCompleted");		
		}


	};

	@Override
	public String getAdName() {
		return adName;
	}

	/**
	 * Once any slot has been built, isHasFullscreenInit is set and later calls return at the top.
	 * Interstitials are built with Protocol.sActivity; the passed activity is only stored in
	 * myActivity.
	 */
	@Override
	public void initFullscreen(Activity sActivity) {
		if(isHasFullscreenInit){
			Log.i(TAG, "fullscreen has inited");
			return;
		}
		myActivity = sActivity;
		boolean enableMopube = Protocol.isOpen("enable_mopub_fullscreen_ad","enable_mopub_fullscreen_ad");
		if(enableMopube){
			try{
				for(int i = 0;i < moFullscreenViews.length;i++){
					if(!TextUtils.isEmpty(fullscreenKeys[i])){
						// An exception from any slot ends the loop, so later slots stay null and
						// are skipped by every load and show method that null-checks.
						moFullscreenViews[i] = new MoPubInterstitial(Protocol.sActivity, fullscreenKeys[i]);
						moFullscreenViews[i].setInterstitialAdListener(interstitialAdListener);
						// The slot's key is stored as keywords so that interstitial callbacks,
						// which receive only the MoPubInterstitial, can log which unit fired.
						moFullscreenViews[i].setKeywords(fullscreenKeys[i]);
						// The init-start event fires only for the first slot built.
						if(!isHasFullscreenInit){
							Cocos2dxHelper.sendCustomEventToCpp("onFullscreenAdInitStart",adName);
							Log.i(TAG, "initFullscreen"+i);
							isHasFullscreenInit = true;
						}
					}
				}				
			}catch(Exception e){
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}

		}

	}
	/**
	 * Video init also starts the MoPub SDK, and initSdk is called only from here. Banners and
	 * interstitials therefore cannot load until this has run with a non-empty sMopubVideoKey.
	 * isHasVideoInit is set before the SDK reports back, so a second call returns even if
	 * initialization has not finished.
	 */
	@Override
	public void initVideo(Activity sActivity) {
		if(isHasVideoInit ){
			Log.i(TAG, "initVideo has inited");
			return;
		}
		myActivity = sActivity;
		boolean enableMopube = Protocol.isOpen("enable_mopub_video_ad","enable_mopub_video_ad");
		if(enableMopube && !TextUtils.isEmpty(Protocol.sMopubVideoKey)){
			isHasVideoInit = true;
			UMMobclickController.event("A_MoPub_SdkInit_Start",null);
			Cocos2dxHelper.sendCustomEventToCpp("onAdSdkInitStart",adName);				
			Cocos2dxHelper.sendCustomEventToCpp("onVideoAdInitStart",adName);
			Log.i(TAG, "initVideo");
			initSdk();
		}

	}
	/**
	 * The primary video key doubles as the ad unit passed to SdkConfiguration. Completion is
	 * handled by initVideoSdkListener, which sets isHasInit.
	 */
	private void initSdk() {
		if(!TextUtils.isEmpty(Protocol.sMopubVideoKey)){
			SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(Protocol.sMopubVideoKey).build();
			MoPub.initializeSdk(Protocol.sActivity, sdkConfiguration, initVideoSdkListener());        
		}  
	}


	/**
	 * Creates one hidden, full-width, 50dp-high MoPubView for each non-empty key that has no view
	 * yet. The views are attached to a layout later through addBannerView.
	 */
	@Override
	public void initBanner(Activity sActivity) {
		if(isHasBannerInit){
			Log.i(TAG, "banner has inited");
			return;
		}
		boolean enableMopube = Protocol.isOpen("enable_mopub_banner_ad","enable_mopub_banner_ad");
		if(enableMopube){
			for(int i = 0;i < moPubBannerViews.length;i++){
				if(!TextUtils.isEmpty(bannerKeys[i]) && moPubBannerViews[i] == null){
					moPubBannerViews[i] = new MoPubView(Protocol.sActivity);
					int height = Protocol.dp2px(Protocol.sActivity,50.0F);
					FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
					moPubBannerViews[i].setLayoutParams(layoutParams);
					moPubBannerViews[i].setAdUnitId(bannerKeys[i]);
					moPubBannerViews[i].setBannerAdListener(moPubBannerListener);
					moPubBannerViews[i].setVisibility(View.INVISIBLE);
					// BannerAd.setMobPubView is called once, when the first view is built.
					if(!isHasBannerInit){
						Cocos2dxHelper.sendCustomEventToCpp("onBannerAdInitStart",adName);
						Log.i(TAG, "startMopubBanner");
						isHasBannerInit = true;
						BannerAd.setMobPubView();
					}
				}
			}
		}	
	}

	/**
	 * Every created banner view is added to the same layout with the same params, so all slots
	 * share one position and visibility decides which ones show.
	 */
	@Override
	public void addBannerView(RelativeLayout layout, RelativeLayout.LayoutParams params) {
		for(int i = 0;i < moPubBannerViews.length;i++){
			if(null != layout && null != moPubBannerViews[i] && null != params){
				Log.i(TAG, adName+" addBannerView "+i);
				layout.addView(moPubBannerViews[i], params);
			}
		}		
	}

	/**
	 * Reports whether any slot has a view and a loaded ad, not whether a banner is currently
	 * visible.
	 */
	@Override
	public boolean isBannerShow() {
		for(int i = 0;i < moPubBannerViews.length;i++){
			if(null != moPubBannerViews[i] && isBannersHasReady[i]){				
				return true;
			}
		}
		return false;
	}

	private SdkInitializationListener initBannerSdkListener() {
		return new SdkInitializationListener() {
			@Override
			public void onInitializationFinished() {
				Log.i(TAG, "Mopub init success");
			}
		};
	} 
	private SdkInitializationListener initFullscreenSdkListener() {
		return new SdkInitializationListener() {
			@Override
			public void onInitializationFinished() {
				Log.i(TAG, "MopubFullscreen init success");

			}
		};
	}
	private SdkInitializationListener initVideoSdkListener() {
		return new SdkInitializationListener() {
			@Override
			public void onInitializationFinished() {
				Log.i(TAG, "Mopub Video init success");
				UMMobclickController.event("A_MoPub_SdkInit_Complete",null);
				MoPubRewardedVideos.setRewardedVideoListener(rewardedVideoListener);
				isHasInit = true;
			}
		};
	}

	/**
	 * Defers the load through Protocol.runOnUIThread with VIDEO_LOAD_INTERVAL. Before SDK
	 * initialization completes, the runnable calls loadVideo() again, which reschedules it, so
	 * requests poll until isHasInit is true.
	 */
	@Override
	public void loadVideo() {
		super.loadVideo();
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if(!isHasInit){
					Log.i(TAG, "loadVideo is not HasInit");
					loadVideo();
					return;
				}
				try {
					isMopubVideoHasReady = false;	
					Log.i(TAG, adName+"load video start");	
					onVideoLoadStart(adName);
					// Requests every non-empty unit that does not already hold a video, so units
					// with a cached ad are not reloaded.
					for(int i = 0;i < videoKeys.length;i++){
						if(!TextUtils.isEmpty(videoKeys[i])){
							Log.i(TAG, adName+"load sMopubVideoKey i"+videoKeys[i]);
							if(!MoPubRewardedVideos.hasRewardedVideo(videoKeys[i])){								
								MoPubRewardedVideos.loadRewardedVideo(videoKeys[i]);
							}

						}
					}
					// Loads report later through rewardedVideoListener, so this pass only catches
					// units that were already filled. It stops at the first one found.
					for(int i = 0;i < videoKeys.length;i++){
						if(!TextUtils.isEmpty(videoKeys[i])){
							if(MoPubRewardedVideos.hasRewardedVideo(videoKeys[i])){
								isMopubVideoHasReady = true;
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage());
				}

			}
		}, VIDEO_LOAD_INTERVAL);
	}

	/**
	 * Single-unit variant used by the video listener after failures and closes. It polls for
	 * initialization the same way and skips the request when adUnitId is empty.
	 */
	public void loadVideo(final String adUnitId) {
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if(!isHasInit){
					Log.i(TAG, "loadVideo unitid is not HasInit");
					loadVideo(adUnitId);
					return;
				}
				try {
					isMopubVideoHasReady = false;	
					Log.i(TAG, adName+"load unityId video start");	
					onVideoLoadStart(adName);
					if(!TextUtils.isEmpty(adUnitId)){
						MoPubRewardedVideos.loadRewardedVideo(adUnitId);
					}
					if(!TextUtils.isEmpty(adUnitId) && MoPubRewardedVideos.hasRewardedVideo(adUnitId)){
						isMopubVideoHasReady = true;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage());
				}

			}
		}, VIDEO_LOAD_INTERVAL);
	}

	/**
	 * Same polling pattern as loadVideo(), using FULLSCREEN_LOAD_INTERVAL_TIME, applied to every
	 * interstitial slot.
	 */
	@Override
	public void loadFullscreen() {
		super.loadFullscreen();
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if(!isHasInit){
					Log.i(TAG, "loadFullscreen is not HasInit");
					loadFullscreen();
					return;
				}
				isMopubFullscreenHasReady = false;
				Log.i(TAG, adName+" Fullscreen load start");	
				onFullscreenLoadStart(adName);
				for(int i = 0;i < moFullscreenViews.length;i++){				
					// Null slots (empty key or init not run) and slots already holding an ad are
					// skipped rather than reloaded.
					if(moFullscreenViews[i] != null && !moFullscreenViews[i].isReady()){
						Log.i(TAG, adName+" Fullscreen load "+i);
						moFullscreenViews[i].load();
					}else{
						Log.i(TAG, adName+" Fullscreen"+i+" is not load ");
					}
				}
				for(int i = 0;i < moFullscreenViews.length;i++){				
					if(moFullscreenViews[i] != null && moFullscreenViews[i].isReady()){
						isMopubFullscreenHasReady = true;
						return;
					}
				}
				
			}
		}, FULLSCREEN_LOAD_INTERVAL_TIME);
	}

	/**
	 * Reloads one interstitial for the listener. Unlike the no-argument version, it drops the
	 * request when the SDK is not initialized instead of rescheduling.
	 */
	public void loadFullscreen(final MoPubInterstitial moPubInterstitial) {
		super.loadFullscreen();
		Protocol.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if(!isHasInit){
					return;
				}
				isMopubFullscreenHasReady = false;
				Log.i(TAG, adName+" Fullscreen load start");	
				onFullscreenLoadStart(adName);
					if(moPubInterstitial != null && !moPubInterstitial.isReady()){
						Log.i(TAG, adName+" Fullscreen load ");
						moPubInterstitial.load();
					}else{
						Log.i(TAG, adName+" Fullscreen is not load ");
					}
					if(moPubInterstitial != null && moPubInterstitial.isReady()){
						isMopubFullscreenHasReady = true;						
					}
				
			}
		},  FULLSCREEN_LOAD_INTERVAL_TIME);
	}

	/**
	 * Shows at most one video, from the first unit in videoKeys order that the SDK reports as
	 * filled. With no filled unit, or before init, nothing happens and no event is sent.
	 */
	@Override
	public void showVideo() {
		try {
			Log.i(TAG, "showVideo ");
			for(int i = 0;i < videoKeys.length;i++){
				if(isHasInit && !TextUtils.isEmpty(videoKeys[i])){
					if(MoPubRewardedVideos.hasRewardedVideo(videoKeys[i])){
						Log.i(TAG, "showVideo "+i+" "+videoKeys[i]);
						MoPubRewardedVideos.showRewardedVideo(videoKeys[i]);
						return;
					}
				}	
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}

	}


	/**
	 * Unlike showVideo, this makes every ready slot visible, not just the first.
	 */
	@Override
	public void showBanner() {
		for(int i = 0;i < moPubBannerViews.length;i++){
			if(moPubBannerViews[i] != null && isBannersHasReady[i]){				
				// Set only once a slot is shown. After that, onBannerLoaded no longer calls
				// showBanner for later loads.
				BannerAd.isBannerhasShow = true;
				Log.i(TAG, adName+" showBanner i  "+i);
				moPubBannerViews[i].setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * GONE also removes the views from layout, whereas initBanner starts them INVISIBLE.
	 * showBanner restores VISIBLE only for ready slots.
	 */
	@Override
	public void hideBanner() {
		try {
			for(int i = 0;i < moPubBannerViews.length;i++){
				if(moPubBannerViews[i] != null){
					moPubBannerViews[i].setVisibility(View.GONE);
				}
			}
			Cocos2dxHelper.sendCustomEventToCpp("onBannerAdHide", adName);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}


	/**
	 * Each view is removed before being re-added because ViewGroup.addView throws when the child
	 * still has a parent; removing first lets the view take the new params.
	 */
	@Override
	public void setBannerSetPosition(RelativeLayout layout, RelativeLayout.LayoutParams params) {
		try {
			for(int i = 0;i < moPubBannerViews.length;i++){
				if(moPubBannerViews[i] != null && layout != null && params != null){
					layout.removeView(moPubBannerViews[i]);
					layout.addView(moPubBannerViews[i],params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Returns the first created slot's view even if it has no ad loaded. It returns null only when
	 * no banner view exists.
	 */
	@Override
	public Object getBannerView() {
		for(int i = 0;i < moPubBannerViews.length;i++){
			if(moPubBannerViews[i] != null){
				return moPubBannerViews[i];
			}
		}
		return null;
	}

	/**
	 * Loads only slots that have a view and no ad yet. Before initialization, the runnable calls
	 * loadBanner() again, so banner loading waits on the video SDK initialization.
	 */
	@Override
	public void loadBanner() {
		super.loadBanner();		
		Runnable runnable = new Runnable() {						
			@Override
			public void run() {
				try {
					if(isHasInit){
						try {
							for(int i = 0;i < moPubBannerViews.length;i++){
								if(moPubBannerViews[i] != null && !isBannersHasReady[i]){
									moPubBannerViews[i].loadAd();
									Log.i(TAG, "loadBanner load"+i);
								}
							}
							// The load-start callback runs once per pass, even if every slot was
							// already ready and nothing was requested.
							onBannerLoadStart(adName);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, e.getMessage());
						}
					}else{
						Log.i(TAG, "loadBanner is not has init");
						loadBanner();
					}	
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("测试", e.getMessage());
				}				
			}
		};		
		Protocol.runOnUIThread(runnable,FULLSCREEN_LOAD_INTERVAL_TIME);	
	}

	
	@Override
	public void onStart() {

	}

	@Override
	public void onCreate() {

	}
	/**
	 * Lifecycle calls are forwarded to MoPub only after initialization, since isHasInit is the
	 * only sign here that the SDK was started.
	 */
	@Override
	public void onPause() {
		try {
			if(isHasInit){
				MoPub.onPause(Protocol.sActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}
	@Override
	public void onStop() {
		try {
			if(isHasInit){
				MoPub.onStop(Protocol.sActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}
	@Override
	public void onResume() {
		try {
			if(isHasInit){
				MoPub.onResume(Protocol.sActivity);				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}
	/**
	 * After every interstitial and banner is destroyed, isHasInit is cleared so later load calls
	 * go back to polling. The destroyed objects stay in their slots, and isHasBannerInit and
	 * isHasFullscreenInit stay set, so the init methods return early and do not rebuild them.
	 */
	@Override
	public void onDestroy() {
		try {
			if(isHasInit){
				MoPub.onDestroy(Protocol.sActivity);

				for(int i = 0;i < moFullscreenViews.length;i++){
					if(moFullscreenViews[i] != null){
						moFullscreenViews[i].destroy();
					}
				}
				for(int i = 0;i < moPubBannerViews.length;i++){
					if(moPubBannerViews[i] != null){
						moPubBannerViews[i].destroy();
					}
				}			
				isHasInit = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void showFullscreen() {
		try{
			for(int i = 0;i < moFullscreenViews.length;i++){
				if(null != moFullscreenViews[i]){
					if(moFullscreenViews[i].isReady()){
						moFullscreenViews[i].show();
						return;
					}
				}	
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}	
	
	}



	/**
	 * Returns true as soon as one non-empty key has a video after initialization. An exception for
	 * one key is logged and the loop moves on to the next key.
	 */
	@Override
	public boolean isVideoCanShow() {
		Log.i(TAG, " isVideoCanShow");
		for(int i = 0;i < videoKeys.length;i++){
			try {
				if((!isHasInit || TextUtils.isEmpty(videoKeys[i]) || !MoPubRewardedVideos.hasRewardedVideo(videoKeys[i])) ){
					Log.i(TAG, adName+" isVideoCanShow no true");
					if(!TextUtils.isEmpty(videoKeys[i])){
						Log.i(TAG, adName+" isVideoCanShow  "+MoPubRewardedVideos.hasRewardedVideo(videoKeys[i])+videoKeys[i]);
					}					
					continue;
				}else{
					Log.i(TAG, adName+" isVideoCanShow true");
					return true;
				}					
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}
		}
		Log.i(TAG, " isVideoCanShow false");
		return false;
	}

	/**
	 * True when any created interstitial reports isReady. It reads the SDK directly rather than
	 * isMopubFullscreenHasReady.
	 */
	@Override
	public boolean isFullscreenCanShow() {

		for(int i = 0;i < moFullscreenViews.length;i++){
			if((moFullscreenViews[i] != null && moFullscreenViews[i].isReady())){
				
				Log.i(TAG, adName+"show fullscreen"+i);
				return true;
			}	
		}
		return false;
	}


}
