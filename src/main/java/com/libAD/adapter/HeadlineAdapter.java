/*
 * Owns one instance of each ad class for its whole life, so what a load stores is still there for
 * the open and close of the same ADParam type. Each call is routed by exact match on
 * adParam.getType(); a type with no case in a method does nothing and reports no event. Loads need
 * init first: the tests show a load before it failing with code 40000.
 */
package com.libAD.adapter;

import com.ad.headline.HeadlinePlaqueAd;
import com.ad.headline.HeadlineRewardVideoManager;
import com.ad.headline.HeadlineSdk;
import com.ad.headline.HeadlineSplashAd;
import com.ad.headline.PlaqueVideoAd;
import com.ad.headline.SplashAdManager;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;

/**
 * The class the mediation host creates and calls: it inits the Headline SDK and routes the load,
 * open and close of each ad kind to its ad class. The host opens the plaque's native data itself;
 * the native feed splash loads when it is opened, since it shows as soon as it loads.
 */
public class HeadlineAdapter {

    public static final String TAG = "HeadlineAdapter";

    private final HeadlinePlaqueAd plaqueAd = new HeadlinePlaqueAd();
    private final PlaqueVideoAd plaqueVideoAd = new PlaqueVideoAd();
    private final HeadlineRewardVideoManager rewardVideoManager = new HeadlineRewardVideoManager();
    /**
     * The splash by id at launch is opened through SplashAdManager.getInstance(), not through this
     * field.
     */
    private final SplashAdManager splashAdManager = new SplashAdManager();
    private final HeadlineSplashAd nativeSplashAd = new HeadlineSplashAd();

    public void init(String appId) {
        HeadlineSdk.getInstance().init(appId);
    }

    public void loadAD(ADParam adParam) {
        switch (adParam.getType()) {
            case "plaque":
                plaqueAd.loadAd(adParam);
                break;
            case "plaquevideo":
                plaqueVideoAd.loadAd(adParam);
                break;
            case "video":
                rewardVideoManager.loadVideo(adParam);
                break;
            case "splash":
                splashAdManager.preloadSplash(adParam);
                break;
        }
    }

    /**
     * There is no plaque case, so opening a plaque through the adapter does nothing; there is also
     * no open for a type that was never loaded here except natsplash, which loads on open.
     */
    public void openAD(ADParam adParam, ADContainer adContainer) {
        switch (adParam.getType()) {
            case "plaquevideo":
                plaqueVideoAd.showAd(adParam, adContainer);
                break;
            case "video":
                rewardVideoManager.showVideo(adParam, adContainer);
                break;
            case "splash":
                splashAdManager.openCachedSplash(adParam, adContainer);
                break;
            case "natsplash":
                nativeSplashAd.loadAd(adContainer, adParam);
                break;
        }
    }

    /**
     * natsplash has no case: its view leaves when the countdown ends or skip_view is clicked, as
     * the tests show.
     */
    public void closeAD(ADParam adParam) {
        switch (adParam.getType()) {
            case "plaque":
                plaqueAd.closeAd(adParam);
                break;
            case "plaquevideo":
                plaqueVideoAd.releaseAd(adParam);
                break;
            case "video":
                rewardVideoManager.releaseVideo(adParam);
                break;
            case "splash":
                splashAdManager.closeSplash(adParam);
                break;
        }
    }
}
