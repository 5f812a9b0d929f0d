// Stand-in for the Pangle ad SDK's TTRewardVideoAd (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

public interface TTRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    Map<String, Object> getMediaExtraInfo();

    int getInteractionType();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRewardVideoAd(Activity activity);

    void win(Double price);

    void loss(Double price, String reason, String winBidder);
}
