/*
 * Stand-in for the Flurry SDK: nothing is sent to Flurry. Every event is written to the log under
 * the tag "FlurryAgent", one line each: "logEvent name" or "logEvent name {key=value, ...} timed=true"
 * with the parameters in key order.
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.i(TAG, "logEvent " + eventId + " " + new TreeMap<>(parameters) + " timed=" + timed);
    }
}
