/*
 * Finishes each listed screen that one of those static fields still references, and skips the
 * fields that are null.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.app.Activity;

/**
 * Closes the tracked screens of the manager and finder flows.
 */
public class ActivityUtil {

    public static void finishAll() {
        // The array is built at call time, so it holds whatever each static field references at
        // that moment.
        for (Activity activity : new Activity[]{DeviceManagerActivity.currentActivity, DeviceFinderActivity.currentActivity,
                AvailableActivity.currentActivity, FavouriteActivity.currentActivity, PairedActivity.activity,
                SearchActivity.activity, FindActivity.lastActivity, HelpActivity.lastActivity}) {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
