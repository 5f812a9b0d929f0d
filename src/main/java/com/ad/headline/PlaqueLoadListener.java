/*
 * Handles the outcome of the express interstitial request. An error or an empty result is a load
 * failure on the param. Otherwise the first ad is wrapped in a NativeAdData with render type
 * "model", its request id is copied to the param, and the ad is rendered. The interaction listener
 * is set before render() so that the render callbacks reach PlaqueInteractionListener.
 */
package com.ad.headline;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;

import java.util.List;

class PlaqueLoadListener implements TTAdNative.NativeExpressAdListener {

    final HeadlinePlaqueAd plaqueAd;
    /**
     * Param of this request; PlaqueInteractionListener and PlaqueBiddingListener report to it
     * through this field.
     */
    final ADParam adParam;

    PlaqueLoadListener(HeadlinePlaqueAd plaqueAd, ADParam adParam) {
        this.plaqueAd = plaqueAd;
        this.adParam = adParam;
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.e(HeadlineAdapter.TAG, "HeadlineMessageM     Plaque load failed.errorCode=" + code + ",Msg=" + message);
        adParam.setStatusLoadFail(String.valueOf(code), message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Only the first ad is used; any further ads in the list are ignored.
        if (ads == null || ads.size() <= 0 || ads.get(0) == null) {
            adParam.setStatusLoadFail("", "Data list is null");
            return;
        }
        TTNativeExpressAd ttNativeExpressAd = ads.get(0);

        final NativeAdData nativeAdData = new NativeAdData(SDKManager.getInstance().getApplication(), adParam);
        nativeAdData.setRenderType("model");
        if (ttNativeExpressAd != null && ttNativeExpressAd.getMediaExtraInfo() != null && !TextUtils.isEmpty((String) ttNativeExpressAd.getMediaExtraInfo().get("request_id"))){
            // The request id is copied only when it is present and non-empty.
            adParam.setExtraInfo("request_id", (String) ttNativeExpressAd.getMediaExtraInfo().get("request_id"));
        }

        LogUtil.i(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque load success");
        ttNativeExpressAd.setExpressInteractionListener(new PlaqueInteractionListener(this, nativeAdData, ttNativeExpressAd));
        ttNativeExpressAd.render();
    }

}
