/*
 * Requests one template-rendered interstitial ad through TTAdSdk for an ADParam and keeps, keyed
 * by the param id, the container view each shown ad sits in, so that closeAd can take it off
 * screen. loadAd hands the result to a PlaqueLoadListener, which renders the ad.
 * PlaqueRegisterListener later calls bindDislike and stores the container in adViews. closeAd
 * removes the stored view, drops the entry and marks the param closed.
 */
package com.ad.headline;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.util.NativeYuansUtil;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.DeviceUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.Size;

public class HeadlinePlaqueAd {

    /**
     * Container views of registered ads, keyed by ADParam id; putting the same id again replaces
     * the earlier view.
     */
    SparseArray<View> adViews;
    private int maxWidth;//广告容器最大宽度

    public HeadlinePlaqueAd() {
        adViews = new SparseArray<View>();
    }

    /**
     * Takes the shorter side of the display, so the value does not depend on orientation: a
     * 1080x2340 screen gives 1080 whether held upright or sideways.
     */
    public void updateMaxWidth() {
        Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getApplication());
        maxWidth = size.getWidth();
        if (maxWidth > size.getHeight()) {
            maxWidth = size.getHeight();
        }
    }


    public void loadAd(final ADParam adParam) {
        updateMaxWidth();
        // The accepted width is the param's "width" entry, which must parse as an int; a value of
        // 0 falls back to NativeYuansUtil.getYuansWidth(). Only one ad is requested, and
        // PlaqueLoadListener uses just the first one returned.
        TTAdSdk.getAdManager().createAdNative(SDKManager.getInstance().getApplication()).loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(adParam.getCode())
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setExpressViewAcceptedSize(Integer.valueOf(adParam.getParams().get("width")) == 0 ? NativeYuansUtil.getYuansWidth() : Integer.valueOf(adParam.getParams().get("width")), 0)
                .setAdCount(1).build(), new PlaqueLoadListener(this, adParam));
    }

    public void closeAd(ADParam adParam) {
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineMessageM     Msg CloseMsg");

        UIConmentUtil.removeView(adViews.get(adParam.getId()));
        // Dropping the entry keeps adViews from holding a view that is no longer shown.
        adViews.remove(adParam.getId());
        adParam.setStatusClosed();
    }


    /**
     * Choosing a dislike reason ends the ad: a "plaque" open type is first reported as an open
     * success, then the param's position is closed through SDKManager and the param is marked
     * closed.
     */
    final void bindDislike(TTNativeExpressAd ad, ViewGroup adView, final ADParam adParam) {

        ad.setDislikeCallback(SDKManager.getInstance().getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (adParam.getOpenType().equals("plaque")) {
                    adParam.openSuccess();
                }
                LogUtil.i("SHLogUtil", "adParam.getPositionName() = " + adParam.getPositionName());
                SDKManager.getInstance().closeYuansAD(adParam.getPositionName());
                adParam.setStatusClosed();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }


}
