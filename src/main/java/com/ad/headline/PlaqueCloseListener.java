/*
 * Destroys the express ad when the param's native data is closed; onRenderSuccess registers it on
 * the param.
 */
package com.ad.headline;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.utils.LogUtil;

class PlaqueCloseListener implements ADParam.NativeDataColseListener {

    final PlaqueInteractionListener interaction;

    PlaqueCloseListener(PlaqueInteractionListener interaction) {
        this.interaction = interaction;
    }

    @Override
    public void nativeClose() {
        TTNativeExpressAd ad = interaction.expressAd;
        if (ad != null) {
            ad.destroy();
            LogUtil.i(HeadlineAdapter.TAG, "nativeUnifiedADData  destroy");
        }
    }
}
