/*
 * Shows a feed ad as a full-screen splash. loadAd fetches one TTFeedAd, loadSplash downloads its
 * first image, and once the bitmap arrives initSplashView inflates the layout and starts the
 * countdown, after which renderSplash fills the layout and registers click and show callbacks. The
 * splash ends in closeSplash, reached from the skip button or the end of the countdown, which
 * reports the open result on the current param and detaches the layout. Every step shares state:
 * splashLayout being non-null means a splash is on screen, adParam is the param being shown, and
 * positionName is used for tracking when no param is set.
 */
package com.ad.headline;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.libAD.HeadlineNativeAD.TTCountDownView;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.img.PictureLoader;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.mediation.ad.headline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Headline 信息流开屏
 */
public class HeadlineSplashAd {

    /**
     * Countdown and skip button from the inflated layout; only valid while splashLayout is
     * non-null.
     */
    private TTCountDownView skipView = null;
    private RelativeLayout splashLayout, splashBgLayout;
    private ImageView landscapeImage, verticalImage, checkImmediatelyImage, appIconImage;
    private TextView appNameText;
    /**
     * Orientation captured in initSplashView; renderSplash uses it to choose between the vertical
     * and landscape layout.
     */
    private boolean portrait;
    /**
     * Set by every constructor call, so getInstance returns the most recently constructed
     * instance.
     */
    private static HeadlineSplashAd instance;
    /**
     * Set true once the splash is rendered and false in closeSplash; the skip button passes it on,
     * so skipping counts as an open success only while it is true.
     */
    public boolean adShowing = false;
    private String positionName;
    private boolean loading;
    /**
     * Param of the splash currently shown, null until the first one is shown; closeSplash,
     * handleShow and handleClick fall back to splashTrack with positionName when it is null.
     */
    private ADParam adParam = null;

    public HeadlineSplashAd() {
        instance = this;
    }

    /**
     * Creates an instance on first use; the constructor stores itself in instance, which is why
     * the new object is not assigned here.
     */
    public static HeadlineSplashAd getInstance() {
        if (instance == null) {
            new HeadlineSplashAd();
        }
        return instance;
    }

    /**
     * 取得APP名字
     */
    private String getAppName(Activity activity) {
        // Reads the label of the activity's own package through PackageManager.
        ApplicationInfo appInfo = null;
        PackageManager pm = null;
        try {
            pm = activity.getPackageManager();
            appInfo = pm.getApplicationInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return pm.getApplicationLabel(appInfo).toString();
    }

    /**
     * 取得APP图标
     */
    private Bitmap getAppIcon(Activity activity) {
        ApplicationInfo appInfo = null;
        PackageManager pm = null;
        try {
            pm = activity.getPackageManager();
            appInfo = pm.getApplicationInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Adaptive icons (API 26+) are not BitmapDrawables, so they are drawn into a new ARGB_8888
        // bitmap at their intrinsic size; any other icon must be a BitmapDrawable for the cast
        // below to succeed.
        Drawable drawable = pm.getApplicationIcon(appInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return ((BitmapDrawable) drawable).getBitmap();
        }
    }

    private void setSkipClickListener() {
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSplash(adShowing);
            }
        });
    }

    private void renderSplash(Activity activity, TTFeedAd ttFeedAd, Bitmap bitmap) {

        // Nothing to render when no layout is attached.
        if (splashLayout == null) {
            return;
        }
        skipView.startCountDown();
        // Keeps the skip button above the ad images added below.
        skipView.bringToFront();

        // A portrait screen with a landscape or square image uses the vertical layout; a
        // portrait-shaped image, or any landscape screen, uses the full landscapeImage instead.
        if (portrait && !(bitmap.getHeight() > bitmap.getWidth())) {
            //竖屏开屏
            splashLayout.setBackgroundResource(R.drawable.vigame_splash_bg);
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The image takes 90% of the screen width and keeps its aspect ratio: on a 1080 px
            // wide screen a 1280x720 image gets width 972 and height 972*720/1280 = 546 after
            // integer division.
            int width = displayMetrics.widthPixels * 9 / 10;
            int height = width * bitmap.getHeight() / bitmap.getWidth();
            //设置图片大小
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            verticalImage.setLayoutParams(layoutParams);
            verticalImage.setImageBitmap(bitmap);
            checkImmediatelyImage.setVisibility(View.VISIBLE);
            appIconImage.setImageBitmap(getAppIcon(activity));
            appNameText.setText(getAppName(activity));
        } else {
            //横屏开屏
            landscapeImage.setImageBitmap(bitmap);
        }
        // The tt_native_splash_bg view is hidden once the ad content is in place.
        splashBgLayout.setVisibility(View.INVISIBLE);
        // The whole splash layout serves as both container and clickable view; the callbacks read
        // the adParam field, which loadSplash sets before calling renderSplash.
        ttFeedAd.registerViewForInteraction(splashLayout, splashLayout, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                handleClick(adParam);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                handleClick(adParam);
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                handleShow(adParam);
            }
        });
    }


    /**
     * open true reports an open success and false an open failure, and either way the param is
     * then closed. Without a param, a load-fail event is tracked for positionName. Setting
     * splashLayout to null is what lets initSplashView build a fresh splash afterwards.
     */
    private void closeSplash(boolean open) {
        if (adParam != null) {
            if (open) {
                adParam.openSuccess();
            } else {
                adParam.openFail("", "");
            }
            adParam.setStatusClosed();
        } else {
            ADParam.splashTrack("headline", ADParam.EVENTStatus.LOADFAIL, positionName);
        }
        adShowing = false;
        if (splashLayout != null) {
            ViewGroup vg = (ViewGroup) splashLayout.getParent();
            if (vg != null) {
                vg.removeView(splashLayout);
            }
            splashLayout = null;
        }
    }

    /**
     * Returns false while an earlier splash layout still exists, so only one splash is on screen
     * at a time and loadSplash fails the newer param. The layout goes into the ADContainer under
     * "splash", or straight into the activity content at full size when no container is given.
     */
    private boolean initSplashView(Activity context, final ADContainer adGroup) {
        if (splashLayout != null) {
            return false;
        }
        portrait = UIConmentUtil.isScreenPortrait(context);
        splashLayout = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.tt_native_splash, null);

        if (adGroup != null) {
            adGroup.addADView(splashLayout, "splash");
        } else {
            context.addContentView(splashLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        splashBgLayout = splashLayout.findViewById(R.id.tt_native_splash_bg);
        skipView = splashLayout.findViewById(R.id.skip_view);

        landscapeImage = splashLayout.findViewById(R.id.img_landscape_big);
        verticalImage = splashLayout.findViewById(R.id.img_vertical_big);
        checkImmediatelyImage = splashLayout.findViewById(R.id.img_check_immediately);
        appIconImage = splashLayout.findViewById(R.id.img_app_icon);
        appNameText = splashLayout.findViewById(R.id.tv_app_name);
        skipView.setCountDownTimerListener(new TTCountDownView.CountDownTimerListener() {
            @Override
            public void onFinish() {
                LogUtil.d(HeadlineAdapter.TAG, "HeadlineMessageSplash   Countdown time finish");
                // A countdown that runs out counts as a successful open.
                closeSplash(true);
            }

            @Override
            public void onStart() {
                LogUtil.d(HeadlineAdapter.TAG, "HeadlineMessageSplash   Start time Count");
            }
        });
        setSkipClickListener();

        skipView.startCountDown();
        skipView.bringToFront();

        return true;
    }

    /**
     * Marks the splash as showing and reports the show on the param, or as a tracked SHOW event
     * when there is no param.
     */
    private void handleShow(ADParam adParamIn) {
        LogUtil.d(HeadlineAdapter.TAG, "HeadlineMessageSplash   showAD");
        adShowing = true;
        if (adParamIn != null) {
            adParamIn.onADShow();
        } else {
            ADParam.splashTrack("headline", ADParam.EVENTStatus.SHOW, positionName);
        }
    }

    /**
     * Reports the click on the param, or as a tracked CLICKED event when there is no param.
     */
    private void handleClick(ADParam adParamIn) {
        LogUtil.d(HeadlineAdapter.TAG, "HeadlineMessageSplash   clickedAD");
        if (adParamIn != null) {
            adParamIn.onClicked();
        } else {
            ADParam.splashTrack("headline", ADParam.EVENTStatus.CLICKED, positionName);
        }
    }

    /**
     * Loads one feed ad for the param's code, reports the load, and hands the ad, wrapped with its
     * image URLs, to loadSplash. A load error is reported as a load failure on the param.
     */
    public void loadAd(final ADContainer adGroup, final ADParam adParamIn) {
        // positionName is recorded first, so tracking events have a position even before a param
        // becomes current.
        positionName = adParamIn.getPositionName();
        loading = true;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adParamIn.getCode()).setSupportDeepLink(true).setAdCount(1).build();
        // adGroup must be non-null here, because its activity is needed to create the ad loader,
        // even though initSplashView can handle a null container.
        TTAdSdk.getAdManager().createAdNative(adGroup.getActivity()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(HeadlineAdapter.TAG, "HeadlineMessageSplash   load failed.errorCode=" + code + ",Msg=" + message);
                loading = false;
                adParamIn.setStatusLoadFail(String.valueOf(code), message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    loading = false;
                    adParamIn.setStatusLoadFail("", "Data list is null");
                    return;
                }
                // Only the first ad is used. Its image list must hold at least one entry, because
                // loadSplash downloads the first URL.
                NativeAdData nativeAdData = new NativeAdData(adGroup.getActivity(), adParamIn);
                nativeAdData.setData(ads.get(0));
                List<String> imageList = new ArrayList<>();
                for (TTImage image : ads.get(0).getImageList()) {
                    imageList.add(image.getImageUrl());
                }
                nativeAdData.setImageList(imageList);
                // The load succeeds before the image is downloaded, so a failed image download is
                // reported later as an open failure rather than a load failure.
                adParamIn.setStatusLoadSuccess();
                loadSplash(adGroup, adParamIn, nativeAdData);
            }
        });
    }

    void loadSplash(final ADContainer adGroup, ADParam adParamIn, NativeAdData nativeAdData) {
        // The self-show is reported before the bitmap arrives; a download or layout failure then
        // closes the param with an open failure.
        adParamIn.onSelfShow();
        final TTFeedAd ttFeedAd = (TTFeedAd) nativeAdData.getData();
        PictureLoader.getInstance().getPictureBitmap(adGroup.getActivity(), (String) nativeAdData.getImageList().get(0), new PictureLoader.PictureBitmapListener() {
            @Override
            public void onLoadFail(String imgUrl, String msg) {
                adParamIn.openFail("", "Bitmap load failed");
                adParamIn.setStatusClosed();
            }

            @Override
            public void onLoadSuccess(String imgUrl, Bitmap bitmap) {
                if (initSplashView(adGroup.getActivity(), adGroup)) {
                    // Only the param whose splash is shown becomes the current one.
                    adParam = adParamIn;
                    loading = false;
                    // Set before renderSplash, so a skip tap right after rendering is already
                    // reported as an open success.
                    adShowing = true;
                    renderSplash(adGroup.getActivity(), ttFeedAd, bitmap);
                } else {
                    adParamIn.openFail("", "Native splash open failed,init failed");
                    adParamIn.setStatusClosed();
                }
            }
        });

    }

}
