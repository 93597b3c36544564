// Stand-in for the Unity Ads SDK's UnityAds: a placement is ready only when a run or a test put it
// in ready; a load reports it ready or in error to the listener, and showing a ready placement
// starts and finishes it at once.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    /** Placement ids whose ad is ready (banners included). */
    public static final Set<String> ready = new HashSet<>();

    public static IUnityAdsListener listener;

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { NOT_READY }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void load(String placementId) {
        if (listener == null) {
            return;
        }
        if (isReady(placementId)) {
            listener.onUnityAdsReady(placementId);
        } else {
            listener.onUnityAdsError(UnityAdsError.NOT_READY, placementId);
        }
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (listener != null && isReady(placementId)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
