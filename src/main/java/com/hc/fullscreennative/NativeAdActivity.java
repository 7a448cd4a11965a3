/*
 * Works only if the manager was registered in AdManagerMap before the activity starts. The manager
 * fills the layout that matches the current orientation and is told when the player closes the ad,
 * which also drops the ad it holds.
 */
package com.hc.fullscreennative;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

/**
 * This shows the ad of the manager registered under the AdIdStringExtra ad unit id full screen.
 * The close button appears after CloseDelayIntExtra seconds; closing finishes the activity and
 * tells the manager.
 */
public class NativeAdActivity extends Activity {
    public static final String CloseDelayIntExtra = "CloseDelayIntExtra";
    public static final String AdIdStringExtra = "AdIdStringExtra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAdManager manager = AdManagerMap.getInstance().getManager(getIntent().getStringExtra(AdIdStringExtra));
        // The ad may have been closed before this activity started.
        if (manager == null || manager.nativeAd == null) {
            finish();
            return;
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setContentView(landscape ? R.layout.fullscreen_native_landscape : R.layout.fullscreen_native_portrait);
        manager.populateNativeAdView(manager.nativeAd, findViewById(R.id.native_ad_view));

        Button btnClose = findViewById(R.id.btn_close);
        // Hidden first so the player cannot close the ad before the delay ends. A missing
        // CloseDelayIntExtra gives 0, which still waits for the next turn of the main looper
        // before the button shows.
        btnClose.setVisibility(View.GONE);
        btnClose.setOnClickListener(v -> {
            finish();
            manager.onAdClose();
        });
        int closeDelay = getIntent().getIntExtra(CloseDelayIntExtra, 0);
        // The long literal makes the multiplication long, so large second counts cannot overflow
        // int; for example, 3 seconds give a 3000 ms post on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> btnClose.setVisibility(View.VISIBLE), closeDelay * 1000L);
    }
}
