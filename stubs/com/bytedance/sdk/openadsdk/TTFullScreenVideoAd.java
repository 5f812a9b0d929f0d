// Stand-in for the Pangle ad SDK's TTFullScreenVideoAd (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    Map<String, Object> getMediaExtraInfo();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    void win(Double price);

    void loss(Double price, String reason, String winBidder);
}
