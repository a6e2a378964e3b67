/*
 * Stand-in for the Install Referrer library's InstallReferrerStateListener: told, on the main
 * thread, how InstallReferrerClient.startConnection ended.
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
