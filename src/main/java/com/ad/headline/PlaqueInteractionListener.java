/*
 * Receives render and interaction callbacks for one express plaque ad and links the load listener
 * (for its ADParam), the NativeAdData being filled and the ad itself. Show and click events go to
 * the param, and a render failure counts as a load failure. On render success it records the
 * rendered size, puts the rendered view into the data and attaches register and close listeners.
 * It then either starts bidding with the ad's price or reports the data loaded straight away.
 */
package com.ad.headline;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.LogUtil;

import java.util.HashMap;

class PlaqueInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    final PlaqueLoadListener loadListener;
    final NativeAdData nativeAdData;
    final TTNativeExpressAd expressAd;

    PlaqueInteractionListener(PlaqueLoadListener loadListener, NativeAdData nativeAdData, TTNativeExpressAd expressAd) {
        this.loadListener = loadListener;
        this.nativeAdData = nativeAdData;
        this.expressAd = expressAd;
    }

    @Override
    public void onAdClicked(View view, int type) {
        loadListener.adParam.onClicked();
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque clicked");
    }

    @Override
    public void onAdShow(View view, int type) {
        loadListener.adParam.onADShow();
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque open success");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        loadListener.adParam.setStatusLoadFail(String.valueOf(code), msg);
        LogUtil.e(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque render fail");
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineMessageM     Express Plaque render success" + "  width = " + width + "--height = " + height);
        // Width and height are stored as float strings, for example "600.0".
        HashMap<String, String> params = nativeAdData.getADParam().getParams();
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        // The rendered view becomes the media view that PlaqueRegisterListener later sees inside
        // the container.
        nativeAdData.setMediaView(view);
        nativeAdData.setRegisterListener(new PlaqueRegisterListener(this));
        loadListener.adParam.setmNativeDataColseListener(new PlaqueCloseListener(this));
        if (expressAd != null && expressAd.getMediaExtraInfo() != null && !TextUtils.isEmpty((String) expressAd.getMediaExtraInfo().get("request_id"))){
            loadListener.adParam.setExtraInfo("request_id", (String) expressAd.getMediaExtraInfo().get("request_id"));
        }

        // The price is logged from the media extra info when the ad has it.
        LogUtil.d(HeadlineAdapter.TAG, "HeadlineModel" + " bid " + (expressAd == null || expressAd.getMediaExtraInfo() == null ? null : expressAd.getMediaExtraInfo().get("price")));

        // In bidding mode the data is not handed over here; the param gets the price, and its
        // result comes back through PlaqueBiddingListener. Bidding needs the media extra info, and
        // its "price" entry must be an Integer.
        if (loadListener.adParam.isBidding()) {
            if (expressAd == null || expressAd.getMediaExtraInfo() == null) {
                loadListener.adParam.setStatusLoadFail("", "expressAd==null");
                return;
            }
            LogUtil.i(HeadlineAdapter.TAG, "Headlinemodel" + "      price : " + expressAd.getMediaExtraInfo().get("price"));
            loadListener.adParam.setBiddingResult(new PlaqueBiddingListener(this));
            loadListener.adParam.biddingLoaded((Integer) expressAd.getMediaExtraInfo().get("price"));
        } else {
            loadListener.adParam.setNativeDataLoadSuccess(nativeAdData);
        }
    }
}
