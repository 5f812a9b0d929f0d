/*
 * When the framework places the plaque in a container, binds the dislike callback and records the
 * container in HeadlinePlaqueAd.adViews under the param id, so that closeAd can remove it later.
 */
package com.ad.headline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.nat.NativeData;

import java.util.List;

class PlaqueRegisterListener implements NativeData.RegisterListener {

    final PlaqueInteractionListener interaction;

    PlaqueRegisterListener(PlaqueInteractionListener interaction) {
        this.interaction = interaction;
    }

    @Override
    public void registerAd(ViewGroup adView, List<View> clickView, FrameLayout.LayoutParams params) {
        // A null container records nothing; the same param id registered again replaces the
        // earlier view.
        if (adView != null) {
            PlaqueLoadListener loadListener = interaction.loadListener;
            loadListener.plaqueAd.bindDislike(interaction.expressAd, adView, loadListener.adParam);
            loadListener.plaqueAd.adViews.put(loadListener.adParam.getId(), adView);
        }
    }
}
