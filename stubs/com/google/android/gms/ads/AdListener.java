package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdListener: the load and click callbacks. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdClicked() {
    }
}
