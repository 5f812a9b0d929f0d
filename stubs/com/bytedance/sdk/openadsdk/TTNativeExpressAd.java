// Stand-in for the Pangle ad SDK's TTNativeExpressAd (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    Map<String, Object> getMediaExtraInfo();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void win(Double price);

    void loss(Double price, String reason, String winBidder);

    void destroy();
}
