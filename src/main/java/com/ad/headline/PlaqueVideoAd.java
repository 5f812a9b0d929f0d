/*
 * Loads full-screen video ads through the ad SDK and shows them, keyed by each ADParam's id.
 * loadAd requests an ad and stores it in videoAds when it arrives. It reports load success later,
 * in the cache callback: directly for ordinary params, or for bidding params only after
 * registering win and loss handlers and submitting the price. showAd looks up the stored ad,
 * routes its interaction events to the param and shows it in the container's activity. Closing,
 * discardAd and releaseAd drop the entry, so loadAd must finish before showAd finds anything.
 */
package com.ad.headline;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.DeviceUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.Size;

public class PlaqueVideoAd {
	/**
	 * Loaded ads by ADParam id. Filled in onFullScreenVideoAdLoad, read by showAd, and cleared on
	 * close, discard or release; a second load for the same id replaces the earlier ad.
	 */
	private SparseArray<TTFullScreenVideoAd> videoAds = new SparseArray<TTFullScreenVideoAd>();
	private int screenWidth;
	private int screenHeight;

	/**
	 * Size comes from the application context and the activity argument is ignored; loadAd calls
	 * this so setImageAcceptedSize gets the current width and height.
	 */
	public void updateScreenSize(Activity activity) {
		Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getApplication());
		screenWidth = size.getWidth();
		screenHeight = size.getHeight();

	}

	public void discardAd(ADParam param) {
		if (param != null) {
			videoAds.remove(param.getId());
		}
	}

	/**
	 * With no stored ad for the id, or no container activity, this only logs, and the param gets
	 * no status change.
	 */
	public void showAd(final ADParam param, ADContainer adContainer) {
		TTFullScreenVideoAd videoAd = videoAds.get(param.getId());
		if (videoAd != null) {
			if (adContainer != null && adContainer.getActivity() != null) {
				videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

					@Override
					public void onAdVideoBarClick() {
						Toast.makeText(SDKManager.getInstance().getApplication(), "开始下载...", Toast.LENGTH_SHORT).show();
						param.onClicked();
					}

					@Override
					public void onAdShow() {
						param.onADShow();
					}

					// Order matters: openSuccess first, then removal so the ad cannot be shown
					// twice, then the closed status.
					@Override
					public void onAdClose() {
						LogUtil.e(HeadlineAdapter.TAG, "HeadlinePlaqueVideo  onAdClose");
						param.openSuccess();
						videoAds.remove(param.getId());
						param.setStatusClosed();
					}

					@Override
					public void onVideoComplete() {
						LogUtil.e(HeadlineAdapter.TAG, "HeadlinePlaqueVideo  onVideoComplete");
					}

					@Override
					public void onSkippedVideo() {
						LogUtil.e(HeadlineAdapter.TAG, "HeadlinePlaqueVideo  onSkippedVideo");
					}

				});
				videoAd.showFullScreenVideoAd(adContainer.getActivity());
			} else {
				LogUtil.d(HeadlineAdapter.TAG, "HeadlinePlaqueVideo  adContainer is null or activity is null");
			}
		} else {
			LogUtil.d(HeadlineAdapter.TAG, "HeadlinePlaqueVideo  openPlaqueVideo : " + "TTFullScreenVideoAd == null  请先加载广告");
		}

	}

	/**
	 * Same removal as discardAd but with no null check, so a null param throws
	 * NullPointerException.
	 */
	public void releaseAd(ADParam param) {
		videoAds.remove(param.getId());
	}

	public void loadAd(final ADParam param) {
		updateScreenSize(SDKManager.getInstance().getCurrentActivity());
		LogUtil.i(HeadlineAdapter.TAG, "HeadlinePlaqueVideo  NativeInterstitial" + "    adParam.getId:" + param.getId());
		// The image size follows the measured screen, and the request asks for up to two ads.
		AdSlot adSlot = new AdSlot.Builder().setCodeId(param.getCode()).setSupportDeepLink(true).setAdCount(2).setImageAcceptedSize(screenWidth, screenHeight)
				.setExpressViewAcceptedSize(500, 500)
				.setUserID("user123")// 用户id
				.setMediaExtra("media_extra") // 附加参数
				.setOrientation(2) // 期望视频的播放方向
				.build();
		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(SDKManager.getInstance().getApplication());
		adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				LogUtil.e(HeadlineAdapter.TAG, "HeadlinePlaqueVideo  errorCode" + code + "loadVideo : onError" + message);
				param.setStatusLoadFail(String.valueOf(code), message);
			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
				// request_id is copied to the param only when the extra map exists and the value
				// is non-empty.
				if (ttFullScreenVideoAd != null && ttFullScreenVideoAd.getMediaExtraInfo() != null
						&& !TextUtils.isEmpty((String) ttFullScreenVideoAd.getMediaExtraInfo().get("request_id"))) {
					param.setExtraInfo("request_id", (String) ttFullScreenVideoAd.getMediaExtraInfo().get("request_id"));
				}
				LogUtil.e(HeadlineAdapter.TAG, "HeadlinePlaqueVideo  loadInterstitial : onIsReady");
				// Storing the ad does not report success; that happens in
				// onFullScreenVideoCached(TTFullScreenVideoAd).
				videoAds.put(param.getId(), ttFullScreenVideoAd);
			}

			@Override
			public void onFullScreenVideoCached() {
			}

			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
				LogUtil.e(HeadlineAdapter.TAG, "HeadlinePlaqueVideo  loadInterstitial : onFullScreenVideoCached ");
				LogUtil.d(HeadlineAdapter.TAG, "HeadlinePlaqueVideo bid " + (ad == null || ad.getMediaExtraInfo() == null ? null : ad.getMediaExtraInfo().get("price")));

				if (param.isBidding()) {
					if (ad == null || ad.getMediaExtraInfo() == null) {
						param.setStatusLoadFail("", "ttSplashAd==null");
						return;
					}
					LogUtil.i(HeadlineAdapter.TAG, "HeadlinePlaqueVideo      price : " + ad.getMediaExtraInfo().get("price"));
					param.setBiddingResult(new ADParam.BiddingResult() {
						@Override
						public void onWin() {
							// The cast assumes the SDK stores price as an Integer in the extra
							// map.
							int price = (int) ad.getMediaExtraInfo().get("price");
							int range = 1000;
							LogUtil.d(HeadlineAdapter.TAG, "HeadlinePlaqueVideo bid onWin");
							// A price above 1000 is reported as price minus randomInRange(0,
							// 1000). For example, 5000 gives somewhere near 4000 to 5000. Prices
							// of 1000 or less use a range of 0 to 100, or to the price if lower.
							if (price - range > 0) {
								//竞胜价格减去一个0～1000的随机值，作为竞胜浮动效果
								ad.win((double) ((Integer) ad.getMediaExtraInfo().get("price") - ScreenUtils.randomInRange(0, range)));
								
							} else {
								// For example, a price of 60 gives a range of 60, and 500 gives
								// 100.
								range = Math.min(100, price);
								//竞胜价格减去一个0～100的随机值，作为竞胜浮动效果
								ad.win((double) ((Integer) ad.getMediaExtraInfo().get("price") - ScreenUtils.randomInRange(0, range)));
							}
							// For bidding params, load success is reported only after a win.
							param.setStatusLoadSuccess();

						}

						@Override
						public void onFail() {
							LogUtil.d(HeadlineAdapter.TAG, "HeadlinePlaqueVideo bid onFail");
							//原价加一个随机数值作为竞败报价
							if ((int) ad.getMediaExtraInfo().get("price") - 3000 > 0) {
								// Loss reports raise the price. Above 3000, randomInRange(1000,
								// 3000) is added, so 4000 becomes about 5000 to 7000. At 3000 or
								// less, 500 to 1000 is added. The reason code is "102".
								ad.loss((double) ((Integer) ad.getMediaExtraInfo().get("price") + ScreenUtils.randomInRange(1000, 3000)), "102", null);
							} else {
								ad.loss((double) ((Integer) ad.getMediaExtraInfo().get("price") + ScreenUtils.randomInRange(500, 1000)), "102", null);
							}

						}
					});
					// Hands the price to the bidding flow, which later calls onWin or onFail.
					param.biddingLoaded((Integer) ad.getMediaExtraInfo().get("price"));
				} else {
					param.setStatusLoadSuccess();
				}
			}
		});
	}
}
