/*
 * Stand-in for the Facebook SDK's start-up: nothing talks to Facebook. The call is written to the
 * log under the tag "FacebookSdk" with the package it starts for.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize " + context.getPackageName());
    }
}
