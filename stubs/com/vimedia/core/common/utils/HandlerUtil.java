// Stand-in for the mediation host's HandlerUtil (the host program is not rebuilt here): runs on
// the main looper.
package com.vimedia.core.common.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
