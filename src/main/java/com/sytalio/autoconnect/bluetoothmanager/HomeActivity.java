/*
 * Start screen with three entries: scan for available devices, list paired devices, and find a
 * device. The first two ask for location and Bluetooth permissions through PermissionRequest and
 * open AvailableActivity or PairedActivity once they are granted. Find-device goes through
 * startFindFlow, a chain that checks permissions, Bluetooth and location in turn and asks for
 * whatever is missing. The permission and activity results re-enter that chain until
 * SearchActivity can be started with request code 13. The scanner is registered in onResume and
 * released in onPause.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import util.AlertUtil;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionRequest;

import app.bluetooth.BluetoothScanner;

public class HomeActivity extends AppCompatActivity {

    /**
     * Used for the precondition checks and requests in startFindFlow.
     */
    public BluetoothScanner scanner;
    public LinearLayout find_device_item, ll_scan, ll_paired;
    /**
     * pendingMode takes availableKey or pairedKey just before the matching screen opens.
     */
    public String availableKey = "available", backKey = "back", findDeviceKey = "find_device", pairedKey = "paired", pendingMode;

    public HomeActivity() {
        this.scanner = new BluetoothScanner();
    }

    /**
     * Asks for the four listed permissions; once they are granted it opens the screen matching
     * modeWhat, which the click listeners pass as Available or Paired. A denial does nothing.
     */
    public void requestPermissionsThen(String modeWhat) {
        PermissionRequest.PermissionCallbacks call = PermissionRequest.with(this);
        call.permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        call.callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                if (modeWhat == "Available") {
                    pendingMode = availableKey;
                    openAvailable();
                }
                if (modeWhat == "Paired") {
                    pendingMode = pairedKey;
                    openPaired();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        };
        call.request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 continues only on OK, while request 12 continues whatever the result.
        // startFindFlow checks every precondition again either way.
        if ((requestCode == 11 && resultCode == RESULT_OK) || requestCode == 12) {
            startFindFlow();
        } else if (requestCode == 13 && resultCode == 1) {
            AlertUtil.show(this, getResources().getString(R.string.title_info), getResources().getString(R.string.info_bt_loc_turn_off));
        }
    }

    @Override
    public void onBackPressed() {
        ActivityUtil.finishAll();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        this.ll_scan = findViewById(R.id.ll_scan);
        this.ll_paired = findViewById(R.id.ll_paired);
        this.find_device_item = findViewById(R.id.ll_find_device);
        this.ll_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionsThen("Available");
            }
        });
        this.ll_paired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionsThen("Paired");
            }
        });
        this.find_device_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the same four permissions as requestPermissionsThen, but a grant starts
                // startFindFlow instead of opening a list screen.
                PermissionRequest.PermissionCallbacks call = PermissionRequest.with(HomeActivity.this);
                call.permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
                call.callback = new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startFindFlow();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }
                };
                call.request();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the scanner registered in onResume, so it stays registered only while this
        // screen is in the foreground.
        this.scanner.release(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 10 is handled; results with any other code are dropped here.
        if (requestCode == 10) {
            // Anything other than exactly three results, all granted, shows the permission info
            // instead of continuing.
            if (grantResults.length != 3 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                AlertUtil.show(this, getResources().getString(R.string.title_info), getResources().getString(R.string.info_permission));
            } else {
                startFindFlow();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.scanner.register(this);
    }

    public void openAvailable() {
        startActivity(new Intent(this, AvailableActivity.class));
    }

    public void openPaired() {
        startActivity(new Intent(this, PairedActivity.class));
    }

    /**
     * Checks run in order, and only the first unmet one is acted on. For example, with permissions
     * held but Bluetooth off, it asks to enable Bluetooth and stops. A later result reaching
     * onActivityResult or onRequestPermissionsResult calls this again and moves on to the next
     * check.
     */
    public void startFindFlow() {
        if (!this.scanner.hasPermissions(this)) {
            this.scanner.requestPermissions(this);
        } else if (!this.scanner.isBluetoothEnabled()) {
            this.scanner.requestBluetoothEnable(this);
        } else if (this.scanner.isLocationEnabled(this)) {
            // Started for a result so that its code-1 exit can be reported in onActivityResult.
            startActivityForResult(new Intent(this, SearchActivity.class), 13);
        } else {
            this.scanner.showLocationDialog(this);
        }
    }
}
