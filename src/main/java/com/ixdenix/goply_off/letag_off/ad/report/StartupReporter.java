package com.ixdenix.goply_off.letag_off.ad.report;

import android.app.Activity;

import com.caltara.paysdk_off.report.PayReporter;
import com.common.UrlConfig;
import com.ixdenix.goply_off.letag_off.DebugLog;

import org.json.JSONObject;

/**
 * Posts a start-up record, with the game's package name, as JSON to the start-up URL from
 * UrlConfig. The post runs on its own thread; a failure is only logged.
 */
public class StartupReporter {

    public static void report(Activity activity, final StartupRecord record) {
        final String packageName = activity.getPackageName();
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject json = record.toJson();
                    json.put("packageName", packageName);
                    String response = PayReporter.httpPost(UrlConfig.getInstance().getURL_STARTUP_RECORD(), json.toString());
                    DebugLog.logInfo("startup record-->" + response);
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        }.start();
    }
}
