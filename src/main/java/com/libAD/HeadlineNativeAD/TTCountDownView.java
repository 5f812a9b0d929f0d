/*
 * Counts five seconds down on a TextView, redrawing its text each second through a main-looper
 * handler and calling the listener's onStart when started and onFinish when the count reaches
 * zero.
 */
package com.libAD.HeadlineNativeAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The native splash's skip button: the seconds left beside the word for skip, counted down once a
 * second, then onFinish.
 */
public class TTCountDownView extends TextView {

    public interface CountDownTimerListener {
        void onStart();

        void onFinish();
    }

    private static final int SECONDS = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTimerListener listener;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With ticks one second apart the text reads 5, 4, 3, 2, 1; the fifth tick brings it
            // to 0 and calls onFinish instead of reposting, about five seconds after
            // startCountDown. Without a listener the chain just stops.
            secondsLeft--;
            if (secondsLeft > 0) {
                showSeconds();
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public TTCountDownView(Context context) {
        super(context);
    }

    public TTCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the countdown. A second call restarts the running one, so it finishes once.
     */
    public void startCountDown() {
        // Without this, a restart would leave two chains of ticks each decrementing the same
        // counter, finishing in half the time and calling onFinish twice.
        handler.removeCallbacks(tick);
        secondsLeft = SECONDS;
        showSeconds();
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(tick, 1000);
    }

    private void showSeconds() {
        setText(secondsLeft + "s 跳过");
    }

    /** A countdown whose view is gone does not finish. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
