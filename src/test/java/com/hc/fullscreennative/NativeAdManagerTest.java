/*
 * Drives NativeAdManager under Robolectric against AdLoader's queue of ads, and checks what the
 * game would receive by reading the Unity-tagged log, which holds one line per message as
 * object.method: message. Each test gets a new host activity, a new manager and its own unit id,
 * and queues every ad it loads. Full-screen tests build NativeAdActivity from the intent
 * Robolectric recorded. Close delays are checked by moving the paused main looper's clock, while
 * banner refreshes need real sleeps because their timer runs on another thread.
 */
package com.hc.fullscreennative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    /**
     * Static so the count keeps growing across tests in the same JVM, giving ad-unit-1, ad-unit-2
     * and so on.
     */
    private static int adUnits;
    private String adUnitId;
    private Activity activity;
    private NativeAdManager manager;

    @Before
    public void setUp() {
        // The stand-in's ad server and AdManagerMap outlive a test, so each test has its own ad unit.
        adUnitId = "ad-unit-" + ++adUnits;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new NativeAdManager();
        manager.init(activity);
        manager.setListenerObject("Game");
        manager.setAdLoadedListener("OnLoaded");
        manager.setAdOpenedListener("OnOpened");
        manager.setAdLoadFailListener("OnFailed");
        manager.setAdClickListener("OnClick");
        manager.setAdPaidListener("OnPaid");
        manager.setAdClosedListener("OnClosed");
    }

    private void putUpAd(String headline) {
        AdLoader.putUpAd(adUnitId, new NativeAd(headline, "Body", "Install", new NativeAd.Image(new ColorDrawable(Color.BLUE)),
                4.5, new MediaContent(new ColorDrawable(Color.RED)), new AdValue("USD", 1500000),
                new ResponseInfo(new AdapterResponseInfo("Test Network"))));
    }

    /**
     * The ad is queued first because a load with nothing queued fails with No fill.
     */
    private void loadAd(String headline) {
        putUpAd(headline);
        manager.loadNativeAd(adUnitId);
    }

    /**
     * Several tests compare the whole list, so they rely on each test starting with an empty log.
     */
    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static long loadedCount() {
        return unityMessages().stream().filter(m -> m.endsWith("Native Ad Loaded")).count();
    }

    private static String headlineShown(Activity shownIn) {
        return ((TextView) shownIn.findViewById(R.id.ad_headline)).getText().toString();
    }

    /**
     * The first child of native_ad_view is the root of the ad layout. Its orientation is vertical
     * for the portrait layout and horizontal for the landscape one.
     */
    private static int adLayoutOrientation(Activity adActivity) {
        ViewGroup adView = adActivity.findViewById(R.id.native_ad_view);
        return ((LinearLayout) adView.getChildAt(0)).getOrientation();
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been logged yet.
     */
    private static String lastMessage() {
        List<String> messages = unityMessages();
        return messages.get(messages.size() - 1);
    }

    /**
     * getNextStartedActivity also removes the intent it returns, so each started activity can be
     * taken only once.
     */
    private NativeAdActivity startAdActivity() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(NativeAdActivity.class, intent).setup().get();
    }

    /** The close button stays hidden until the last second of its delay has passed. */
    private static void assertShownAfter(View close, int seconds) {
        // For example, with 3 seconds, idling 2 seconds must leave the button GONE and one more
        // second must show it, which pins the delay to the whole second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1));
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    /** The banner refreshes on a Timer thread, in real time, then on the UI thread. */
    private static void waitForRefresh() throws InterruptedException {
        // 1500 ms passes one 1-second refresh period with some margin. The idle then runs the UI
        // work that the timer handed to the main thread.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadHoldsTheAdAndRegistersTheManager() {
        loadAd("First");

        // Exactly one message, so a load sends nothing but the loaded event.
        assertEquals(List.of("Game.OnLoaded: Native Ad Loaded"), unityMessages());
        // The manager is registered at load time, before any show, which is what lets
        // NativeAdActivity find it later.
        assertSame(manager, AdManagerMap.getInstance().getManager(adUnitId));
    }

    @Test
    public void failedLoadSendsTheErrorMessage() {
        // Nothing is queued under this new unit id, so the load fails and the manager passes the
        // error text on to the game.
        manager.loadNativeAd(adUnitId);

        assertEquals(List.of("Game.OnFailed: Native Ad Failed: No fill."), unityMessages());
    }

    @Test
    public void showWithoutAdOrWhileShowingDoesNothing() {
        // With no ad loaded, every show mode returns silently and starts no activity.
        manager.showNativeAd("menu", 0);
        manager.showNativeAdBanner(30);
        manager.showNativeAdCollapsible("menu", 0);
        assertTrue(unityMessages().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());

        loadAd("First");
        // The repeated full-screen show and the banner and collapsible shows below are all ignored
        // while the first ad is showing.
        manager.showNativeAd("menu", 0);
        manager.showNativeAd("menu", 0);
        manager.showNativeAdBanner(30);
        manager.showNativeAdCollapsible("menu", 0);
        assertEquals(1, unityMessages().stream().filter(m -> m.endsWith("Native Ad Opened")).count());
        // The first call takes the one recorded intent, so a null second call proves that only one
        // activity was started.
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullScreenShowsTheAdAndClosesAfterTheDelay() {
        loadAd("First");
        manager.showNativeAd("level_end", 3);
        // Index 1, because the loaded message comes first.
        assertEquals("Game.OnOpened: Native Ad Opened", unityMessages().get(1));

        NativeAdActivity adActivity = startAdActivity();
        assertEquals("First", headlineShown(adActivity));
        assertEquals(LinearLayout.VERTICAL, adLayoutOrientation(adActivity));
        View close = adActivity.findViewById(R.id.btn_close);
        assertShownAfter(close, 3);

        // Closing also clears the manager's ad and its AdManagerMap entry, so the next show needs
        // a new load.
        close.performClick();
        assertTrue(adActivity.isFinishing());
        assertEquals("Game.OnClosed: Native Ad Closed", lastMessage());
        assertNull(manager.nativeAd);
        assertNull(AdManagerMap.getInstance().getManager(adUnitId));
    }

    /**
     * The land qualifier makes the configuration landscape, so onCreate picks the landscape
     * layout.
     */
    @Test
    @Config(qualifiers = "land")
    public void fullScreenInLandscapeShowsTheLandscapeLayout() {
        loadAd("First");
        manager.showNativeAd("level_end", 0);

        NativeAdActivity adActivity = startAdActivity();
        assertEquals(LinearLayout.HORIZONTAL, adLayoutOrientation(adActivity));
        assertEquals("First", headlineShown(adActivity));
    }

    @Test
    public void bannerShowsRefreshesAndCloses() throws InterruptedException {
        loadAd("First");
        manager.showNativeAdBanner(1);
        // Idles the main looper before the checks, which expect the banner to be already laid out
        // and measured.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unityMessages().contains("Game.OnOpened: Native Ad Opened"));
        assertEquals("First", headlineShown(activity));
        assertTrue(manager.getBannerHeight() > 0);
        // The banner must be shorter than the content area, so it never covers the whole screen.
        assertTrue(manager.getBannerHeight() < activity.findViewById(android.R.id.content).getHeight());

        putUpAd("Second");
        waitForRefresh();
        assertEquals("Second", headlineShown(activity));
        // Two loads: the first one and the refresh. The paid message from the refreshed ad carries
        // the banner placement.
        assertEquals(2, loadedCount());
        assertTrue(lastMessage().contains("\"Placement\":\"banner\""));

        manager.closeNativeAdBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game.OnClosed: Native Ad Closed", lastMessage());
        assertNull(activity.findViewById(R.id.native_ad_view));
        // The height falls back to 0 once the banner is gone.
        assertEquals(0, manager.getBannerHeight());
        putUpAd("Third");
        waitForRefresh();
        // The refresh has stopped: the ad put up after closing is not loaded.
        assertEquals(2, loadedCount());
    }

    @Test
    public void bannerRetriesAfterAFailedRefresh() throws InterruptedException {
        loadAd("First");
        manager.showNativeAdBanner(1);
        // Nothing is queued for the first refresh, so it fails and the old ad stays on screen.
        waitForRefresh();
        assertEquals("Game.OnFailed: Native Ad Failed: No fill.", lastMessage());
        assertEquals("First", headlineShown(activity));

        putUpAd("Second");
        // The timer keeps running after a failed refresh, so the next period takes the ad just
        // queued.
        waitForRefresh();
        assertEquals("Second", headlineShown(activity));
        manager.closeNativeAdBanner();
    }

    @Test
    public void bannerClosedWhileARefreshLoadIsQueuedTakesNoNewAd() throws InterruptedException {
        loadAd("First");
        manager.showNativeAdBanner(1);
        putUpAd("Second");
        // Sleeping without idling lets the timer start a refresh whose UI part still waits on the
        // main looper. Closing before that runs must keep the new ad from being set.
        Thread.sleep(1500);
        manager.closeNativeAdBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game.OnClosed: Native Ad Closed", lastMessage());
        assertNull(manager.nativeAd);
    }

    @Test
    public void bannerRefreshedOffTheUiThreadRightAfterConstructionShowsTheAd() throws Exception {
        loadAd("First");
        // Builds and refreshes a banner on a plain thread, as the timer does, straight after
        // construction. The ad must still appear once the main looper runs.
        FutureTask<Void> caller = new FutureTask<>(() -> new NativeBanner(manager, activity, manager.nativeAd).refreshAd(manager.nativeAd), null);
        new Thread(caller).start();
        caller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("First", headlineShown(activity));
    }

    @Test
    public void collapsibleShowsItsCloseButtonAfterTheDelayAndCloses() {
        loadAd("First");
        // Unlike full screen, the collapsible ad shows inside the host activity, so its views are
        // looked up there.
        manager.showNativeAdCollapsible("pause", 2);
        assertEquals("Game.OnOpened: Native Ad Opened", lastMessage());
        assertEquals("First", headlineShown(activity));
        View close = activity.findViewById(R.id.btn_close);
        assertShownAfter(close, 2);

        close.performClick();
        assertEquals("Game.OnClosed: Native Ad Closed", lastMessage());
        assertNull(activity.findViewById(R.id.native_ad_view));
        assertNull(manager.nativeAd);
    }

    @Test
    public void clickOnAShownAdIsSent() {
        loadAd("First");
        manager.showNativeAdCollapsible("pause", 0);
        activity.findViewById(R.id.ad_call_to_action).performClick();

        assertEquals("Game.OnClick: Native Ad Click", lastMessage());
    }

    @Test
    public void paidEventSendsTheImpressionData() {
        loadAd("First");
        manager.showNativeAdCollapsible("pause", 0);

        // The paid message is Game.OnPaid: followed by JSON. Cutting off that prefix leaves what
        // Gson decodes into ImpressionData.
        String paid = unityMessages().stream().filter(m -> m.startsWith("Game.OnPaid: ")).findFirst().get();
        ImpressionData data = new Gson().fromJson(paid.substring("Game.OnPaid: ".length()), ImpressionData.class);
        assertEquals("native", data.AdFormat);
        assertEquals(adUnitId, data.AdUnitIdentifier);
        // CountryCode holds the ad value's currency code, which putUpAd set to USD.
        assertEquals("USD", data.CountryCode);
        assertEquals("Test Network", data.NetworkName);
        assertEquals("pause", data.Placement);
        // 1500000 micros become 1.5. The zero delta demands that exact float.
        assertEquals(1.5f, data.Revenue, 0f);
    }
}
