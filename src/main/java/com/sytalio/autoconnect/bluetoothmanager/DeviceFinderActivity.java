/*
 * Shows a screen with two cards, scan and help. The scan card asks for location and Bluetooth
 * permissions and then calls openSearch, which acts on the first missing prerequisite in this
 * order: Bluetooth on, permissions granted, location on. Only when all three hold does it start
 * SearchActivity for a result. onActivityResult and onRequestPermissionsResult call openSearch
 * again, so the checks resume after each system prompt returns. Both navigation methods may show a
 * Unity interstitial afterwards, and the Bluetooth helper is registered only between onResume and
 * onPause.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import app.bluetooth.BluetoothScanner;

import util.AlertUtil;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionRequest;

public class DeviceFinderActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance; it is assigned in onCreate and never cleared in
     * this class.
     */
    public static Activity currentActivity = null;
    /**
     * Only ever set to helpAction in this class, just before the help screen opens.
     */
    public String selectedAction;
    public CardView helpCard, scanCard;
    public String backAction = "back", helpAction = "help", searchAction = "search";
    /**
     * Registered in onResume and released in onPause, so it is only registered while this screen
     * is in the foreground.
     */
    public BluetoothScanner bluetoothHelper = new BluetoothScanner();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 re-runs openSearch only on RESULT_OK, while 12 re-runs it whatever the
        // result; either way the checks in openSearch start over and lead to the next prompt or to
        // the search screen. Code 13 with result code 1 comes back from SearchActivity and shows
        // an info alert instead.
        if ((requestCode == 11 && resultCode == RESULT_OK) || requestCode == 12) {
            openSearch();
        } else if (requestCode == 13 && resultCode == 1) {
            // 13 is the request code used when opening SearchActivity
            AlertUtil.show(this, getResources().getString(R.string.title_info), getResources().getString(R.string.info_bt_loc_turn_off));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_finder);
        // No ad setup runs unless SplashActivity.adModel is set. The listeners go on static Unity
        // classes, so registering here replaces any listener another screen set earlier.
        if (SplashActivity.adModel != null) {
            // The interstitial listener only logs errors; the ready, start and finish callbacks do
            // nothing.
            if (SplashActivity.adModel.getunityInter() != null) {
                UnityAds.setListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String s) {

                    }

                    @Override
                    public void onUnityAdsStart(String s) {

                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        Log.e("print", "onUnityAdsError: inter" + unityAdsError.toString());
                    }
                });
            }
            if (SplashActivity.adModel.getunityBanner() != null) {
                UnityBanners.setBannerListener(new IUnityBannerListener() {
                    @Override
                    public void onUnityBannerLoaded(String placementId, View view) {
                        // The view is removed from llUnityBanner before being added, so a repeated
                        // load callback with the same view does not add it a second time.
                        Log.e("print", "onUnityBannerLoaded: ");
                        ((ViewGroup)findViewById(R.id.llUnityBanner)).removeView(view);
                        ((ViewGroup)findViewById(R.id.llUnityBanner)).addView(view);
                    }

                    @Override
                    public void onUnityBannerUnloaded(String placementId) {
                        Log.e("print", "onUnityBannerUnloaded: ");
                    }

                    @Override
                    public void onUnityBannerShow(String placementId) {
                        Log.e("print", "onUnityBannerShow: ");
                    }

                    @Override
                    public void onUnityBannerClick(String placementId) {
                        Log.e("print", "onUnityBannerClick: ");
                    }

                    @Override
                    public void onUnityBannerHide(String placementId) {
                        Log.e("print", "onUnityBannerHide: ");
                    }

                    @Override
                    public void onUnityBannerError(String message) {
                    }
                });
                // The listener is set before loading starts so that onUnityBannerLoaded can place
                // the view; the banner is then pinned to the top centre.
                UnityBanners.loadBanner(this, SplashActivity.adModel.getunityBanner());
                UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
            }
        }
        currentActivity = this;
        scanCard = findViewById(R.id.finder_lin_scan);
        helpCard = findViewById(R.id.finder_lin_help);

        scanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for coarse and fine location plus the two Bluetooth permissions; only
                // onGranted continues to openSearch, and a denial does nothing.
                PermissionRequest.PermissionCallbacks call = PermissionRequest.with(DeviceFinderActivity.this);
                call.permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
                call.callback = new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openSearch();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                    }
                };
                call.request();
            }
        });
        helpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = helpAction;
                openHelp();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        bluetoothHelper.release(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10: {
                // Only a result array of exactly three entries, all granted, continues to
                // openSearch. An array of any other length, or a denial among the three, shows the
                // permission info alert. Other request codes are ignored.
                if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED){
                    openSearch();
                }
                else {
                    AlertUtil.show(this, getResources().getString(R.string.title_info), getResources().getString(R.string.info_permission));
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bluetoothHelper.register(this);
    }

    public void openHelp() {
        Intent i = new Intent(this, HelpActivity.class);
        startActivity(i);
        // The interstitial is shown only if its placement already reports ready when checked. The
        // load started here does not wait, so an ad that is not yet loaded is skipped for this
        // navigation.
        if (SplashActivity.adModel != null && SplashActivity.adModel.getunityInter() != null) {
            UnityAds.load(SplashActivity.adModel.getunityInter());
            if (UnityAds.isReady(SplashActivity.adModel.getunityInter()))
                UnityAds.show(this, SplashActivity.adModel.getunityInter());
        }
    }

    /**
     * Only the first unmet check is acted on. With Bluetooth off and permissions missing, only the
     * enable request is made, and the permission check waits for a later call, such as the one
     * from onActivityResult or onRequestPermissionsResult.
     */
    public void openSearch() {
        // Each missing prerequisite is requested before the search screen opens
        if (!bluetoothHelper.isBluetoothEnabled()) {
            bluetoothHelper.requestBluetoothEnable(this);
        }
        else if (!bluetoothHelper.hasPermissions(this)) {
            bluetoothHelper.requestPermissions(this);
        } else if (!bluetoothHelper.isLocationEnabled(this)) {
            bluetoothHelper.showLocationDialog(this);
        } else {
            Intent i = new Intent(this, SearchActivity.class);
            // Request code 13 is the one onActivityResult matches to show the info alert when
            // SearchActivity returns result code 1.
            startActivityForResult(i, 13);
            if (SplashActivity.adModel != null && SplashActivity.adModel.getunityInter() != null) {
                UnityAds.load(SplashActivity.adModel.getunityInter());
                if (UnityAds.isReady(SplashActivity.adModel.getunityInter()))
                    UnityAds.show(this, SplashActivity.adModel.getunityInter());
            }
        }
    }


}
