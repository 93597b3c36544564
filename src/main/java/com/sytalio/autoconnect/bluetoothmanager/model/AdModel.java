package com.sytalio.autoconnect.bluetoothmanager.model;

/**
 * Ad unit ids and switches read from the "user" node of the database. A missing value stays null
 * (0 for isAdmobEnable).
 */
public class AdModel {
    public String adMobInter;
    public String adMobBanner;
    public String adMobNative;
    public int isAdmobEnable;
    public String unityInter;
    public String unityBanner;
    public String startappID;

    public String getAdMobInter() {
        return adMobInter;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }

    public String getAdMobNative() {
        return adMobNative;
    }

    public int getIsAdmobEnable() {
        return isAdmobEnable;
    }

    public String getunityInter() {
        return unityInter;
    }

    public String getunityBanner() {
        return unityBanner;
    }

    public String getstartappID() {
        return startappID;
    }
}
