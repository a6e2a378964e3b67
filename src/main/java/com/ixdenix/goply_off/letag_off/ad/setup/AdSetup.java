package com.ixdenix.goply_off.letag_off.ad.setup;

import android.app.Activity;

import com.ixdenix.goply_off.letag_off.ad.AdManager;
import com.ixdenix.goply_off.letag_off.ad.channeltype.AdChannelManager;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;
import com.ixdenix.goply_off.letag_off.ad.config.AdUnit;
import com.ixdenix.goply_off.letag_off.ad.core.AdConfigHolder;

import java.util.Map;

/**
 * Ad start-up: reads the ad config, starts the SDK, queues each type's channels in config order
 * and starts loading them (full-screen first, then video and banner).
 */
public class AdSetup {

    public static void init() {
        Activity activity = AdManager.getActivity();
        AdConfigHolder.getInstance().init(activity);
        AdSdkInitializer.getInstance().init(activity);
        for (Map.Entry<AdType, AdConfig> entry : AdConfigHolder.getInstance().getConfigs().entrySet()) {
            for (AdUnit unit : entry.getValue().getUnits()) {
                AdChannelManager.addChannel(entry.getKey(), unit.getChannelType());
            }
        }
        // loadChannel's delayed loads need a looper thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdChannelManager.requestAd();
            }
        });
    }
}
