/*
 * Application class that runs two setup calls at process start and offers static helpers that
 * place banners into a FrameLayout. onCreate runs the s1_2 builder chain and then
 * AnalyticsInit.init. loadAdBanner adds an f_2 to the given layout and sizes it with getAdSize,
 * which turns the screen width into a density-independent width. addStartAppBanner adds the SDK's
 * Banner pinned to the bottom.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.startapp.sdk.ads.banner.Banner;

import d7.s1_2;

import r2.d_2;
import r2.e_2;
import r2.f_2;

import analytics.AnalyticsInit;

public class MyApplication extends Application {
    /**
     * Adds the f_2 to the layout first, then sets its size from getAdSize and hands it the request
     * built with the fixed string.
     */
    public static void loadAdBanner(Activity activity, FrameLayout mAdViewLayout, String adUnit) {
        f_2 adView = new f_2(activity);
        adView.setAdUnitId(adUnit);
        mAdViewLayout.addView(adView);
        d_2.a_2 builder = new d_2.a_2();
        builder.a("B3EEABB8EE11C2BE770B684D95219ECB");
        d_2 adRequest = builder.a();
        adView.setAdSize(getAdSize(activity));
        adView.a(adRequest);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        s1_2.h_2 builder = s1_2.d(this);
        builder.a(false);
        builder.a(s1_2.p_2.Notification);
        builder.c(true);
        builder.b(true);
        builder.a();
        AnalyticsInit.init(this);
    }


    /**
     * Width in density-independent pixels is widthPixels divided by density, truncated: 1080 px at
     * density 2.75 gives 392.
     */
    public static e_2 getAdSize(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return e_2.a(context, adWidth);
    }

    /**
     * Start App Banner Ad
     */
    public static void addStartAppBanner(Context mContext, FrameLayout mAdViewLayout) {
        // The banner keeps its wrapped size, anchored bottom-centre, on top of whatever the
        // FrameLayout already holds.
        Banner banner = new Banner(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mAdViewLayout.addView(banner, params);
    }
}
