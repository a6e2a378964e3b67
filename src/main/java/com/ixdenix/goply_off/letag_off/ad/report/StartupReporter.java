package com.ixdenix.goply_off.letag_off.ad.report;

import android.app.Activity;

import com.common.UrlConfig;
import com.ixdenix.goply_off.letag_off.DebugLog;

import org.json.JSONException;

/**
 * Posts a start-up record as JSON to the start-up URL from UrlConfig, off the caller's thread.
 */
public class StartupReporter {

    public static void report(Activity activity, StartupRecord record) {
        try {
            FeedbackPoster.getInstance(activity).post(UrlConfig.getInstance().getURL_STARTUP_RECORD(), record.toJson());
        } catch (JSONException e) {
            DebugLog.logException(e);
        }
    }
}
