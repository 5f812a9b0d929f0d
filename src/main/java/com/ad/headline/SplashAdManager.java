/*
 * Shows splash ads along two paths that share one set of fields. In the cached path, preloadSplash
 * stores an ad by param id, and openCachedSplash calls openSplashWithAd, which inflates a layout
 * into the container, records it in rootViews and attaches the ad via showSplashView. In the id
 * path, openSplashById clears currentParam, places a logo in a reused or new layout, and then
 * loadSplashAd loads and shows the ad, reporting events through ADParam.splashTrack with
 * currentId. Teardown is posted through HandlerUtil: removeSplashView for the id path and load
 * failures, removeRootView for params. Each calls openSuccess only when adShown is set, then marks
 * the param closed.
 */
package com.ad.headline;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.DeviceUtil;
import com.vimedia.core.common.utils.HandlerUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.Size;
import com.vimedia.core.kinetic.config.ConfigVigame;
import com.vimedia.mediation.ad.headline.R;

/**
 * 封装TT开屏广告
 */
public class SplashAdManager {

	private int screenWidth;
	private int screenHeight;
	/**
	 * Set by every constructor call, so the newest instance wins; getInstance creates one lazily.
	 */
	private static SplashAdManager instance;
	/**
	 * Null in the id path, which makes callbacks fall back to splashTrack with currentId.
	 */
	private ADParam currentParam = null;
	/**
	 * Layout currently on screen; replaced by openSplashWithAd and detached by removeSplashView.
	 */
	private RelativeLayout splashView = null;
	public boolean isShowing = false;
	/**
	 * Code id used for tracking events in the id path.
	 */
	private String currentId = "";
	/** 是否需要在可见后调用openSuccess **/
	private boolean adShown = false;
	/**
	 * onAdTimeOver clears this and onAdSkip sets it. The 6000 ms check after a show removes the
	 * root view if its param is still current and the ad was shown but did not close through a
	 * skip.
	 */
	private boolean closedNormally = true;
	/**
	 * Child of splashView that holds the logo or the ad view.
	 */
	private FrameLayout splashContainer;
	/**
	 * Lets removeRootView detach the right layout even after currentParam has moved on.
	 */
	private SparseArray<ViewGroup> rootViews = new SparseArray<>();

	/**
	 * Preloaded ads by param id; each is removed once opened, so it shows at most once.
	 */
	private SparseArray<TTSplashAd> splashAds = new SparseArray<>();
	/**
	 * Written with "onAdSkip" when a param's splash is skipped.
	 */
	private SparseArray<String> skipReasons = new SparseArray<>();

	public SplashAdManager() {
		instance = this;
	}

	public static SplashAdManager getInstance() {
		if (instance == null) {
			new SplashAdManager();
		}
		return instance;
	}

	/**
	 * A missing ad or layout tears the splash down instead of showing it. removeAllViews drops the
	 * logo or an earlier ad before the new view goes in.
	 */
	private void showSplashView(TTSplashAd ad) {
		if (ad == null || splashView == null) {
			LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash addSplashAD:" + (ad == null) + (splashView == null));
			removeSplashView();
			return;
		}
		View view = ad.getSplashView();
		splashContainer.removeAllViews();
		splashContainer.addView(view);
		ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

			@Override
			public void onAdClicked(View view, int type) {
				LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash onAdClicked");
				if (currentParam != null) {
					currentParam.onClicked();
				} else {

					ADParam.splashTrack("headline", ADParam.EVENTStatus.CLICKED, currentId);
				}
			}

			@Override
			public void onAdShow(View view, int type) {
				LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash onAdShow");
				// Tells the teardown methods that openSuccess is due.
				adShown = true;
				if (currentParam != null) {
					currentParam.onADShow();
					// The check compares against this captured param, so a later splash becoming
					// current stops it from removing the wrong view.
					final ADParam shownParam = currentParam;
					HandlerUtil.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (adShown && !closedNormally && currentParam == shownParam) {
								LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash 闪屏未正常关闭");
								removeRootView(currentParam);

							}

						}

					}, 6000);
				} else {

					ADParam.splashTrack("headline", ADParam.EVENTStatus.SHOW, currentId);
				}
			}

			@Override
			public void onAdSkip() {
				LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash onAdSkip");
				if (currentParam != null) {
					currentParam.openSuccess();
					// Clearing adShown before removeRootView stops that method from calling
					// openSuccess a second time.
					adShown = false;
					removeRootView(currentParam);
					skipReasons.put(currentParam.getId(), "onAdSkip");
					closedNormally = true;
				} else {
					removeSplashView();
				}
			}

			@Override
			public void onAdTimeOver() {
				// Same order as a skip: openSuccess is called here, so adShown is cleared before
				// the posted removal runs.
				closedNormally = false;
				LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash onAdTimeOver");
				if (currentParam != null) {
					currentParam.openSuccess();
					adShown = false;
					removeRootView(currentParam);
				} else {
					removeSplashView();
				}
			}
		});
	}

	private void loadSplashAd(String codeId, Activity activity) {
		// Landscape requests a 1920 by 1080 image and anything else 1080 by 1920; the load times
		// out after 5000 ms.
		int orientation = activity.getResources().getConfiguration().orientation;

		AdSlot.Builder splashSlotBuilder = new AdSlot.Builder().setAdLoadType(TTAdLoadType.LOAD).setCodeId(codeId).setSupportDeepLink(true);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			splashSlotBuilder.setOrientation(2).setImageAcceptedSize(1920, 1080);
		} else {
			splashSlotBuilder.setOrientation(1).setImageAcceptedSize(1080, 1920);
		}

		// 创建穿山甲广告加载对象

		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
		AdSlot splashAdSlot = splashSlotBuilder.build();
		LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash 开始请求开屏广告");

		adNative.loadSplashAd(splashAdSlot, new TTAdNative.SplashAdListener() {

			@Override
			public void onError(int code, String message) {
				// 开屏出现异常,算作请求失败

				LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash message=" + message + ",code=" + code);
				// Load failures are tracked only in the id path; both paths then tear the splash
				// down.
				if (currentParam == null) {

					ADParam.splashTrack("headline", ADParam.EVENTStatus.LOADFAIL, currentId);
				}
				removeSplashView();

			}

			@Override
			public void onTimeout() {
				if (currentParam == null) {

					ADParam.splashTrack("headline", ADParam.EVENTStatus.LOADFAIL, currentId);
				}
				LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash 开屏广告加载超时");
				removeSplashView();
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ttSplashAd) {

				LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash 开屏广告请求成功" + ttSplashAd.getInteractionType());
				if (currentParam == null) {

					ADParam.splashTrack("headline", ADParam.EVENTStatus.LOADSUCC, currentId);
				}
				// An ad loaded in the id path is shown at once rather than cached.
				showSplashView(ttSplashAd);

			}
		}, 5000);
	}

	/**
	 * Any splash already on screen is detached first and its param marked closed. adParam must not
	 * be null, because its id keys rootViews.
	 */
	void openSplashWithAd(final ADContainer adContainer, TTSplashAd splashAD, final ADParam adParam) {
		if (splashView != null) {
			ViewGroup parent = (ViewGroup) splashView.getParent();
			if (parent != null) {
				parent.removeView(splashView);
			}
			splashView = null;
			if (currentParam != null) {
				currentParam.setStatusClosed();
			}
		}

		isShowing = true;
		LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash openSplash - ad&param");
		currentParam = adParam;
		adShown = false;
		splashView = (RelativeLayout) RelativeLayout.inflate(SDKManager.getInstance().getApplication(), R.layout.activity_splash_headline, null);
		adContainer.addADView(splashView, "splash");
		splashContainer = splashView.findViewById(R.id.splash_container);
		splashView.setVisibility(View.VISIBLE);
		splashContainer.setVisibility(View.VISIBLE);
		rootViews.put(currentParam.getId(), splashView);

		showSplashView(splashAD);
	}

	public void closeSplash(ADParam adParam) {
		SplashAdManager.getInstance().removeRootView(adParam);
		adParam.setStatusClosed();
	}

	/**
	 * If no preloaded ad exists for the id, nothing happens and the param gets no status.
	 */
	public void openCachedSplash(ADParam adParam, ADContainer adContainer) {
		if (adContainer == null || adContainer.getActivity() == null) {
			LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash   Splash open failed,adContainer is null");
			adParam.openFail("", "adContainer is null");
			return;
		}
		TTSplashAd splashAD = splashAds.get(adParam.getId());
		if (splashAD != null) {
			SplashAdManager.getInstance().openSplashWithAd(adContainer, splashAD, adParam);
			splashAds.remove(adParam.getId());
		}

	}

	/**
	 * 根据ID打开开屏广告
	 */
	public void openSplashById(final String id, final String appId, final String appKey) {

		LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash openSplash - id = " + id + " appId = " + appId + "  appKey = " + appKey);

		// currentParam set to null switches every callback to id-path tracking.
		currentId = id;
		currentParam = null;
		isShowing = true;
		adShown = false;
		// Reuses a splash layout already in the activity; otherwise it inflates one and adds it to
		// the "splash" layout at full size.
		splashView = SDKManager.getInstance().getCurrentActivity().findViewById(R.id.headline_splash_layout);
		if (splashView == null) {
			splashView = (RelativeLayout) RelativeLayout.inflate(SDKManager.getInstance().getCurrentActivity(), R.layout.activity_splash_headline, null);
			SDKManager.getInstance().getLayout("splash").addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		splashContainer = splashView.findViewById(R.id.splash_container);
		View logo = ConfigVigame.getInstance().createSplashView(SDKManager.getInstance().getCurrentActivity(), false);
		if (logo != null) {
			splashContainer.addView(logo);
		}
		splashContainer.setVisibility(View.VISIBLE);
		// The empty listener makes the container consume taps so they do not reach the views
		// beneath.
		splashContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//屏蔽点击空事件
				return;
			}
		});

		splashView.setVisibility(View.VISIBLE);
		// The SDK is initialised with appId before the load request.
		HeadlineSdk.getInstance().init(appId);

		LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash HeadLineSplashActivity00000000000");
		loadSplashAd(id, SDKManager.getInstance().getCurrentActivity());
	}

	/**
	 * The width and height are used only by preloadSplash for landscape image sizes.
	 */
	public void updateScreenSize() {
		Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getApplication());
		screenWidth = size.getWidth();
		screenHeight = size.getHeight();
	}

	public void preloadSplash(final ADParam adParam) {
		updateScreenSize();
		int orientation = SDKManager.getInstance().getApplication().getResources().getConfiguration().orientation;

		AdSlot.Builder splashSlotBuilder = new AdSlot.Builder().setCodeId(adParam.getCode()).setSupportDeepLink(true);
		// Unlike loadSplashAd, landscape here asks for the measured screen size.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			splashSlotBuilder.setOrientation(2).setImageAcceptedSize(screenWidth, screenHeight);
		} else {
			splashSlotBuilder.setOrientation(1).setImageAcceptedSize(1080, 1920);
		}
		AdSlot splashAdSlot = splashSlotBuilder.build();
		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(SDKManager.getInstance().getApplication());

		adNative.loadSplashAd(splashAdSlot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int errorCode, String errorMessage) {
				LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash      errorCode" + errorCode + ",errorMessage=" + errorMessage);
				adParam.setStatusLoadFail(String.valueOf(errorCode), errorMessage);
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ttSplashAd) {
				LogUtil.d(HeadlineAdapter.TAG, "HeadlineSplash      开屏广告请求成功");
				if (ttSplashAd == null) {
					LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash      ttSplashAd is null");
					adParam.setStatusLoadFail("ttSplashAd is null", "ttSplashAd is null");
					return;
				}
				// The ad is stored before success is reported, so openCachedSplash can find it
				// once the param is told it loaded.
				splashAds.put(adParam.getId(), ttSplashAd);
				if (ttSplashAd != null && ttSplashAd.getMediaExtraInfo() != null && !TextUtils.isEmpty((String) ttSplashAd.getMediaExtraInfo().get("request_id"))) {
					adParam.setExtraInfo("request_id", (String) ttSplashAd.getMediaExtraInfo().get("request_id"));
				}

				adParam.setStatusLoadSuccess();
			}

			@Override
			public void onTimeout() {
				adParam.setStatusLoadFail("", "time out");
			}
		}, 5000);
	}

	public void removeSplashView() {
		// The work is posted through HandlerUtil, so it runs later and reads the fields as they
		// are then. If the ad was shown, currentParam gets openSuccess before it is closed.
		HandlerUtil.post(new Runnable() {
			@Override
			public void run() {
				if (splashView != null) {
					ViewGroup parent = (ViewGroup) splashView.getParent();
					if (parent != null) {
						parent.removeView(splashView);
					}
					splashView = null;
				}

				isShowing = false;
				if (currentParam != null) {
					if (adShown) {
						currentParam.openSuccess();
					}
					currentParam.setStatusClosed();
				}
				adShown = false;

			}

		});
	}

	public void removeRootView(final ADParam adParam) {
		// Detaches the layout recorded for this param's id, then reports openSuccess if adShown is
		// set and marks the param closed.
		HandlerUtil.post(new Runnable() {

			@Override
			public void run() {
				final ViewGroup rootView = rootViews.get(adParam.getId());
				LogUtil.i(HeadlineAdapter.TAG, "HeadlineSplash rootView为空" + (rootView == null));
				if (rootView != null) {
					ViewGroup parent = (ViewGroup) rootView.getParent();
					if (parent != null) {
						parent.removeView(rootView);
					}

					rootViews.remove(adParam.getId());
				}

				isShowing = false;
				if (adParam != null) {

					if (adShown) {
						adParam.openSuccess();
					}
					adParam.setStatusClosed();

				}

				adShown = false;

			}

		});
	}
}
