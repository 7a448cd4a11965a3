package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's VideoController. The stand-in plays no video, so no
 * media content has any and no callback is ever called.
 */
public class VideoController {
    /**
     * Always false here; the SDK reports real video.
     */
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
