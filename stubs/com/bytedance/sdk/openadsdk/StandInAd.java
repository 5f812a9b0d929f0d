// Stand-in for the ads that the Pangle ad SDK serves (an ad service: the SDK is served by no
// registry here). Each ad is a plain view a user can tap: the ad itself is a click, and its
// children tagged "skip", "close", "dislike" and "again" do what they say. It is shown once it is
// attached; a video completes after PLAY_MILLIS, a splash times over after SPLASH_MILLIS. win, loss
// and destroy are recorded on the ad, and every ad served is kept in SERVED.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class StandInAd {
    public static final int PLAY_MILLIS = 3000;
    public static final int SPLASH_MILLIS = 3000;
    public static final List<StandInAd> SERVED = new ArrayList<>();

    /** The slot it was loaded for. */
    public final AdSlot slot;
    public Double winPrice;
    public Double lossPrice;
    public String lossReason;
    public boolean destroyed;
    /** The view the user sees, once there is one. */
    public View view;
    final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mediaExtra = new HashMap<>();

    StandInAd(AdSlot slot, int price) {
        this.slot = slot;
        mediaExtra.put("price", price);
        mediaExtra.put("request_id", UUID.randomUUID().toString());
        SERVED.add(this);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return TTAdSdk.mediaExtraInfo ? mediaExtra : null;
    }

    /**
     * Always 4 for every ad in this stub, whereas the SDK reports the interaction type of the ad
     * it actually served, so this value never changes with the ad.
     */
    public int getInteractionType() {
        return 4;
    }

    public void win(Double price) {
        winPrice = price;
    }

    public void loss(Double price, String reason, String winBidder) {
        lossPrice = price;
        lossReason = reason;
    }

    public void destroy() {
        destroyed = true;
    }

    /** The ad's view: a tap on it is a click, and it is shown when attached. */
    FrameLayout frame(Context context, Runnable shown, Runnable clicked) {
        FrameLayout frame = new FrameLayout(context);
        frame.setOnClickListener(v -> clicked.run());
        whenAttached(frame, shown);
        view = frame;
        return frame;
    }

    /** Runs shown on the main looper once the view is attached to a window. */
    void whenAttached(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            main.post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                main.post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    static void button(ViewGroup parent, String tag, Runnable tapped) {
        Button button = new Button(parent.getContext());
        button.setText(tag);
        button.setTag(tag);
        button.setOnClickListener(v -> tapped.run());
        parent.addView(button);
    }

    static void remove(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static class Express extends StandInAd implements TTNativeExpressAd {
        private final Context context;
        private final float width;
        private ExpressAdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislike;

        Express(Context context, AdSlot slot, int price) {
            super(slot, price);
            this.context = context;
            width = slot.expressWidth;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            dislike = callback;
        }

        /** Renders at the accepted width, 2:3 high; a width that is not positive can't render. */
        @Override
        public void render() {
            main.post(() -> {
                if (width <= 0) {
                    listener.onRenderFail(null, "express view width must be positive", 107);
                    return;
                }
                FrameLayout frame = frame(context, () -> listener.onAdShow(view, 2), () -> listener.onAdClicked(view, 2));
                button(frame, "dislike", () -> dislike.onSelected(0, "not interested", false));
                listener.onRenderSuccess(frame, width, width * 2 / 3);
            });
        }
    }

    /** A full-screen video over the activity: tap = bar click, "skip" stops it, "close" closes it. */
    abstract static class Video extends StandInAd {
        private final Runnable completion = this::completed;

        Video(AdSlot slot, int price) {
            super(slot, price);
        }

        abstract void shown();

        abstract void barClicked();

        abstract void completed();

        abstract void skipped();

        abstract void closed();

        FrameLayout play(Activity activity) {
            FrameLayout frame = frame(activity, this::start, this::barClicked);
            button(frame, "skip", () -> {
                main.removeCallbacks(completion);
                skipped();
            });
            button(frame, "close", () -> {
                main.removeCallbacks(completion);
                remove(frame);
                closed();
            });
            activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frame;
        }

        void start() {
            shown();
            main.postDelayed(completion, PLAY_MILLIS);
        }
    }

    static class FullScreenVideo extends Video implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        FullScreenVideo(AdSlot slot, int price) {
            super(slot, price);
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            play(activity);
        }

        void shown() {
            listener.onAdShow();
        }

        void barClicked() {
            listener.onAdVideoBarClick();
        }

        void completed() {
            listener.onVideoComplete();
        }

        void skipped() {
            listener.onSkippedVideo();
        }

        void closed() {
            listener.onAdClose();
        }
    }

    /** A reward video verifies its reward when it completes; "again" plays it once more for the play-again listener. */
    static class RewardVideo extends Video implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;
        private RewardAdInteractionListener playAgainListener;
        private boolean again;

        RewardVideo(AdSlot slot, int price) {
            super(slot, price);
        }

        private RewardAdInteractionListener current() {
            return again ? playAgainListener : listener;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
            playAgainListener = listener;
        }

        /**
         * The listener is ignored in this stub, so no download callback ever fires, whereas the
         * SDK reports an app-download ad's download progress and install to it.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            button(play(activity), "again", () -> {
                again = true;
                start();
            });
        }

        void shown() {
            current().onAdShow();
        }

        void barClicked() {
            current().onAdVideoBarClick();
        }

        void completed() {
            current().onVideoComplete();
            current().onRewardVerify(TTAdSdk.rewardVerifies, 1, "reward", 0, "");
        }

        void skipped() {
            current().onSkippedVideo();
        }

        void closed() {
            listener.onAdClose();
        }
    }

    /** A splash view with a "skip" child; it times over SPLASH_MILLIS after it is shown. */
    static class Splash extends StandInAd implements TTSplashAd {
        private final Context context;
        private AdInteractionListener listener;
        private final Runnable timeOver = () -> listener.onAdTimeOver();

        Splash(Context context, AdSlot slot, int price) {
            super(slot, price);
            this.context = context;
        }

        @Override
        public View getSplashView() {
            FrameLayout frame = frame(context, () -> {
                listener.onAdShow(view, getInteractionType());
                main.postDelayed(timeOver, SPLASH_MILLIS);
            }, () -> listener.onAdClicked(view, getInteractionType()));
            button(frame, "skip", () -> {
                main.removeCallbacks(timeOver);
                listener.onAdSkip();
            });
            return frame;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    /** A feed ad: one image; the registered container is shown when attached and the click view is its tap. */
    static class Feed extends StandInAd implements TTFeedAd {
        private final List<TTImage> images = new ArrayList<>();

        Feed(AdSlot slot, int price, String imageUrl) {
            super(slot, price);
            if (imageUrl != null) {
                images.add(new TTImage(imageUrl));
            }
        }

        @Override
        public List<TTImage> getImageList() {
            return images;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
            view = container;
            clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
            whenAttached(container, () -> listener.onAdShow(this));
        }
    }
}
