package com.ixdenix.goply_off.letag_off.ad.report;

import android.content.Context;

import com.caltara.paysdk_off.report.PayReporter;
import com.ixdenix.goply_off.letag_off.DebugLog;

import org.json.JSONObject;

/**
 * Sends the feedback and share reports as JSON to the game's server. Each post runs on its own
 * thread, so callers on the main thread are not blocked.
 */
public class FeedbackPoster {

    private static FeedbackPoster instance = null;

    private Context context = null;

    private FeedbackPoster(Context context) {
        this.context = context;
    }

    public static FeedbackPoster getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPoster(context);
        }
        return instance;
    }

    public void post(final String url, final JSONObject json) {
        new Thread() {
            @Override
            public void run() {
                DebugLog.logInfo("post " + url + " " + json);
                String reply = PayReporter.httpPost(url, json.toString());
                DebugLog.logInfo("reply " + reply);
            }
        }.start();
    }
}
