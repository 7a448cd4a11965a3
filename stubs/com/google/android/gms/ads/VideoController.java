package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's VideoController. The stand-in plays no video, so no
 * media content has any and the callbacks are only kept.
 */
public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
