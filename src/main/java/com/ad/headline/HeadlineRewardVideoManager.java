/*
 * Loads rewarded video ads through the TTAdSdk ad manager, keeps each loaded ad in a SparseArray
 * keyed by the ADParam id, and later shows it in the container's activity while relaying SDK
 * callbacks back to that ADParam. loadVideo must run before showVideo for the same id, and
 * showVideo only logs when no ad is stored. The first loadVideo call on an instance only measures
 * the screen and repeats itself two seconds later. Entries leave the array on close, release or
 * destroy. rewardVerified is a single flag shared by every ad this instance shows.
 */
package com.ad.headline;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.DeviceUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.Size;
import com.vimedia.core.kinetic.autotest.AutoTestFileUtils;
import com.vimedia.core.kinetic.common.param.Utils;
import com.vimedia.core.kinetic.config.ConfigVigame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接调用头条SDK执行视频广告行为
 */
public class HeadlineRewardVideoManager {

    /**
     * Set by a verified reward or by video completion, and read on skip and close; it belongs to
     * the instance rather than to one ad, and is cleared only after a successful close.
     */
    private boolean rewardVerified = false;
    /**
     * Filled by initScreenSize and passed as the image accepted size in loadVideo; it stays zero
     * until the first loadVideo call runs initScreenSize.
     */
    private int screenWidth;
    private int screenHeight;

    public HeadlineRewardVideoManager() {
    }

    /**
     * Holds loaded ads keyed by ADParam id; loading again for the same id replaces the earlier ad.
     */
    private final SparseArray<TTRewardVideoAd> videoAds = new SparseArray<>();

    /* 分辨率 */
    public void initScreenSize() {
        // Measured from the application context, so no activity is needed.
        Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getApplication());
        screenWidth = size.getWidth();
        screenHeight = size.getHeight();
    }

    /**
     * 释放内容，对外
     */
    public void releaseVideo(ADParam param) {
        // A null param is ignored here, while destroyVideo calls getId on it directly.
        if (param != null) {
            videoAds.remove(param.getId());
        }
    }

    public void showVideo(ADParam param, ADContainer adContainer) {
        // An id that was never loaded, or was already removed, gives null and ends at the log in
        // the last else branch.
        final TTRewardVideoAd rewardVideoAd = videoAds.get(param.getId());

        if (rewardVideoAd != null) {
            if (null != adContainer && adContainer.getActivity() != null) {
                LogUtil.d(HeadlineAdapter.TAG, "HeadlineVideo      openVideo : showRewardVideoAd");
                // The listener is set again on each show, so its callbacks report show, click,
                // reward and close to this call's param.
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        param.onADShow();
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineVideo      Video : onAdShow");
                        AutoTestFileUtils.writeLog(param.getParams());
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineVideo      type=" + rewardVideoAd.getInteractionType());
                        if (rewardVideoAd.getInteractionType() == 3) {
                            //交互类型为3时显示Toast提示
                            Toast.makeText(SDKManager.getInstance().getApplication(), "正在跳转...", Toast.LENGTH_SHORT).show();
                        }
                        param.onClicked();
                    }

                    @Override
                    public void onVideoError() {
                        LogUtil.e(HeadlineAdapter.TAG, "HeadlineVideo      onVideoError");
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion alone counts as rewarded for the close decision below, even
                        // without onRewardVerify.
                        rewardVerified = true;
                        LogUtil.e(HeadlineAdapter.TAG, "HeadlineVideo      onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineVideo      Skip video");
                        // A skip before any reward reports failure and shows a toast; the close
                        // callback that follows still sees the flag false and reports its own
                        // failure.
                        if (!rewardVerified) {
                            param.openFail("", "Video skip");
                            Toast.makeText(SDKManager.getInstance().getApplication(), "视频跳过没有奖励哦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineVideo      rewardVerify=" + rewardVerify + ",rewardAmount=" + rewardAmount + ",rewardName=" + rewardName);
                        if (rewardVerify) {
                            rewardVerified = true;
                            param.onADReward();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.e(HeadlineAdapter.TAG, "HeadlineVideo      onVideo close");
                        // Success or failure is decided from the shared flag, and it is reset only
                        // on success so the next ad starts unrewarded.
                        if (rewardVerified) {
                            param.openSuccess();
                            rewardVerified = false;
                        } else {
                            param.openFail("", "Video is not Reward");
                        }
                        // Removing the ad on close means a second showVideo for the same id finds
                        // nothing until loadVideo runs again.
                        videoAds.remove(param.getId());
                        param.setStatusClosed();
                    }
                });

                // The download callbacks only log; idle, active and installed events do nothing.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineVideo      下载暂停");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.e(HeadlineAdapter.TAG, "HeadlineVideo  " + appName + "下载失败,路径=" + fileName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.i(HeadlineAdapter.TAG, "HeadlineVideo    " + appName + "下载完成,路径=" + fileName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });


                // Called after both listeners are attached, so the show callbacks reach the
                // listeners set above.
                rewardVideoAd.showRewardVideoAd(adContainer.getActivity());

            } else {
                LogUtil.d(HeadlineAdapter.TAG, "HeadlineVideo      adContainer is null or activity is null");
            }
        } else {
            LogUtil.d(HeadlineAdapter.TAG, "HeadlineVideo      openVideo : mttRewardVideoAd == null  请先加载广告");
        }
    }

    public void destroyVideo(ADParam param) {
        videoAds.remove(param.getId());
    }

    /**
     * Counts calls across all params; only the value 1 takes the delayed warm-up path.
     */
    private int loadCount = 0;

    public void loadVideo(ADParam param) {
        // On the first call loadCount becomes 1, the screen is measured and the same param is
        // posted again 2000 ms later, when loadCount becomes 2 and the real request is made.
        // Handler() binds to the calling thread's Looper, so this call must come from a thread
        // that has one.
        loadCount++;
        if (loadCount == 1) {
            initScreenSize();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadVideo(param);
                }
            }, 2000);
            return;
        }

        // The orientation sent to the SDK is 2 when the configured screen orientation is 0, and 1
        // otherwise.
        int orientation = 1;
        if (ConfigVigame.getInstance().getScreenOrientation() == 0) {
            orientation = 2;
        }
        //穿山甲奖励视频广告位配置
        JSONObject extra = new JSONObject();
        // tradeId and sid reach the SDK as a JSON string media extra; a JSONException is printed
        // and the request still goes out with whatever keys were added.
        try {
            extra.put("tradeId", param.getTradeId());
            extra.put("sid", param.getSid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(param.getCode())
                .setSupportDeepLink(true).setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setUserID(Utils.get_androidid()) //用户id
                .setMediaExtra(extra.toString()) //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();

        //请求广告，调用激励视频广告异步请求接口
        TTAdSdk.getAdManager().createAdNative(SDKManager.getInstance().getApplication()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtil.e(HeadlineAdapter.TAG, "HeadlineVideo      loadVideo : onError" + message);
                // The SDK error code is handed to the param as a string.
                param.setStatusLoadFail(String.valueOf(code), message);
            }

            //视频广告素材加载到，如title、视频url等，不一定可播放
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtil.i(HeadlineAdapter.TAG, "HeadlineVideo      loadVideo : onRdVideoVrLoad");
                // request_id is copied only when present and non-empty; the cast expects a String
                // under that key.
                if (null != ad && null != ad.getMediaExtraInfo() && !TextUtils.isEmpty((String) ad.getMediaExtraInfo().get("request_id"))) {
                    param.setExtraInfo("request_id", (String) ad.getMediaExtraInfo().get("request_id"));
                }
                // The ad is stored as soon as its material arrives; the param's load status is set
                // later in onRewardVideoCached.
                param.onDataLoaded();
                videoAds.put(param.getId(), ad);
                assert ad != null;

                // The play-again listener is attached at load time. It reports play-again show and
                // click to the param and sets play-again status on completion or a verified
                // reward, while close, error and skip do nothing.
                ad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtil.e(HeadlineAdapter.TAG, "HeadlineVideo    PlayAgain  onVideo onAdShow");
                        param.onADPlayAgainShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.e(HeadlineAdapter.TAG, "HeadlineVideo    PlayAgain  onVideo onAdVideoBarClick");
                        param.onADPlayAgainClick();
                    }


                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.e(HeadlineAdapter.TAG, "HeadlineVideo    PlayAgain  onVideo onVideoComplete");
                        param.setPlayAgainStatus(true);
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        LogUtil.e(HeadlineAdapter.TAG, "HeadlineVideo    PlayAgain  onVideo onRewardVerify");
                        if (rewardVerify)
                            param.setPlayAgainStatus(true);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });

            }

            //视频广告加载成功，可调用show播放
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                LogUtil.i(HeadlineAdapter.TAG, "HeadlineVideo      loadVideo : onRdVideoCached有参数");
                // Non-bidding params are marked loaded right away; bidding params first need a
                // price from the media extra info.
                if (param.isBidding()) {
                    if (ad == null || ad.getMediaExtraInfo() == null) {
                        param.setStatusLoadFail("", "ttRewardVideoAd==null");
                        return;
                    }
                    // The price is cast to int, so the map must hold an Integer under "price".
                    LogUtil.d(HeadlineAdapter.TAG, "HeadlineVideo bid " + (int) ad.getMediaExtraInfo().get("price"));
                    // The param calls this back later with the auction outcome. A win reports a
                    // reduced price and only then marks the load successful, and a loss reports a
                    // raised price with code "102".
                    param.setBiddingResult(new ADParam.BiddingResult() {
                        @Override
                        public void onWin() {
                            // A price above 1000 reports price minus 0..999, for example 1500
                            // gives 501..1500. Otherwise it reports price minus 0..99, so 800
                            // gives 701..800, and a price under 100 keeps at least 1.
                            ad.win((double) ((int) ad.getMediaExtraInfo().get("price") - ((int) ad.getMediaExtraInfo().get("price") - 1000 > 0 ? ScreenUtils.randomInRange(0, 1000) : ScreenUtils.randomInRange(0, Math.min(100, (int) ad.getMediaExtraInfo().get("price"))))));
                            param.setStatusLoadSuccess();
                        }

                        @Override
                        public void onFail() {
                            // The loss price adds 1000..2999 when price exceeds 3000 and 500..999
                            // otherwise; for example 4000 gives 5000..6999 and 2000 gives
                            // 2500..2999.
                            ad.loss((double) ((int) ad.getMediaExtraInfo().get("price") + ((int) ad.getMediaExtraInfo().get("price") - 3000 > 0 ? ScreenUtils.randomInRange(1000, 3000) : ScreenUtils.randomInRange(500, 1000))), "102", null);
                        }
                    });

                    // Submits the raw price as the bid, while the load status waits for onWin.
                    param.biddingLoaded((int) ad.getMediaExtraInfo().get("price"));
                } else
                    param.setStatusLoadSuccess();
            }
        });
    }

}
