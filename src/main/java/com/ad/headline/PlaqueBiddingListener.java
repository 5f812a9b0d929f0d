/*
 * Reports the bidding outcome for one express plaque ad back to that ad, using the Integer "price"
 * entry of its media extra info. A missing entry makes the unboxing throw NullPointerException. On
 * a loss it reports a price above the ad's own price, with reason "102". On a win it reports a
 * reduced price and only then hands the ad data to the param as loaded.
 */
package com.ad.headline;

import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.utils.LogUtil;

class PlaqueBiddingListener implements ADParam.BiddingResult{

    /**
     * Provides the ad, its NativeAdData and, through loadListener, the param.
     */
    final PlaqueInteractionListener interaction;

    PlaqueBiddingListener(PlaqueInteractionListener interaction) {
        this.interaction = interaction;
    }

    @Override
    public void onFail() {
        LogUtil.d(HeadlineAdapter.TAG, "Headlinemodel bid onFail");
        // A price above 1000 is reported as price + randomInRange(500, 1000), any other as price +
        // randomInRange(100, 500); for example, 800 is reported as 800 plus a value from
        // randomInRange(100, 500).
        if ((Integer)interaction.expressAd.getMediaExtraInfo().get("price") - 1000 > 0) {
            interaction.expressAd.loss((double) ((Integer)interaction.expressAd.getMediaExtraInfo().get("price") + ScreenUtils.randomInRange(500, 1000)),"102",null);
        } else {
            interaction.expressAd.loss((double) ((Integer)interaction.expressAd.getMediaExtraInfo().get("price") + ScreenUtils.randomInRange(100, 500)),"102",null);
        }
    }

    @Override
    public void onWin() {
        LogUtil.d(HeadlineAdapter.TAG, "Headlinemodel bid onWin");

        // On a win, prices over 100 are lowered by randomInRange(0, 500); the rest are lowered by
        // randomInRange(0, 50). Neither range reaches past the price, so the price stays positive.
        if ((Integer)interaction.expressAd.getMediaExtraInfo().get("price") - 100 > 0) {
            interaction.expressAd.win((double) ((Integer)interaction.expressAd.getMediaExtraInfo().get("price") - ScreenUtils.randomInRange(0, Math.min(500, (Integer)interaction.expressAd.getMediaExtraInfo().get("price")))));
        } else {
            interaction.expressAd.win((double) ((Integer)interaction.expressAd.getMediaExtraInfo().get("price") - ScreenUtils.randomInRange(0, Math.min(50, (Integer)interaction.expressAd.getMediaExtraInfo().get("price")))));
        }

        // In bidding mode this is the only place the param receives the ad data; the non-bidding
        // path hands it over directly in onRenderSuccess.
        interaction.loadListener.adParam.setNativeDataLoadSuccess(interaction.nativeAdData);

    }
}
