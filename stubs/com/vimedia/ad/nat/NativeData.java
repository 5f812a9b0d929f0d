// Stand-in for the mediation host's NativeData (the host program is not rebuilt here).
package com.vimedia.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NativeData {

    public interface RegisterListener {
        void registerAd(ViewGroup adView, List<View> clickView, FrameLayout.LayoutParams params);
    }

    private View mediaView;
    private RegisterListener registerListener;

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /** Host side: shows the media view in an ad view of its own in parent, then lets the adapter register that. */
    public void showIn(ViewGroup parent) {
        FrameLayout adView = new FrameLayout(parent.getContext());
        adView.addView(mediaView);
        parent.addView(adView);
        if (registerListener != null) {
            registerListener.registerAd(adView, new ArrayList<>(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
