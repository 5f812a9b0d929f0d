// Plays the mediation host under Robolectric, through the stand-ins in stubs/: an activity, the
// ad SDK's inventory, HeadlineAdapter and its init, then each ad kind loaded, opened, tapped and
// closed, and the launch splash by id. Prints what the host saw. Not a test: mvn -q -Pexample test
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ad.headline.SplashAdManager;
import com.bytedance.sdk.openadsdk.StandInAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.libAD.adapter.HeadlineAdapter;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Advances the paused main looper by virtual time and runs every task due by then; wait(0)
     * runs only what is already queued, which is how a tap's posted callbacks get delivered.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * With a null tag the ad's root view is clicked, otherwise its child with that tag ("dislike",
     * "close", "skip"); a tag no child carries gives null and a NullPointerException.
     */
    private static void tap(View ad, String child) {
        (child == null ? ad : ad.findViewWithTag(child)).performClick();
        wait(0);
    }

    /**
     * Each ad TTAdSdk serves is appended to SERVED, so this is the ad of the most recent load; an
     * empty list throws IndexOutOfBoundsException.
     */
    private static StandInAd lastAd() {
        return StandInAd.SERVED.get(StandInAd.SERVED.size() - 1);
    }

    private static void print(String kind, ADParam param) {
        System.out.println(kind + ": " + String.join(", ", param.events));
    }

    @Test
    public void playTheHost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout group = new FrameLayout(activity);
        activity.setContentView(group);
        // The activity is registered with SDKManager before the adapter's init, the same order
        // HeadlineAdapterTest's setUp uses.
        SDKManager.getInstance().setCurrentActivity(activity);
        ADContainer container = new ADContainer(activity, group);

        // Maps each code id to the price its ad bids, as the plaque's "bid 1500" shows; a code
        // missing here gets no fill.
        TTAdSdk.INVENTORY.put("plaque-1", 1500);
        TTAdSdk.INVENTORY.put("fullvideo-1", 800);
        TTAdSdk.INVENTORY.put("reward-1", 2000);
        TTAdSdk.INVENTORY.put("splash-1", 300);
        TTAdSdk.INVENTORY.put("feed-1", 100);
        // A landscape 1280x720 PNG; the adapter test shows this shape framed in the native splash,
        // while a tall image shows unframed.
        File image = File.createTempFile("feed", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TTAdSdk.FEED_IMAGES.put("feed-1", image.toURI().toString());

        HeadlineAdapter adapter = new HeadlineAdapter();
        adapter.init("app-1");

        // Runs before any adapter load; the 200 ms wait lets the load arrive, and SPLASH_MILLIS
        // later the splash has timed out and left the splash layer.
        SplashAdManager.getInstance().openSplashById("splash-1", "app-1", "key-1");
        wait(200);
        tap(lastAd().view, null);
        wait(StandInAd.SPLASH_MILLIS);
        System.out.println("launch splash by id (tracked): " + String.join(", ", ADParam.SPLASH_TRACKS)
                + "; splash layer now holds " + SDKManager.getInstance().getLayout("splash").getChildCount() + " views");

        // With bidding on, the load stops at the bid until settleBid(true) reports the win; only
        // then does the host show the native data itself.
        ADParam plaque = new ADParam("plaque", "plaque-1", "home", true);
        // A width of "0" is not kept: the adapter test finds "600.0" after the load.
        plaque.getParams().put("width", "0");
        adapter.loadAD(plaque);
        wait(200);
        StandInAd plaqueAd = lastAd();
        plaque.settleBid(true);
        plaque.getNativeData().showIn(group);
        wait(0);
        tap(plaqueAd.view, null);
        tap(plaqueAd.view, "dislike");
        adapter.closeAD(plaque);
        print("plaque (bid 1500 won at " + plaqueAd.winPrice + ", ad destroyed: " + plaqueAd.destroyed + ")", plaque);

        ADParam plaqueVideo = new ADParam("plaquevideo", "fullvideo-1", "pause", false);
        adapter.loadAD(plaqueVideo);
        wait(200);
        adapter.openAD(plaqueVideo, container);
        wait(0);
        tap(lastAd().view, null);
        tap(lastAd().view, "close");
        adapter.closeAD(plaqueVideo);
        print("plaque video", plaqueVideo);

        ADParam video = new ADParam("video", "reward-1", "reward", false);
        adapter.loadAD(video);
        // The adapter's first reward load is held back about two seconds, so 2200 ms is needed
        // here, not 200.
        wait(2200);
        adapter.openAD(video, container);
        wait(0);
        tap(lastAd().view, null);
        // The reward is granted only after the video plays through; closing before PLAY_MILLIS
        // reports "openFail Video is not Reward".
        wait(StandInAd.PLAY_MILLIS);
        tap(lastAd().view, "close");
        adapter.closeAD(video);
        print("reward video", video);

        ADParam splash = new ADParam("splash", "splash-1", "launch", false);
        adapter.loadAD(splash);
        wait(200);
        adapter.openAD(splash, container);
        wait(0);
        tap(lastAd().view, null);
        tap(lastAd().view, "skip");
        adapter.closeAD(splash);
        // Lets whatever the close posted run before the events are printed.
        wait(0);
        print("splash", splash);

        ADParam nativeSplash = new ADParam("natsplash", "feed-1", "launch", false);
        // Native feed splash has no loadAD case: opening loads it and shows it at once.
        adapter.openAD(nativeSplash, container);
        wait(200);
        tap(lastAd().view, null);
        // Covers the five-second countdown, after which the splash closes itself.
        wait(5000);
        print("native feed splash", nativeSplash);
    }
}
