// Stand-in for the Pangle ad SDK's TTFeedAd (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
