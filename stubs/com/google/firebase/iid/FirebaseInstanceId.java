/*
 * Stand-in for Firebase Instance ID: the token is a random UUID made on the first getToken call and
 * kept for the rest of the process. Every call is written to the log under the tag
 * "FirebaseInstanceId".
 */
package com.google.firebase.iid;

import android.util.Log;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String TAG = "FirebaseInstanceId";
    private static FirebaseInstanceId instance = null;
    private String token = null;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        Log.i(TAG, "getInstance");
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        Log.i(TAG, "getToken " + token);
        return token;
    }
}
