/*
 * Static helpers for screen measurement and notch detection. getScreenHeightDp ties them together:
 * it switches the activity to a full-screen layout, reads the real display height in pixels,
 * subtracts the status bar when any notch check passes, and converts the result to dp. Notch
 * detection tries the platform cutout API first and then several vendor probes through reflection
 * or system features. Each probe gives false when its lookup fails. randomInRange supplies the
 * random offsets used when bid prices are reported.
 */
package com.ad.headline;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.core.common.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

public class ScreenUtils {

    /**
     * 获取没有状态栏的屏幕高度，单位：dp
     */
    public static float getScreenHeightDp(Activity activity) {
        // Runs first so the decor view already carries the full-screen flags; it returns early on
        // a null activity, but the calls after it still need a non-null one.
        setFullScreenLayout(activity);
        // 屏幕高度，包含状态栏
        float screenHeight = getScreenHeightPx(activity);
        // The status bar is subtracted only on notched screens, so 2340 px with an 80 px bar gives
        // 2260 px.
        if (hasNotch(activity)) {
            screenHeight -= getStatusBarHeight(activity);
        }
        // dpToPx divides by density, so this turns pixels into dp: 2260 px at density 3 gives 753.
        return dpToPx(activity, screenHeight);
    }

    /**
     * 产生一个区间的随机数，区间无效时返回0
     */
    public static int randomInRange(int min, int max) {
        // max is exclusive, so randomInRange(500, 1000) returns 500..999; equal or reversed bounds
        // return 0.
        int range = max - min;
        if (range > 0) {
            // 随机一个 0 <= n < range 的数, 该数据加上 min
            return new Random().nextInt(range) + min;
        } else {
            return 0;
        }
    }

    /**
     * 屏幕高度，包含状态栏高度，单位：像素
     *
     * @param context 上下文
     * @return 屏幕高度，包含状态栏高度，单位：像素
     */
    public static int getScreenHeightPx(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars; below API 17 the plain metrics are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // 17
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    /**
     * 像素转dp
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // A density of zero or less falls back to 1 so the division stays defined, and adding 0.5
        // rounds to the nearest whole value, so 1080 at density 2.75 gives 393.
        if (scale <= 0) {
            scale = 1f;
        }
        return (int) (dpValue / scale + 0.5f);
    }


    public static int getSystemPropertyInt(String propertyName, Activity activity) {
        int result = 0;
        // The property is read only on MIUI; every other device, and any reflection failure, gives
        // 0.
        if (ScreenUtils.isMiui()) {
            try {
                final ClassLoader cloader = activity.getClassLoader();
                final Class<?> systemproperties = cloader.loadClass("android.os.SystemProperties");
                final Method getInt = systemproperties.getMethod("getInt", String.class, int.class);
                // Reflection reaches the hidden SystemProperties.getInt with default 0; because
                // the method is static, the receiver argument is ignored.
                result = (Integer) getInt.invoke(systemproperties, propertyName, 0);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将字符串中的 KLLK / kllk 替换为 OPPO / oppo，都不包含时返回空字符串
     */
    public static String replaceBrandName(String brand){
        // Null or empty input returns an empty string, and so does input containing neither
        // marker; the uppercase marker is checked first.
        if (TextUtils.isEmpty(brand))
            return "";
        if(brand.contains("KLLK")){
            return  brand.replace("KLLK","OPPO");
        }else if(brand.contains("kllk")){
            return  brand.replace("kllk","oppo");
        }

        return "";
    }

    public static boolean isMiui() {
        try {
            // Only the presence of the class decides: forName either returns a class or throws,
            // and any exception gives false.
            final Class<?> miuisystemproperties = Class.forName("miui.os.Build");
            if (null != miuisystemproperties)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取屏幕宽度
     */
    public static float getScreenWidthDp(Context ctx) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        float screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        LogUtil.i(HeadlineAdapter.TAG, "scale = " + scale + "--width = " + screenWidth);
        if (scale <= 0) {
            scale = 1f;
        }

        // Rounded to whole dp. For example, 1080 px at density 3 gives 360.
        return (int) (screenWidth / scale + 0.5f);
    }

    /**
     * 是否有刘海屏
     *
     * @param activity 页面
     */
    public static boolean hasNotch(Activity activity) {
        // The checks short-circuit in order, so later vendor probes run only when earlier ones are
        // false; the MIUI property counts only when it equals 1.
        return hasDisplayCutout(activity) || getSystemPropertyInt("ro.miui.notch", activity) == 1
                || isHuaweiNotch(activity) || hasNotchFeature(activity) || hasFtFeatureNotch(activity);
    }


    /**
     * 获取状态栏高度
     */
    public static float getStatusBarHeight(Context ctx) {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = ctx.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, which leaves the height at 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = ctx.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 设置页面全屏
     */
    public static void setFullScreenLayout(Activity activity) {

        if (activity == null) {
            return;
        }

        try {
            // From API 12 through 18 only the decor visibility is changed. From API 19 the
            // immersive flags hide the navigation bar and lay content out behind the system bars,
            // and translucent navigation is added. Below API 12 nothing changes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB // 11
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// 19
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有刘海View
     * @param activity 页面
     * @return 是否有DisplayCutout
     */
    public static boolean hasDisplayCutout(Activity activity) {
        // 安卓P公布了适配刘海屏的官方API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = null;
            try {
                // Root insets are null until the decor view is attached, so an earlier call
                // reports no cutout.
                windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (null == windowInsets) {
                    return false;
                }
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 是否是华为刘海屏
     */
    public static boolean isHuaweiNotch(Context context) {
        // 华为刘海屏
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // A missing class or method, or any other Throwable, is swallowed and gives false.
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 判断是否启用OPPO刘海屏
     */
    public static boolean hasNotchFeature(Context context) {
        String FEATURE_OPPO="com.kllk.feature.screen.heteromorphism";
        // The feature name passes through replaceBrandName before the package manager query, and a
        // name without either marker would become an empty string.
        FEATURE_OPPO=replaceBrandName(FEATURE_OPPO);
        return context.getPackageManager().hasSystemFeature(FEATURE_OPPO);
    }

    /**
     * 判断是否携带有 FtFeature 刘海代表属性。
     */
    public static boolean hasFtFeatureNotch(Context context) {
        boolean ret =false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport",int.class);
            // Invokes the static isFeatureSupport with a fixed flag argument, and any failure
            // gives false.
            ret = (boolean) get.invoke(ftFeature,0x00000020);
        } catch (Throwable e) {
        }
        return ret;
    }
}
