package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdRequest: the stand-in's ad server asks for nothing. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
