/*
 * Plays the game's part under Robolectric: one manager with a plain host activity shows a
 * full-screen ad, a banner that refreshes once, and a collapsible ad, in that order. Each show
 * needs its own load first, because closing an ad drops it. At the end the example prints every
 * Unity-tagged log line, one per message sent to the game, as object.method: message.
 */
package com.hc.fullscreennative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: this does Unity's part, as a game would call the plug-in, and prints every message
 * that the game would receive. Run it with {@code mvn -B test -Dtest=NativeAdExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdExample {
    private static final String AD_UNIT_ID = "native-ad-unit";

    private static void putUpAd(String headline) {
        AdLoader.putUpAd(AD_UNIT_ID, new NativeAd(headline, "An example ad", "Install",
                new NativeAd.Image(new ColorDrawable(Color.BLUE)), 4.0, new MediaContent(new ColorDrawable(Color.RED)),
                new AdValue("USD", 2500000), new ResponseInfo(new AdapterResponseInfo("Example Network"))));
    }

    @Test
    public void run() throws InterruptedException {
        Activity unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Four queued ads cover the four loads below: full screen, banner, one banner refresh, and
        // collapsible. Each load takes the next ad for the unit id.
        for (int i = 1; i <= 4; i++) putUpAd("Ad " + i);

        NativeAdManager manager = new NativeAdManager();
        // The host activity is the one that starts NativeAdActivity and that holds the collapsible
        // views looked up further down.
        manager.init(unityActivity);
        // Set before the first load so that even the first loaded message goes to these names.
        manager.setListenerObject("NativeAdListener");
        manager.setAdLoadedListener("OnAdLoaded");
        manager.setAdOpenedListener("OnAdOpened");
        manager.setAdLoadFailListener("OnAdLoadFailed");
        manager.setAdClickListener("OnAdClicked");
        manager.setAdPaidListener("OnAdPaid");
        manager.setAdClosedListener("OnAdClosed");

        // Full screen: the game starts NativeAdActivity, whose close button shows after 2 seconds.
        manager.loadNativeAd(AD_UNIT_ID);
        manager.showNativeAd("level_end", 2);
        // Robolectric only records the start intent, so the example builds NativeAdActivity from
        // it and runs its setup, which runs onCreate.
        NativeAdActivity adActivity = Robolectric.buildActivity(NativeAdActivity.class,
                shadowOf(unityActivity).getNextStartedActivity()).setup().get();
        // Moves the paused main looper's clock two seconds, which runs the delayed post that shows
        // the close button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        adActivity.findViewById(R.id.btn_close).performClick();

        // Banner, refreshed once after a second, then closed.
        manager.loadNativeAd(AD_UNIT_ID);
        manager.showNativeAdBanner(1);
        // The refresh timer runs in real time on its own thread, so the example sleeps past one
        // 1-second period and then idles the main looper to run the UI part.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Banner height: " + manager.getBannerHeight());
        manager.closeNativeAdBanner();

        // Collapsible: the player taps its call to action, then the game closes it.
        manager.loadNativeAd(AD_UNIT_ID);
        manager.showNativeAdCollapsible("pause", 0);
        // This click reaches the ad's listener, which produces the OnAdClicked message before the
        // close.
        unityActivity.findViewById(R.id.ad_call_to_action).performClick();
        manager.closeCollapsibleAd();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) System.out.println(item.msg);
    }
}
