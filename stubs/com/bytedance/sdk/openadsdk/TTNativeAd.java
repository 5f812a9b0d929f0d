// Stand-in for the Pangle ad SDK's TTNativeAd (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    List<TTImage> getImageList();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);
}
