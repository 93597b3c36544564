/*
 * Database listener that turns the "user" snapshot into a new AdModel, publishes it in the static
 * SplashActivity.adModel and then asks the activity to load the interstitial.
 */
package com.sytalio.autoconnect.bluetoothmanager.listeners;

import com.sytalio.autoconnect.bluetoothmanager.SplashActivity;
import com.sytalio.autoconnect.bluetoothmanager.model.AdModel;

import o5.DataSnapshot;
import o5.ValueEventListener;

/**
 * Fills SplashActivity.adModel from the children of the "user" node, keyed by the model's field
 * names, then loads the interstitial. Missing children leave their fields unset.
 */
public class UserDataListener implements ValueEventListener {
    public final SplashActivity activity;

    public UserDataListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // A new model is built on each change, so a child removed since the last read comes back
        // as null rather than keeping its old value.
        AdModel model = new AdModel();
        model.adMobInter = snapshot.child("adMobInter").getValue(String.class);
        model.adMobBanner = snapshot.child("adMobBanner").getValue(String.class);
        model.adMobNative = snapshot.child("adMobNative").getValue(String.class);
        // getValue gives null for a missing child. Unboxing null into the int field would throw,
        // which is why the check comes first and 0 stays in that case.
        Integer isAdmobEnable = snapshot.child("isAdmobEnable").getValue(Integer.class);
        if (isAdmobEnable != null) {
            model.isAdmobEnable = isAdmobEnable;
        }
        model.unityInter = snapshot.child("unityInter").getValue(String.class);
        model.unityBanner = snapshot.child("unityBanner").getValue(String.class);
        model.startappID = snapshot.child("startappID").getValue(String.class);
        // Set before loadInterstitialAd is called, so that call can see the new ids.
        SplashActivity.adModel = model;
        activity.loadInterstitialAd(activity);
    }
}
