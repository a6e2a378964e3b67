package com.ixdenix.goply_off.letag_off.ad.helper;

import android.app.Activity;

import com.icon.floating.FloatingIcon;
import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.AdManager;
import com.ixdenix.goply_off.letag_off.ad.core.VideoIconManager;

/**
 * Keeps the game's activity from init so that release, run when the player leaves the game, can
 * take down what the ads have put on screen.
 */
public class AdHelper {
    private static Activity activity = null;

    public static void init(Activity cxt) {
        activity = cxt;
    }

    /** Closes the shown banner and hides the floating icon and the video icon. Runs on the UI thread. */
    public static void release() {
        DebugLog.logDebug("release ads");
        AdManager.closeChannel();
        FloatingIcon.hide();
        if (activity != null) {
            VideoIconManager.getInstance(activity).hide();
        }
    }
}
