package com.ixdenix.goply_off.letag_off.ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixdenix.goply_off.letag_off.ad.AdManager;

import java.util.Calendar;

/**
 * The player's Facebook share state, read from what FBShareJulyActivity stores in the preferences
 * "isSharedToday": "sharetime" (when the share screen was last opened) and "share_suctime" (when a
 * share last succeeded). Both are read through AdManager's activity; before AdManager.init there is
 * no share.
 */
public class ShareState {
    /** When the share screen was last opened, in milliseconds; 0 if never. Set by isCompletedToday. */
    public static long lastShareTime = 0;

    private static ShareState instance = null;

    public static synchronized ShareState getInstance() {
        if (instance == null) {
            instance = new ShareState();
        }
        return instance;
    }

    /** True when a share succeeded today (local date). Reads lastShareTime afresh as well. */
    public boolean isCompletedToday() {
        Activity activity = AdManager.getActivity();
        if (activity == null) {
            lastShareTime = 0;
            return false;
        }
        SharedPreferences preferences = activity.getSharedPreferences("isSharedToday", Context.MODE_PRIVATE);
        lastShareTime = preferences.getLong("sharetime", 0);
        long successTime = preferences.getLong("share_suctime", 0);
        return successTime != 0 && isToday(successTime);
    }

    private static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
