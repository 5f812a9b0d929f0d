// Stand-in for the Pangle ad SDK's TTAdNative (an ad service: the SDK is served by no registry
// here). Loads are answered on the main looper after TTAdSdk.loadMillis, from TTAdSdk.INVENTORY.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface Fill {
        void run(int price);
    }

    interface Error {
        void onError(int code, String message);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private void load(AdSlot slot, Error error, Fill fill) {
        boolean initialised = TTAdSdk.isInitialised();
        Integer price = TTAdSdk.INVENTORY.get(slot.codeId);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!initialised) {
                error.onError(40000, "sdk not initialised");
            } else if (price == null) {
                error.onError(20001, "no fill");
            } else {
                fill.run(price);
            }
        }, TTAdSdk.loadMillis);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, price -> listener.onNativeExpressAdLoad(
                Collections.<TTNativeExpressAd>singletonList(new StandInAd.Express(context, slot, price))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        // The cached callback comes right after the load callback, with no video download in
        // between, whereas the Pangle SDK reports the full-screen video as cached only once its
        // file is stored on the device.
        load(slot, listener::onError, price -> {
            StandInAd.FullScreenVideo ad = new StandInAd.FullScreenVideo(slot, price);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        // The reward video is likewise reported cached at once, while the Pangle SDK calls
        // onRewardVideoCached only after the video file has been cached.
        load(slot, listener::onError, price -> {
            StandInAd.RewardVideo ad = new StandInAd.RewardVideo(slot, price);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (TTAdSdk.loadMillis > timeout) {
            new Handler(Looper.getMainLooper()).postDelayed(listener::onTimeout, timeout);
            return;
        }
        load(slot, listener::onError, price -> listener.onSplashAdLoad(new StandInAd.Splash(context, slot, price)));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, listener::onError, price -> listener.onFeedAdLoad(
                Collections.<TTFeedAd>singletonList(new StandInAd.Feed(slot, price, TTAdSdk.FEED_IMAGES.get(slot.codeId)))));
    }
}
