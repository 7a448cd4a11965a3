package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeAd: the assets that the caller puts up, what an
 * impression pays, and the listeners that its impression and clicks reach. A destroyed ad reports
 * nothing more.
 */
public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final Double starRating;
    private final MediaContent mediaContent;
    private final AdValue adValue;
    private final ResponseInfo responseInfo;
    private OnPaidEventListener paidEventListener;
    private AdListener adListener;

    /**
     * The SDK's NativeAd is abstract, with no public constructor.
     */
    public NativeAd(String headline, String body, String callToAction, Image icon, Double starRating,
                    MediaContent mediaContent, AdValue adValue, ResponseInfo responseInfo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.starRating = starRating;
        this.mediaContent = mediaContent;
        this.adValue = adValue;
        this.responseInfo = responseInfo;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public Double getStarRating() {
        return starRating;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    /** The stand-in's AdLoader hands the ad the listener of the load that served it. */
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void destroy() {
        paidEventListener = null;
        adListener = null;
    }

    /**
     * Only NativeAdView.setNativeAd calls this, so the paid event fires as soon as the ad is
     * bound. The SDK records the impression itself, when the ad is shown.
     */
    void recordImpression() {
        if (paidEventListener != null) paidEventListener.onPaidEvent(adValue);
    }

    void recordClick() {
        if (adListener != null) adListener.onAdClicked();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
