package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for the Google Mobile Ads SDK's AdLoader, with its ad server: the caller puts up native
 * ads for an ad unit id with putUpAd, and each load takes the next one for its id, or fails with
 * "No fill." when none is left.
 */
public class AdLoader {
    private static final Map<String, Queue<NativeAd>> servedAds = new HashMap<>();
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public static synchronized void putUpAd(String adUnitId, NativeAd ad) {
        servedAds.computeIfAbsent(adUnitId, id -> new ArrayDeque<>()).add(ad);
    }

    private static synchronized NativeAd takeAd(String adUnitId) {
        Queue<NativeAd> ads = servedAds.get(adUnitId);
        return ads == null ? null : ads.poll();
    }

    /**
     * Ignores the request and answers at once on the calling thread. The SDK loads over the
     * network and calls back later.
     */
    public void loadAd(AdRequest request) {
        NativeAd ad = takeAd(adUnitId);
        if (ad == null) {
            adListener.onAdFailedToLoad(new LoadAdError("No fill."));
            return;
        }
        ad.setAdListener(adListener);
        nativeAdListener.onNativeAdLoaded(ad);
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
