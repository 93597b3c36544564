/*
 * Shows a hub screen whose scan, paired and favourite cards all go through selectSection.
 * selectSection requests location and Bluetooth permissions and, once they are granted, opens
 * AvailableActivity, PairedActivity or FavouriteActivity. After each navigation a StartApp ad is
 * shown and the next one is loaded, and onResume forwards to the ad manager. A Unity banner is set
 * up in onCreate when SplashActivity.adModel supplies a banner placement.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionRequest;

public class DeviceManagerActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance; it is assigned in onCreate and never cleared here.
     */
    public static Activity currentActivity = null;
    public String backAction = "back", availableAction = "available", pairedAction = "paired", favouritesAction = "favourites";
    public CardView pairedCard, favouriteCard, scanCard;
    /**
     * Built together with the activity object, before onCreate runs. Each open method shows an ad
     * and then loads one, so the ad loaded after one navigation is the one the next navigation can
     * show.
     */
    public StartAppAd adManager = new StartAppAd(this);

    public String selectedAction;

    /**
     * The section string is compared, ignoring case, only after the permissions are granted. A
     * string matching none of the three actions does nothing, and a denial leaves selectedAction
     * unchanged.
     */
    public void selectSection(String section) {
        PermissionRequest.PermissionCallbacks call = PermissionRequest.with(DeviceManagerActivity.this);
        call.permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        call.callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                if (section.equalsIgnoreCase(availableAction)) {
                    selectedAction = availableAction;
                    openAvailable();
                } else if (section.equalsIgnoreCase(pairedAction)) {
                    selectedAction = pairedAction;
                    openPaired();
                } else if (section.equalsIgnoreCase(favouritesAction)) {
                    selectedAction = favouritesAction;
                    openFavourites();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }

        };
        call.request();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        // The banner is set up only when both adModel and its banner placement are present.
        // Because the listener is set on the static UnityBanners class, this screen's listener
        // replaces whichever one was set before.
        if (SplashActivity.adModel != null) {
            if (SplashActivity.adModel.getunityBanner() != null) {
                UnityBanners.setBannerListener(new IUnityBannerListener() {
                    @Override
                    public void onUnityBannerLoaded(String placementId, View view) {
                        // Removing the view before adding it keeps a repeated load callback from
                        // adding the same view twice.
                        Log.e("print", "onUnityBannerLoaded: ");
                        ((ViewGroup) findViewById(R.id.llUnityBanner)).removeView(view);
                        ((ViewGroup) findViewById(R.id.llUnityBanner)).addView(view);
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
                UnityBanners.loadBanner(this, SplashActivity.adModel.getunityBanner());
                UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
            }
        }
        currentActivity = this;
        scanCard = findViewById(R.id.manager_lin_scan);
        pairedCard = findViewById(R.id.manager_lin_paired);
        favouriteCard = findViewById(R.id.manager_lin_favourite);

        scanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSection(availableAction);
            }
        });
        pairedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSection(pairedAction);
            }
        });
        favouriteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSection(favouritesAction);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume event to the StartApp ad manager.
        adManager.onResume();
    }

    /**
     * The three open methods follow the same order: start the screen, show the current ad, then
     * load the next one.
     */
    public void openAvailable() {
        Intent iAvailable = new Intent(this, AvailableActivity.class);
        startActivity(iAvailable);
        adManager.showAd();
        adManager.loadAd();
    }

    public void openFavourites() {
        Intent iFav = new Intent(this, FavouriteActivity.class);
        startActivity(iFav);
        adManager.showAd();
        adManager.loadAd();
    }

    public void openPaired() {
        Intent iPaired = new Intent(this, PairedActivity.class);
        startActivity(iPaired);
        adManager.showAd();
        adManager.loadAd();
    }
}
