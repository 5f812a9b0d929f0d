// Stand-in for the Pangle ad SDK's entry point (an ad service: the SDK is served by no registry
// here). Its fill comes from INVENTORY, which whoever runs it sets.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class TTAdSdk {
    /** What the stand-in can fill: code id -> eCPM price. An unknown code id gets no fill. */
    public static final Map<String, Integer> INVENTORY = new HashMap<>();
    /** A feed ad's image URL by code id. */
    public static final Map<String, String> FEED_IMAGES = new HashMap<>();
    /** How long a load takes, in ms; a splash load that takes longer than its time-out times out. */
    public static int loadMillis = 100;
    /** Whether a completed reward video's reward verifies. */
    public static boolean rewardVerifies = true;
    /** Whether an ad carries media extra info (price and request_id). */
    public static boolean mediaExtraInfo = true;
    static String appId;

    public static void init(Context context, TTAdConfig config) {
        appId = config.appId;
    }

    static boolean isInitialised() {
        return appId != null && !appId.isEmpty();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    /** Forgets the init and the served ads; the inventory stays. */
    public static void reset() {
        appId = null;
        loadMillis = 100;
        rewardVerifies = true;
        mediaExtraInfo = true;
        StandInAd.SERVED.clear();
    }
}
