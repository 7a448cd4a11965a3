/*
 * Loads Google Mobile Ads native ads for a Unity game and shows the current one in one of three
 * ways: a separate full-screen activity, a collapsible overlay over the activity's content view,
 * or a NativeBanner overlay that reloads on a timer. init must run first, then loadNativeAd, and
 * each show method needs a loaded ad. The fields nativeAd and isShowingAd are shared by all three
 * modes. sendAdOpenedEvent sets the flag, and onAdClose destroys the ad and clears both, so a new
 * load is needed after each close. Every event goes back to Unity through UnitySendMessage, using
 * the object and method names stored by the listener setters.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class NativeAdManager {
    private final Gson gson = new Gson();
    /**
     * The single ad this manager holds. Each new load destroys the previous ad before replacing
     * it, and onAdClose destroys it and sets this to null.
     */
    public NativeAd nativeAd;
    public String adId;
    /**
     * Set by each show method and copied into every paid event's Placement, so revenue is tagged
     * with the last placement shown.
     */
    private String adPlacement;
    private Activity unityActivity;
    /**
     * GameObject name and method names passed to UnitySendMessage. They should be set through the
     * setters before loading, because events can fire as soon as a load finishes.
     */
    private String gameObjectName;
    private String onAdLoadedMethodName;
    private String onAdOpenedMethodName;
    private String onAdLoadFailMethodName;
    private String onAdClickMethodName;
    private String onAdPaidMethodName;
    private String onAdClosedMethodName;
    /**
     * True from sendAdOpenedEvent until onAdClose. While it is set, every show method returns
     * without doing anything.
     */
    private boolean isShowingAd;
    private View adContainer;
    private FrameLayout overlayContainer;
    private Button btnClose;
    private NativeBanner banner;
    /**
     * Background timer for the next banner reload. It is replaced on each schedule and cancelled
     * when the banner closes.
     */
    private Timer refreshTimer;

    public void init(Object object) {
        // The caller passes its activity as a plain Object. Every load and show method returns
        // early until this is set.
        unityActivity = (Activity) object;
    }

    public void loadNativeAd(String adId) {
        if (unityActivity == null) return;
        this.adId = adId;
        // Registers this manager in the shared map; onAdClose removes it again.
        AdManagerMap.getInstance().addManager(this);

        // Loading is started on the UI thread, whichever thread calls this method.
        unityActivity.runOnUiThread(() -> {
            AdLoader.Builder builder = new AdLoader.Builder(unityActivity, adId);
            builder.forNativeAd(ad -> {
                // The older ad is destroyed before its reference is dropped, so its resources are
                // released.
                if (nativeAd != null) nativeAd.destroy();
                nativeAd = ad;
                // The lambda captures this load's adId for the paid event.
                ad.setOnPaidEventListener(value -> sendAdPaidEvent(value, adId));
                sendAdLoadedEvent();
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    sendAdLoadFailEvent(adError);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    sendAdClickEvent();
                }
            }).build().loadAd(new AdRequest.Builder().build());
        });
    }

    public void showNativeAd(String placement, int timeTickDelay) {
        if (unityActivity == null) return;
        if (nativeAd == null) return;
        if (isShowingAd) return;
        adPlacement = placement;
        // Sends the opened event, which sets isShowingAd, before starting the activity. The intent
        // carries only the close delay and the adId; the ad object itself stays in this manager.
        sendAdOpenedEvent();
        Intent intent = new Intent(unityActivity, NativeAdActivity.class);
        intent.putExtra(NativeAdActivity.CloseDelayIntExtra, timeTickDelay);
        intent.putExtra(NativeAdActivity.AdIdStringExtra, adId);
        unityActivity.startActivity(intent);
    }

    /**
     * Shared close path for all three modes. If nativeAd is already null it returns at once, so no
     * second closed event is sent and isShowingAd keeps its value.
     */
    public void onAdClose() {
        if (nativeAd == null) return;
        nativeAd.destroy();
        nativeAd = null;
        AdManagerMap.getInstance().removeManager(this);
        UnityPlayer.UnitySendMessage(gameObjectName, onAdClosedMethodName, "Native Ad Closed");
        isShowingAd = false;
    }

    public void showNativeAdBanner(int refreshDelay) {
        if (unityActivity == null) return;
        if (nativeAd == null) return;
        if (isShowingAd) return;

        // Banner revenue is always tagged with the fixed placement "banner".
        adPlacement = "banner";
        // The banner takes the currently loaded ad, and the first reload is scheduled refreshDelay
        // seconds later.
        banner = new NativeBanner(this, unityActivity, nativeAd);
        delayRefreshBanner(refreshDelay);
    }

    private void delayRefreshBanner(int refreshTime) {
        if (banner == null) return;
        // Cancelling the old timer keeps at most one reload pending.
        if (refreshTimer != null) refreshTimer.cancel();
        refreshTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                refreshNativeAdBanner(refreshTime);
            }
        };
        // Seconds become milliseconds: a refreshTime of 30 schedules the reload 30000 ms later, on
        // the Timer's background thread.
        refreshTimer.schedule(timerTask, refreshTime * 1000);
    }

    private void refreshNativeAdBanner(int refreshTime) {
        if (banner == null) return;

        // The timer task runs off the UI thread, so the loader is built on the UI thread, as in
        // loadNativeAd.
        unityActivity.runOnUiThread(() -> {
            AdLoader.Builder builder = new AdLoader.Builder(unityActivity, adId);
            builder.forNativeAd(ad -> {
                // A banner closed while this load was in flight takes no new ad.
                if (banner == null) {
                    ad.destroy();
                    return;
                }
                if (nativeAd != null) nativeAd.destroy();
                nativeAd = ad;
                ad.setOnPaidEventListener(value -> sendAdPaidEvent(value, adId));
                sendAdLoadedEvent();

                // The banner swaps in views for the new ad, then the next reload is scheduled.
                // Reloads therefore chain one after another until closeNativeAdBanner.
                banner.refreshAd(nativeAd);
                delayRefreshBanner(refreshTime);
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    sendAdLoadFailEvent(adError);
                    // A failed load still schedules the next try after the same delay, so one
                    // failure does not stop the cycle.
                    delayRefreshBanner(refreshTime);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    sendAdClickEvent();
                }
            }).build().loadAd(new AdRequest.Builder().build());
        });
    }

    /**
     * Returns 0 when no banner exists; otherwise returns the banner's ad view height in pixels.
     */
    public int getBannerHeight() {
        if (banner == null) return 0;

        return banner.getBannerHeight();
    }

    /**
     * Closing goes through the banner, which calls onAdClose and so destroys the current ad.
     * Cancelling the timer afterwards stops any pending reload.
     */
    public void closeNativeAdBanner() {
        if (banner == null) return;
        banner.closeAd();
        banner = null;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void showNativeAdCollapsible(String placement, int timeTickDelay) {
        if (unityActivity == null) return;
        if (nativeAd == null) return;
        if (isShowingAd) return;
        adPlacement = placement;

        unityActivity.runOnUiThread(() -> {
            // Checked again inside the posted work, because the ad may have been closed between
            // posting and running.
            if (nativeAd == null) return;
            ensureOverlay();
            // A visible overlay means a collapsible ad is already on screen, so a second call adds
            // nothing.
            if (overlayContainer.getVisibility() == View.VISIBLE) return;
            overlayContainer.removeAllViews();
            // Inflated without attaching, so it can be added below with explicit full-size layout
            // params.
            adContainer = LayoutInflater.from(unityActivity).inflate(R.layout.native_collapsible, overlayContainer, false);

            NativeAdView adView = adContainer.findViewById(R.id.native_ad_view);
            populateNativeAdView(nativeAd, adView);
            setupCloseButton(timeTickDelay);
            FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            overlayContainer.addView(adContainer, parentLayoutParams);
            overlayContainer.bringToFront();
            // Raises the overlay above sibling views. Any error from setZ is ignored, so the
            // overlay still becomes visible.
            try {
                overlayContainer.setZ(100f);
            } catch (Throwable ignored) {
            }
            overlayContainer.setVisibility(View.VISIBLE);
            sendAdOpenedEvent();
        });
    }

    /**
     * Binds each asset view of the layout and fills it from the ad. A null asset hides its view:
     * INVISIBLE for text and media, so the layout keeps their space, and GONE for the icon, so it
     * takes none. setNativeAd runs last, after all asset views are registered.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.INVISIBLE);
        } else {
            adView.getHeadlineView().setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getMediaContent() == null) {
            adView.getMediaView().setVisibility(View.INVISIBLE);
        } else {
            adView.getMediaView().setVisibility(View.VISIBLE);
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

            VideoController videoController = this.nativeAd.getMediaContent().getVideoController();

            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        }

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        adView.setNativeAd(nativeAd);
    }

    private void ensureOverlay() {
        // Created once per manager and reused. It starts GONE and is attached to the activity's
        // content view as a full-size layer.
        if (overlayContainer != null) return;
        // Attach to the activity content view
        FrameLayout root = unityActivity.findViewById(android.R.id.content);
        overlayContainer = new FrameLayout(unityActivity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        overlayContainer.setLayoutParams(lp);
        // The container itself is not clickable or focusable, so it does not consume touches; only
        // the ad's own views handle input.
        overlayContainer.setClickable(false);
        overlayContainer.setFocusable(false);
        overlayContainer.setFocusableInTouchMode(false);
        overlayContainer.setVisibility(View.GONE);
        root.addView(overlayContainer);
    }

    private void setupCloseButton(int timeTickDelay) {
        btnClose = adContainer.findViewById(R.id.btn_close);
        // If the layout has no close button, this returns and no countdown or click handler is set
        // up.
        if (btnClose == null) return;
        btnClose.setEnabled(false);
        btnClose.setVisibility(View.GONE);
        // The button stays hidden and disabled until the countdown ends. A timeTickDelay of 5 runs
        // 5000 ms with one-second ticks, then shows it; onTick is empty because only the end
        // matters.
        new CountDownTimer(timeTickDelay * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                btnClose.setEnabled(true);
                btnClose.setVisibility(View.VISIBLE);
            }
        }.start();
        btnClose.setOnClickListener(v -> closeCollapsibleAd());
    }

    /**
     * Returns if nothing is loaded or no overlay was ever built. onAdClose runs first, so the
     * closed event reaches Unity before the overlay is hidden on the UI thread.
     */
    public void closeCollapsibleAd() {
        if (nativeAd == null) return;
        if (overlayContainer == null) return;
        onAdClose();
        if (unityActivity != null) {
            unityActivity.runOnUiThread(() -> {
                if (overlayContainer != null) {
                    overlayContainer.setVisibility(View.GONE);
                    overlayContainer.removeAllViews();
                }
            });
        }
    }

    public void setListenerObject(String objectName) {
        gameObjectName = objectName;
    }

    public void setAdLoadedListener(String methodName) {
        onAdLoadedMethodName = methodName;
    }

    public void setAdOpenedListener(String methodName) {
        onAdOpenedMethodName = methodName;
    }

    public void setAdLoadFailListener(String methodName) {
        onAdLoadFailMethodName = methodName;
    }

    public void setAdPaidListener(String methodName) {
        onAdPaidMethodName = methodName;
    }

    public void setAdClosedListener(String methodName) {
        onAdClosedMethodName = methodName;
    }

    public void setAdClickListener(String methodName) {
        onAdClickMethodName = methodName;
    }

    public void sendAdLoadedEvent() {
        UnityPlayer.UnitySendMessage(gameObjectName, onAdLoadedMethodName, "Native Ad Loaded");
    }

    /**
     * Every open path goes through here, which is why the showing flag is set in this event
     * sender.
     */
    public void sendAdOpenedEvent() {
        UnityPlayer.UnitySendMessage(gameObjectName, onAdOpenedMethodName, "Native Ad Opened");
        isShowingAd = true;
    }

    private void sendAdLoadFailEvent(LoadAdError error) {
        UnityPlayer.UnitySendMessage(gameObjectName, onAdLoadFailMethodName, "Native Ad Failed: " + error.getMessage());
    }

    public void sendAdClickEvent() {
        UnityPlayer.UnitySendMessage(gameObjectName, onAdClickMethodName, "Native Ad Click");
    }

    /**
     * Builds the impression record that Unity receives as JSON. The network name comes from the
     * adapter that served the ad held in nativeAd at event time, or is an empty string when
     * response info is missing. Revenue converts micros to units: 2500 micros gives 0.0025.
     */
    private void sendAdPaidEvent(AdValue value, String adUnitIdentifier) {
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        AdapterResponseInfo adapterResponseInfo = responseInfo != null ? responseInfo.getLoadedAdapterResponseInfo() : null;
        ImpressionData data = new ImpressionData();
        data.AdFormat = "native";
        data.AdUnitIdentifier = adUnitIdentifier;
        data.CountryCode = value.getCurrencyCode();
        data.NetworkName = adapterResponseInfo != null ? adapterResponseInfo.getAdSourceName() : "";
        data.Placement = adPlacement;
        data.Revenue = value.getValueMicros() / 1000000f;

        UnityPlayer.UnitySendMessage(gameObjectName, onAdPaidMethodName, gson.toJson(data));
    }
}
