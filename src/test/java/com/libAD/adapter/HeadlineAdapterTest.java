/*
 * Drives HeadlineAdapter as the host would on a Robolectric activity and checks, for each ad kind,
 * the exact sequence of events the adapter records on its ADParam. Each test starts from setUp's
 * reset TTAdSdk and an inventory where each code id maps to the price of the ad it serves. It then
 * loads, opens, taps and advances the paused main looper by virtual time. Taps go to the view of
 * the ad served last, so every step must act on the ad just loaded. TTAdSdk and ADParam keep
 * static state across tests, which is why setUp resets and clears it.
 */
package com.libAD.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.headline.SplashAdManager;
import com.bytedance.sdk.openadsdk.StandInAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.mediation.ad.headline.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadlineAdapterTest {

    private Activity activity;
    private FrameLayout group;
    private ADContainer container;
    private HeadlineAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // Undoes the previous test's init, as loadsOnlyAfterInit shows, so adapter.init below
        // starts the SDK afresh.
        TTAdSdk.reset();
        // Cleared because assertBids adds prices; a code left out gives "loadFail 20001 no fill".
        TTAdSdk.INVENTORY.clear();
        TTAdSdk.INVENTORY.put("plaque", 1500);
        TTAdSdk.INVENTORY.put("fullvideo", 800);
        TTAdSdk.INVENTORY.put("reward", 2000);
        TTAdSdk.INVENTORY.put("splash", 300);
        TTAdSdk.INVENTORY.put("feed", 100);
        // FEED_IMAGES is not cleared, only overwritten here, so a test that replaces the image
        // changes nothing for the next test.
        TTAdSdk.FEED_IMAGES.put("feed", image(1280, 720));
        // The launch splash by id records its tracks in this static list rather than on an
        // ADParam, so it must start empty for the exact-list asserts.
        ADParam.SPLASH_TRACKS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        group = new FrameLayout(activity);
        activity.setContentView(group);
        SDKManager.getInstance().setCurrentActivity(activity);
        container = new ADContainer(activity, group);
        adapter = new HeadlineAdapter();
        adapter.init("app");
    }

    /**
     * Writes a PNG of that size to a temp file deleted when the JVM exits and returns its file:
     * URI; 1280x720 shows framed in the native splash and 720x1280 unframed.
     */
    private static String image(int width, int height) throws Exception {
        File file = File.createTempFile("feed", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static StandInAd lastAd() {
        return StandInAd.SERVED.get(StandInAd.SERVED.size() - 1);
    }

    /**
     * Clicks the root view or the child with that tag on the last served ad, then runs the posted
     * callbacks.
     */
    private static void tap(String child) {
        View view = lastAd().view;
        (child == null ? view : view.findViewWithTag(child)).performClick();
        wait(0);
    }

    /** Loads as the host does; long enough for the reward video's first, delayed load. */
    private ADParam load(String type, String code, boolean bidding) {
        // The position is always "position", which plaqueDislikeClosesThePosition expects in
        // SDKManager.closedYuans.
        ADParam param = new ADParam(type, code, "position", bidding);
        param.getParams().put("width", "0");
        adapter.loadAD(param);
        wait(2200);
        return param;
    }

    private static void assertEvents(ADParam param, String... events) {
        assertEquals(Arrays.asList(events), param.events);
    }

    private static void assertIn(double value, double min, double max) {
        // Both ends are inclusive.
        assertTrue(value + " not in [" + min + ", " + max + "]", value >= min && value <= max);
    }

    // Start and SDK init
    @Test
    public void loadsOnlyAfterInit() {
        TTAdSdk.reset();
        ADParam before = load("plaque", "plaque", false);
        // The load reaches the adapter but fails with code 40000 while the SDK is not initialised.
        assertEvents(before, "loadFail 40000 sdk not initialised");
        adapter.init("app");
        assertEvents(load("plaque", "plaque", false), "loaded");
    }

    // Plaque
    @Test
    public void plaqueLoadsShowsAndCloses() {
        ADParam param = load("plaque", "plaque", false);
        StandInAd ad = lastAd();
        // The width "0" comes back as "600.0" and a height of "400.0" is added, both float values
        // written as strings.
        assertEquals("600.0", param.getParams().get("width"));
        assertEquals("400.0", param.getParams().get("height"));
        // The request_id from the ad's media extra info is copied into the param's extra info.
        assertEquals(ad.getMediaExtraInfo().get("request_id"), param.getExtraInfo("request_id"));
        param.getNativeData().showIn(group);
        wait(0);
        tap(null);
        // Taken before closing: showIn placed the ad view in this parent, and closing must detach
        // it and destroy the ad.
        View adView = (View) ad.view.getParent();
        adapter.closeAD(param);
        // A normal close reports no openSuccess, unlike a dislike close.
        assertEvents(param, "loaded", "show", "click", "closed");
        assertNull(adView.getParent());
        assertTrue(ad.destroyed);
    }

    @Test
    public void plaqueDislikeClosesThePosition() {
        ADParam param = load("plaque", "plaque", false);
        param.getNativeData().showIn(group);
        wait(0);
        tap("dislike");
        assertEvents(param, "loaded", "show", "openSuccess", "closed");
        // A dislike closes the whole position by name through SDKManager, not just this ad.
        assertEquals(Collections.singletonList("position"), SDKManager.getInstance().closedYuans);
    }

    @Test
    public void plaqueNoFillAndRenderFailure() {
        assertEvents(load("plaque", "unknown", false), "loadFail 20001 no fill");
        ADParam param = new ADParam("plaque", "plaque", "position", false);
        // A negative width makes the render fail with code 107; no bid or loaded event comes.
        param.getParams().put("width", "-1");
        adapter.loadAD(param);
        wait(200);
        assertEvents(param, "loadFail 107 express view width must be positive");
    }

    // Bidding
    @Test
    public void bidIsSettledByTheHost() {
        ADParam param = load("plaque", "plaque", true);
        // With bidding, the load stops after the bid event and "loaded" follows only the host's
        // settleBid(true).
        assertEvents(param, "bid 1500");
        param.settleBid(true);
        assertEvents(param, "bid 1500", "loaded");
        assertIn(lastAd().winPrice, 1001, 1500);
    }

    /** Settles 30 bids at that price: each lands in [min, max], and together they spread over half of it. */
    private void assertBids(String type, String code, int price, boolean won, double min, double max) {
        TTAdSdk.INVENTORY.put(code, price);
        double low = Double.MAX_VALUE;
        double high = -Double.MAX_VALUE;
        for (int i = 0; i < 30; i++) {
            ADParam param = load(type, code, true);
            param.settleBid(won);
            assertEquals(won, param.events.contains("loaded"));
            double sent = won ? lastAd().winPrice : lastAd().lossPrice;
            assertIn(sent, min, max);
            low = Math.min(low, sent);
            high = Math.max(high, sent);
        }
        assertTrue(high - low > (max - min) / 2);
        assertEquals(won ? null : "102", lastAd().lossReason);
    }

    @Test
    public void bidWinAndLossRanges() {
        // Plaque examples: won at 101 sends 1..101, at 100 sends 51..100; lost at 1001 sends
        // 1501..2000, at 1000 sends 1100..1499. The bands change between 100 and 101 and between
        // 1000 and 1001.
        assertBids("plaque", "plaque", 101, true, 1, 101);
        assertBids("plaque", "plaque", 100, true, 100 - 49, 100);
        assertBids("plaque", "plaque", 1001, false, 1001 + 500, 1001 + 999);
        assertBids("plaque", "plaque", 1000, false, 1000 + 100, 1000 + 499);
        // Both videos use other bands: won at 1001 sends 2..1001 and at 1000 sends 901..1000; lost
        // at 3001 sends 4001..6000 and at 3000 sends 3500..3999.
        for (String[] video : new String[][]{{"plaquevideo", "fullvideo"}, {"video", "reward"}}) {
            assertBids(video[0], video[1], 1001, true, 1001 - 999, 1001);
            assertBids(video[0], video[1], 1000, true, 1000 - 99, 1000);
            assertBids(video[0], video[1], 3001, false, 3001 + 1000, 3001 + 2999);
            assertBids(video[0], video[1], 3000, false, 3000 + 500, 3000 + 999);
        }
    }

    @Test
    public void loadsWithoutMediaExtraInfo() {
        // Without media extra info, plain loads still succeed but bidding loads fail; the double
        // space is an empty code before the message, and the reward video reports dataLoaded
        // before failing.
        TTAdSdk.mediaExtraInfo = false;
        assertEvents(load("plaque", "plaque", false), "loaded");
        assertEvents(load("plaquevideo", "fullvideo", false), "loaded");
        assertEvents(load("plaque", "plaque", true), "loadFail  expressAd==null");
        assertEvents(load("plaquevideo", "fullvideo", true), "loadFail  ttSplashAd==null");
        assertEvents(load("video", "reward", true), "dataLoaded", "loadFail  ttRewardVideoAd==null");
    }

    // Plaque video
    @Test
    public void plaqueVideoOpensAndCloses() {
        ADParam param = load("plaquevideo", "fullvideo", false);
        assertEquals(lastAd().getMediaExtraInfo().get("request_id"), param.getExtraInfo("request_id"));
        adapter.openAD(param, container);
        wait(0);
        tap(null);
        // A click on the plaque video shows a toast with exactly this text.
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        tap("close");
        assertEvents(param, "loaded", "show", "click", "openSuccess", "closed");
        // After close the ad view is detached, and opening again without a new load attaches
        // nothing.
        assertNull(lastAd().view.getParent());
        adapter.openAD(param, container);
        wait(0);
        assertNull(lastAd().view.getParent());
    }

    @Test
    public void plaqueVideoOpensNothingWithoutAnAdOrActivity() {
        // Opening before the load, opening with a null activity and opening after close must each
        // show nothing; only the load's event is reported and the ad never gets a view.
        ADParam param = new ADParam("plaquevideo", "fullvideo", "position", false);
        adapter.openAD(param, container);
        adapter.loadAD(param);
        wait(200);
        adapter.openAD(param, new ADContainer(null, group));
        adapter.closeAD(param);
        adapter.openAD(param, container);
        wait(0);
        assertEvents(param, "loaded");
        assertNull(lastAd().view);
    }

    // Reward video
    @Test
    public void rewardVideoRewardsAndPlaysAgain() throws Exception {
        ADParam param = load("video", "reward", false);
        // The slot's media extra is JSON carrying the param's tradeId and sid.
        JSONObject extra = new JSONObject(lastAd().slot.getMediaExtra());
        assertEquals(param.getTradeId(), extra.getString("tradeId"));
        assertEquals(param.getSid(), extra.getString("sid"));
        adapter.openAD(param, container);
        wait(StandInAd.PLAY_MILLIS);
        // Play again is tapped after the first play ends; each of the two plays reports "playAgain
        // true".
        tap("again");
        tap(null);
        wait(StandInAd.PLAY_MILLIS);
        tap("close");
        assertEvents(param, "dataLoaded", "loaded", "show", "reward", "playAgainShow", "playAgainClick",
                "playAgain true", "playAgain true", "openSuccess", "closed");
    }

    @Test
    public void rewardVideoFirstLoadWaitsTwoSeconds() {
        ADParam first = new ADParam("video", "reward", "position", false);
        adapter.loadAD(first);
        // At 1900 ms the first load has still reported nothing; by 2200 ms it has, while the
        // second load on the same adapter arrives within 200 ms.
        wait(1900);
        assertEvents(first);
        wait(300);
        assertEvents(first, "dataLoaded", "loaded");
        ADParam second = new ADParam("video", "reward", "position", false);
        adapter.loadAD(second);
        wait(200);
        assertEvents(second, "dataLoaded", "loaded");
    }

    @Test
    public void rewardVideoWithoutRewardFails() {
        ADParam closed = load("video", "reward", false);
        adapter.openAD(closed, container);
        wait(0);
        tap("close");
        // Closing before the video ends reports openFail "Video is not Reward" and then closed,
        // with no reward.
        assertEvents(closed, "dataLoaded", "loaded", "show", "openFail Video is not Reward", "closed");

        ADParam skipped = load("video", "reward", false);
        adapter.openAD(skipped, container);
        wait(0);
        // Skipping shows a toast and reports "openFail Video skip"; playing on after that still
        // earns no reward at close.
        tap("skip");
        assertEquals("视频跳过没有奖励哦", ShadowToast.getTextOfLatestToast());
        wait(StandInAd.PLAY_MILLIS);
        tap("close");
        assertEvents(skipped, "dataLoaded", "loaded", "show", "openFail Video skip", "openFail Video is not Reward", "closed");
    }

    @Test
    public void rewardVideoUnverifiedRewardIsNotGranted() {
        // With the reward unverified, openSuccess is still reported but no "reward" event.
        TTAdSdk.rewardVerifies = false;
        ADParam param = load("video", "reward", false);
        adapter.openAD(param, container);
        wait(StandInAd.PLAY_MILLIS);
        tap("close");
        assertEvents(param, "dataLoaded", "loaded", "show", "openSuccess", "closed");
    }

    // Preloaded splash
    @Test
    public void splashOpensInContainerAndSkips() {
        ADParam param = load("splash", "splash", false);
        adapter.openAD(param, container);
        wait(0);
        // The cached splash inflates headline_splash_layout into the host group and puts the ad
        // view first in splash_container.
        View layout = group.findViewById(R.id.headline_splash_layout);
        ViewGroup splashContainer = layout.findViewById(R.id.splash_container);
        assertEquals(lastAd().view, splashContainer.getChildAt(0));
        tap(null);
        tap("skip");
        assertNull(layout.getParent());
        // Only the first four and the last events are pinned here.
        assertEquals(Arrays.asList("loaded", "show", "click", "openSuccess"), param.events.subList(0, 4));
        assertEquals("closed", param.events.get(param.events.size() - 1));
    }

    @Test
    public void splashTimesOverAndFailures() {
        ADParam param = load("splash", "splash", false);
        adapter.openAD(param, container);
        // After SPLASH_MILLIS the splash times over and removes its layout by itself.
        wait(StandInAd.SPLASH_MILLIS);
        assertNull(group.findViewById(R.id.headline_splash_layout));
        assertTrue(param.events.containsAll(Arrays.asList("show", "openSuccess", "closed")));

        ADParam noContainer = load("splash", "splash", false);
        adapter.openAD(noContainer, null);
        assertEvents(noContainer, "loaded", "openFail adContainer is null");

        assertEvents(load("splash", "unknown", false), "loadFail 20001 no fill");
        // The ad now takes 6000 ms, but by 2200 + 3000 = 5200 ms the load has already given up
        // with time out.
        TTAdSdk.loadMillis = 6000;
        ADParam timedOut = load("splash", "splash", false);
        wait(3000);
        assertEvents(timedOut, "loadFail  time out");
    }

    @Test
    public void splashClosesThroughTheAdapter() {
        ADParam param = load("splash", "splash", false);
        adapter.openAD(param, container);
        wait(0);
        adapter.closeAD(param);
        wait(0);
        assertNull(group.findViewById(R.id.headline_splash_layout));
        assertEquals("closed", param.events.get(param.events.size() - 1));
    }

    // Splash by id at launch
    @Test
    public void splashByIdAtLaunch() {
        TTAdSdk.reset();
        // Works although reset has undone init; the logo is in the splash layer before the ad
        // arrives.
        SplashAdManager.getInstance().openSplashById("splash", "app", "key");
        ViewGroup layer = SDKManager.getInstance().getLayout("splash");
        ViewGroup splashContainer = layer.findViewById(R.id.splash_container);
        assertNotNull(splashContainer.findViewWithTag("logo"));
        wait(200);
        assertEquals(lastAd().view, splashContainer.getChildAt(0));
        tap(null);
        wait(StandInAd.SPLASH_MILLIS);
        // Tracks are "EVENT code" strings; by-id splash does not close through an ADParam, so no
        // close track is expected.
        assertEquals(Arrays.asList("LOADSUCC splash", "SHOW splash", "CLICKED splash"), ADParam.SPLASH_TRACKS);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void splashByIdAfterACachedSplash() {
        ADParam cached = load("splash", "splash", false);
        adapter.openAD(cached, container);
        wait(StandInAd.SPLASH_MILLIS);
        int reported = cached.events.size();
        SplashAdManager.getInstance().openSplashById("splash", "app", "key");
        wait(200);
        tap(null);
        wait(StandInAd.SPLASH_MILLIS);
        assertEquals(Arrays.asList("LOADSUCC splash", "SHOW splash", "CLICKED splash"), ADParam.SPLASH_TRACKS);
        // The earlier cached splash's param gets no further events from the by-id splash.
        assertEquals(reported, cached.events.size());
    }

    @Test
    public void splashByIdLoadFailure() {
        SplashAdManager.getInstance().openSplashById("unknown", "app", "key");
        wait(200);
        assertEquals(Collections.singletonList("LOADFAIL unknown"), ADParam.SPLASH_TRACKS);
        assertEquals(0, SDKManager.getInstance().getLayout("splash").getChildCount());
    }

    // Native feed splash
    @Test
    public void nativeSplashShowsFramedAndCountsDown() {
        ADParam param = new ADParam("natsplash", "feed", "position", false);
        adapter.openAD(param, container);
        wait(200);
        View layout = group.getChildAt(0);
        // For the landscape image the check-immediately button is visible and the background
        // invisible; app icon and name are filled from the ad.
        assertEquals(View.VISIBLE, layout.findViewById(R.id.img_check_immediately).getVisibility());
        assertEquals(View.INVISIBLE, layout.findViewById(R.id.tt_native_splash_bg).getVisibility());
        assertNotNull(((ImageView) layout.findViewById(R.id.img_vertical_big)).getDrawable());
        assertNotNull(((ImageView) layout.findViewById(R.id.img_app_icon)).getDrawable());
        assertTrue(((TextView) layout.findViewById(R.id.tv_app_name)).getText().length() > 0);
        tap(null);
        // The five-second countdown ends the splash; "selfShow" precedes "show".
        wait(5000);
        assertEvents(param, "loaded", "selfShow", "show", "click", "openSuccess", "closed");
        assertNull(layout.getParent());
    }

    @Test
    public void nativeSplashShowsTallImageUnframed() throws Exception {
        TTAdSdk.FEED_IMAGES.put("feed", image(720, 1280));
        adapter.openAD(new ADParam("natsplash", "feed", "position", false), container);
        wait(200);
        View layout = group.getChildAt(0);
        assertNotNull(((ImageView) layout.findViewById(R.id.img_landscape_big)).getDrawable());
        // For the tall image the button is gone, and clicking skip_view removes the layout at
        // once, without waiting.
        assertEquals(View.GONE, layout.findViewById(R.id.img_check_immediately).getVisibility());
        layout.findViewById(R.id.skip_view).performClick();
        assertNull(layout.getParent());
    }

    @Test
    public void nativeSplashFailures() {
        ADParam showing = new ADParam("natsplash", "feed", "position", false);
        adapter.openAD(showing, container);
        wait(200);
        ADParam second = new ADParam("natsplash", "feed", "position", false);
        adapter.openAD(second, container);
        wait(200);
        // A second native splash while one is showing fails with init failed and closes; the first
        // still runs its full countdown.
        assertEvents(second, "loaded", "selfShow", "openFail Native splash open failed,init failed", "closed");
        wait(5000);
        assertEvents(showing, "loaded", "selfShow", "show", "openSuccess", "closed");

        // An image URI that cannot be read gives "openFail Bitmap load failed" after the ad has
        // loaded.
        TTAdSdk.FEED_IMAGES.put("feed", "file:///nowhere.png");
        ADParam broken = new ADParam("natsplash", "feed", "position", false);
        adapter.openAD(broken, container);
        wait(200);
        assertEvents(broken, "loaded", "selfShow", "openFail Bitmap load failed", "closed");

        ADParam noFill = new ADParam("natsplash", "unknown", "position", false);
        adapter.openAD(noFill, container);
        wait(200);
        assertEvents(noFill, "loadFail 20001 no fill");
    }
}
