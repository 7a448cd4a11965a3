package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/** Stand-in for the Google Mobile Ads SDK's MediaContent: an ad's main image, with no video. */
public class MediaContent {
    private final Drawable mainImage;
    private final VideoController videoController = new VideoController();

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
