/*
 * Checks ScreenUtils against a Robolectric activity on a 360x640 dp xxhdpi screen: pixel and dp
 * sizes, notch detection through a package-manager system feature, the full-screen system UI and
 * window flags, and the integer range helper.
 */
package com.ad.headline;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Screen metrics: 1080x1920 px at density 3.
    @Test
    public void screenMetrics() {
        assertEquals(1920, ScreenUtils.getScreenHeightPx(activity));
        assertEquals(360f, ScreenUtils.getScreenWidthDp(activity), 0.001f);
        // 302 at density 3 gives 101, near 302 / 3 rather than 302 x 3 (906), and this pair pins
        // that behaviour.
        assertEquals(101, ScreenUtils.dpToPx(activity, 302));
        // 72 px is 24 dp at density 3.
        assertEquals(72f, ScreenUtils.getStatusBarHeight(activity), 0.001f);
        assertEquals(640f, ScreenUtils.getScreenHeightDp(activity), 0.001f);
    }

    // Notch detection, and the status bar that only a notched screen loses.
    @Test
    public void notchDetection() {
        assertFalse(ScreenUtils.hasNotch(activity));
        // Registering the feature name returned by replaceBrandName on the shadow package manager
        // is enough to make hasNotch true for this same activity.
        shadowOf(activity.getPackageManager()).setSystemFeature(ScreenUtils.replaceBrandName("com.kllk.feature.screen.heteromorphism"), true);
        assertTrue(ScreenUtils.hasNotch(activity));
        // 640 - 616 = 24 dp, the 72 px status bar at density 3, now taken off the usable height.
        assertEquals(616f, ScreenUtils.getScreenHeightDp(activity), 0.001f);
    }

    // Full-screen layout
    @Test
    public void fullScreenLayout() {
        ScreenUtils.setFullScreenLayout(activity);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        int wanted = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // Masking with wanted checks that all five bits are set and ignores any other flags
        // present.
        assertEquals(wanted, flags & wanted);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
    }

    // The bid ranges rest on it: half-open [min, max), and 0 for an empty or inverted range.
    @Test
    public void randomInRange() {
        // [7, 8) holds only 7, so the random result is fixed and the assert is deterministic.
        assertEquals(7, ScreenUtils.randomInRange(7, 8));
        assertEquals(0, ScreenUtils.randomInRange(5, 5));
        assertEquals(0, ScreenUtils.randomInRange(9, 3));
    }
}
