package com.sytalio.autoconnect.bluetoothmanager.listeners;

import android.util.Log;

import com.sytalio.autoconnect.bluetoothmanager.StartActivity;

import r2.b_2;

/**
 * Ad events of the start screen's native ad. A failed load leaves the screen without an ad.
 */
public class NativeAdListener extends b_2 {
    public final StartActivity activity;

    public NativeAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        Log.e("print", "native ad failed to load: " + errorCode);
    }
}
