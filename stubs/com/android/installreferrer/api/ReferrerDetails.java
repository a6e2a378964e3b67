/*
 * Stand-in for the Install Referrer library's ReferrerDetails: the install's referrer and its
 * two times (seconds), as InstallReferrerClient read them from the install's record.
 */
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;
    private final long installBeginTimestampSeconds;
    private final long referrerClickTimestampSeconds;

    ReferrerDetails(String installReferrer, long installBeginTimestampSeconds, long referrerClickTimestampSeconds) {
        this.installReferrer = installReferrer;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }
}
