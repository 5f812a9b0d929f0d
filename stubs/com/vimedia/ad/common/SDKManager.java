// Stand-in for the mediation host's SDKManager (the host program is not rebuilt here): the current
// activity, its application, and the host's named layers over the activity.
package com.vimedia.ad.common;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.core.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SDKManager {
    private static final SDKManager instance = new SDKManager();
    /** The positions whose element ads were closed. */
    public final List<String> closedYuans = new ArrayList<>();
    private final HashMap<String, FrameLayout> layouts = new HashMap<>();
    private Activity currentActivity;

    public static SDKManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        layouts.clear();
        closedYuans.clear();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Application getApplication() {
        return currentActivity.getApplication();
    }

    /** A full-size layer of that name over the current activity. */
    public ViewGroup getLayout(String name) {
        FrameLayout layout = layouts.get(name);
        if (layout == null) {
            layout = new FrameLayout(currentActivity);
            currentActivity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(name, layout);
        }
        return layout;
    }

    public void closeYuansAD(String positionName) {
        closedYuans.add(positionName);
        LogUtil.i("SDKManager", "closeYuansAD " + positionName);
    }
}
