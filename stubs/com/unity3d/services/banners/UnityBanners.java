// Stand-in for the Unity Ads SDK's UnityBanners: a load hands the listener a banner view only for
// a placement a run or a test put in UnityAds.ready, else an error.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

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
            listener.onUnityBannerLoaded(placementId, new View(activity));
        } else {
            listener.onUnityBannerError(placementId + " is not ready");
        }
    }

    /** The app places the banner view itself, so the position changes nothing here. */
    public static void setBannerPosition(BannerPosition position) {
    }
}
