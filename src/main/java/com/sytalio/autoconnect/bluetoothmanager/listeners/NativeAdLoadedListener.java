/*
 * Load callback for the start screen's native ad. It keeps the ad on the activity, then builds the
 * ad view and swaps it in.
 */
package com.sytalio.autoconnect.bluetoothmanager.listeners;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sytalio.autoconnect.bluetoothmanager.R;
import com.sytalio.autoconnect.bluetoothmanager.StartActivity;

import t2.j_2;

/**
 * Shows a loaded native ad on the start screen: the ad_unified layout, filled by
 * populateNativeAdView, replaces whatever fl_native_ad held.
 */
public class NativeAdLoadedListener implements j_2.OnLoadedListener {
    public final StartActivity activity;

    public NativeAdLoadedListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(j_2 nativeAd) {
        // Kept on the activity so the screen holds a reference to the ad it is showing.
        activity.nativeAd = nativeAd;
        FrameLayout frame = activity.findViewById(R.id.fl_native_ad);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_unified, frame, false);
        activity.populateNativeAdView(nativeAd, adView);
        // Clearing the frame first leaves a single ad view in it when a later ad loads.
        frame.removeAllViews();
        frame.addView(adView);
    }
}
