// Stand-in for the mediation host's ConfigVigame (the host program is not rebuilt here): the
// screen orientation it is set to and the host's logo for a splash.
package com.vimedia.core.kinetic.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.vimedia.ad.common.SDKManager;

public class ConfigVigame {
    private static final ConfigVigame instance = new ConfigVigame();

    public static ConfigVigame getInstance() {
        return instance;
    }

    /** 0 for landscape, 1 for portrait. */
    public int getScreenOrientation() {
        return SDKManager.getInstance().getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public View createSplashView(Activity activity, boolean landscape) {
        TextView logo = new TextView(activity);
        logo.setText("logo");
        logo.setTag("logo");
        logo.setBackgroundColor(Color.WHITE);
        return logo;
    }
}
