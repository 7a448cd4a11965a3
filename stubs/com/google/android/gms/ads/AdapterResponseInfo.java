package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdapterResponseInfo: the ad source's name. */
public class AdapterResponseInfo {
    private final String adSourceName;

    public AdapterResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}
