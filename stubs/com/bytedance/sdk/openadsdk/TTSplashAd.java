// Stand-in for the Pangle ad SDK's TTSplashAd (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Map;

public interface TTSplashAd {
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    Map<String, Object> getMediaExtraInfo();

    int getInteractionType();

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
