/*
 * Stand-in for the Install Referrer library's InstallReferrerClient: the Play Store service that
 * keeps each install's referrer can't run here, so the install's record is given by the run as
 * Java system properties:
 *   install.referrer               the referrer the store recorded, e.g. "utm_source=google-play&utm_medium=organic"
 *   install.referrer.click_seconds the referrer click time in seconds (optional, 0 when not given)
 * Set them on the command line (mvn ... -Dinstall.referrer=...) or with System.setProperty before
 * the connection starts. startConnection answers asynchronously on the main looper, as the service
 * does: OK when the install has a referrer recorded, SERVICE_UNAVAILABLE when it has none (an
 * install that the store did not make). The install begin time is the package's first install
 * time.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    private static final String PROPERTY_REFERRER = "install.referrer";
    private static final String PROPERTY_CLICK_SECONDS = "install.referrer.click_seconds";

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    private final Context context;
    private ReferrerDetails details = null;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Reads the install's record and tells the listener the result on the main looper. */
    public void startConnection(final InstallReferrerStateListener listener) {
        final String referrer = System.getProperty(PROPERTY_REFERRER);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (referrer == null) {
                    listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
                    return;
                }
                long installBegin = 0;
                try {
                    installBegin = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long click = Long.parseLong(System.getProperty(PROPERTY_CLICK_SECONDS, "0"));
                details = new ReferrerDetails(referrer, installBegin, click);
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
            }
        });
    }

    /** Throws when the connection is not set up or has been ended. */
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (details == null) {
            throw new RemoteException("install referrer service not connected");
        }
        return details;
    }

    public void endConnection() {
        details = null;
    }
}
