/*
 * Shows one native ad as a banner layer over the activity's content view, acting as the view side
 * of the manager's banner mode. The constructor posts the first build to the UI thread, and
 * refreshAd later swaps in views for a newly loaded ad. closeAd hands closing back to the manager,
 * whose onAdClose destroys the current ad and sends the closed event. The manager is kept for
 * these event calls, and each instance builds its own overlay.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeBanner {
    private final NativeAdManager manager;
    private final Activity unityActivity;
    /**
     * Created in the constructor's posted work. It stays null if the activity or ad was null, and
     * closeAd then does nothing.
     */
    private FrameLayout overlayContainer;
    private View adContainer;
    /**
     * Replaced on every refresh; getBannerHeight reads the current one.
     */
    private NativeAdView adView;

    public NativeBanner(NativeAdManager manager, Activity activity, NativeAd nativeAd) {
        this.manager = manager;
        this.unityActivity = activity;

        // These early returns leave the banner with no overlay and send no opened event.
        if (unityActivity == null) return;
        if (nativeAd == null) return;

        unityActivity.runOnUiThread(() -> {
            if (nativeAd == null) return;
            ensureOverlay();
            // The overlay was just created here and starts GONE. This check only skips the build
            // if the overlay is already on screen.
            if (overlayContainer.getVisibility() == View.VISIBLE) return;
            overlayContainer.removeAllViews();

            // Inflated unattached, so it can be added with full-size params below.
            adContainer = LayoutInflater.from(activity).inflate(R.layout.native_banner, overlayContainer, false);
            adView = adContainer.findViewById(R.id.native_ad_view);

            populateNativeAdView(nativeAd);

            FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            overlayContainer.addView(adContainer, parentLayoutParams);
            overlayContainer.bringToFront();

            try {
                overlayContainer.setZ(100f);
            } catch (Throwable ignored) {
            }

            overlayContainer.setVisibility(View.VISIBLE);
            // The opened event sets the manager's isShowingAd, which blocks further show calls
            // until close.
            manager.sendAdOpenedEvent();
        });
    }

    /**
     * Same binding as the manager's collapsible view, but with a star rating in place of body
     * text. It returns if adView was not found in the layout. A null rating hides the bar but
     * keeps its space, and floatValue converts the Double rating for the RatingBar.
     */
    private void populateNativeAdView(NativeAd nativeAd) {
        if (adView == null) return;
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setStarRatingView(adView.findViewById(R.id.ad_rating_bar));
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
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStarRatingView().setVisibility(View.VISIBLE);
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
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
        // Attached to the content view as a full-size layer. It starts GONE and does not take
        // clicks or focus itself.
        if (overlayContainer != null) return;
        // Attach to the activity content view
        FrameLayout root = unityActivity.findViewById(android.R.id.content);
        overlayContainer = new FrameLayout(unityActivity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        overlayContainer.setLayoutParams(lp);
        overlayContainer.setClickable(false);
        overlayContainer.setFocusable(false);
        overlayContainer.setFocusableInTouchMode(false);
        overlayContainer.setVisibility(View.GONE);
        root.addView(overlayContainer);
    }

    /**
     * The inflated views are replaced with fresh ones for the new ad, while the overlay's
     * visibility and order stay as they are. This runs on the UI thread after the constructor's
     * posted work, which creates the overlay.
     */
    public void refreshAd(NativeAd nativeAd) {
        unityActivity.runOnUiThread(() -> {
            overlayContainer.removeAllViews();
            adContainer = LayoutInflater.from(unityActivity).inflate(R.layout.native_banner, overlayContainer, false);
            adView = adContainer.findViewById(R.id.native_ad_view);

            populateNativeAdView(nativeAd);

            FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            overlayContainer.addView(adContainer, parentLayoutParams);
        });
    }

    public void closeAd() {
        // If the constructor never built the overlay, nothing is closed and onAdClose is not
        // called.
        if (overlayContainer == null) return;
        // onAdClose runs first, so the ad is destroyed and the closed event sent before the
        // overlay is hidden.
        manager.onAdClose();
        if (unityActivity != null) {
            unityActivity.runOnUiThread(() -> {
                // The empty overlay stays attached to the content view after this; a later banner
                // adds its own.
                if (overlayContainer != null) {
                    overlayContainer.setVisibility(View.GONE);
                    overlayContainer.removeAllViews();
                }
            });
        }
    }

    /**
     * Returns 0 until the posted build has run and the view has been laid out; after that, it
     * returns the ad view height in pixels.
     */
    public int getBannerHeight() {
        if (adView == null) return 0;

        return adView.getHeight();
    }
}
