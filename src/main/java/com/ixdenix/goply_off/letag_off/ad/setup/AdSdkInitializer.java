/*
 * getInstance makes the one shared instance on its first call, without a lock; init logs, then
 * passes the game's activity to AdNetwork.initialize.
 */
package com.ixdenix.goply_off.letag_off.ad.setup;

import android.app.Activity;

import com.ixdenix.goply_off.letag_off.DebugLog;

import adnetwork.AdNetwork;

/**
 * Starts the ad networks' SDK, which the channels load through.
 */
public class AdSdkInitializer {

    private static AdSdkInitializer instance = null;

    public static AdSdkInitializer getInstance() {
        if (instance == null) {
            instance = new AdSdkInitializer();
        }
        return instance;
    }

    public void init(Activity activity) {
        DebugLog.logInfo("init ad sdk");
        AdNetwork.initialize(activity);
    }
}
