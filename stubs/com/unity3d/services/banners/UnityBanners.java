// Stand-in for the Unity Ads SDK's UnityBanners: a load hands the listener a banner view only for
// a placement a run or a test put in UnityAds.ready, else an error. The banner is a plain strip,
// 50dp high across the width, that reads "Ad".
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {
    public static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener listener) {
        UnityBanners.listener = listener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (UnityAds.isReady(placementId)) {
            TextView banner = new TextView(activity);
            banner.setText("Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.DKGRAY);
            int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
            banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            listener.onUnityBannerLoaded(placementId, banner);
        } else {
            listener.onUnityBannerError(placementId + " is not ready");
        }
    }

    /** The app places the banner view itself, so the position changes nothing here. */
    public static void setBannerPosition(BannerPosition position) {
    }
}
