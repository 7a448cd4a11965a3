package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's OnPaidEventListener: told of each paid impression. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
