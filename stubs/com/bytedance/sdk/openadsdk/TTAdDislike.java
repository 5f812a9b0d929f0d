// Stand-in for the Pangle ad SDK's TTAdDislike (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
