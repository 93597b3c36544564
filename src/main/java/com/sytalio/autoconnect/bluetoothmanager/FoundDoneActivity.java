/*
 * Closing screen of the find flow, opened once the user marks the device as found. A back press or
 * a 5000 ms timer closes it, and with it every earlier screen of the flow that still holds a
 * static reference.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class FoundDoneActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        if (DeviceManagerActivity.currentActivity != null) {
            DeviceManagerActivity.currentActivity.finish();
        }
        if (DeviceFinderActivity.currentActivity != null) {
            DeviceFinderActivity.currentActivity.finish();
        }
        if (AvailableActivity.currentActivity != null) {
            AvailableActivity.currentActivity.finish();
        }
        if (FavouriteActivity.currentActivity != null) {
            FavouriteActivity.currentActivity.finish();
        }
        if (PairedActivity.activity != null) {
            PairedActivity.activity.finish();
        }
        if (SearchActivity.activity != null) {
            SearchActivity.activity.finish();
        }
        if (FindActivity.lastActivity != null) {
            FindActivity.lastActivity.finish();
        }
        if (HelpActivity.lastActivity != null) {
            HelpActivity.lastActivity.finish();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_done);
        // After 5000 ms the screen closes itself exactly as a back press would, unless it is
        // already finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onBackPressed();
                }
            }
        }, 5000L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
