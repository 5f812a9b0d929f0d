// Stand-in for the Pangle ad SDK's TTAdLoadType (the ad SDK is served by no registry here).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD, PRELOAD
}
