/*
 * Static help page: onCreate fills one TextView with fixed instructions and publishes itself
 * through lastActivity so that FoundDoneActivity can finish it.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {
    /**
     * Points to the newest instance; onDestroy clears it only when it still refers to the instance
     * being destroyed, so a newer page's reference survives an older page's teardown.
     */
    public static Activity lastActivity;
    public TextView helpText;

    @Override
    public void onBackPressed() {
        ActivityUtil.finishAll();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        lastActivity = this;
        this.helpText = findViewById(R.id.txt_help);
        this.helpText.setText("This app will help you find your lost Bluetooth Devices like Handset, Headphone etc..\n\nFollow these guidelines to find your's:\n\t\n\t- Turn off Bluetooth on other devices that you don't look for\n\t\n\t- Allow Bluetooth and Location permissions\n\t\n\t- Turn on Bluetooth and Location\n\t\n\t- Click Scan To Locate button to start scanning\n\t\n\t- Click on the device that you think it's yours\n\t\n\t- Walk slowly and watch for the meter until you find your device\n\n\nRemember that you can't locate turned off devices, and some devices that are already paired with some other device.");
    }

    @Override
    public void onDestroy() {
        if (lastActivity == this) {
            lastActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
