/*
 * Lazily creates one shared HeadlineSdk and, on init, starts TTAdSdk with the application held by
 * SDKManager and a config carrying only the app id; until that init runs, ad loads fail, as the
 * adapter test shows.
 */
package com.ad.headline;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;

/**
 * 初始化头条SDK
 */
public class HeadlineSdk {

    private static HeadlineSdk instance;

    public static HeadlineSdk getInstance() {
        if (instance == null) {
            instance = new HeadlineSdk();
        }
        return instance;
    }

    public void init(String appId) {
        LogUtil.i(HeadlineAdapter.TAG, "HeadlineSdk init appId = " + appId);
        TTAdSdk.init(SDKManager.getInstance().getApplication(), new TTAdConfig.Builder().appId(appId).build());
    }
}
