/*
 * Reads the install referrer through the Install Referrer library and forwards it to
 * ReferrerReporter with the source "gdg". getInstance creates a single instance, and its
 * constructor starts the client connection. The library then calls onInstallReferrerSetupFinished,
 * which reads the referrer and checks it against the last value stored in a private preferences
 * file. If it differs, it is reported on a new thread and saved, and the connection is ended.
 * RefferReceiver uses a separate preferences file and key, so the two sources are deduplicated
 * independently.
 */
package com.ixdenix.goply_off.letag_off.ad.reffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.ixdenix.goply_off.letag_off.DebugLog;

public class InstallReferrerHelper implements InstallReferrerStateListener {
    /**
     * Only the context from the first getInstance call is used; later calls ignore their argument.
     */
    private static InstallReferrerHelper instance = null;
    private InstallReferrerClient client = null;
    private Context context = null;

    private InstallReferrerHelper(Context ctx){
        context = ctx;
        client = InstallReferrerClient.newBuilder(context).build();
        // The connection starts as soon as the instance is built, so calling getInstance is enough
        // to trigger a read.
        client.startConnection(this);
    }

    /**
     * Later calls return the existing instance without reconnecting, so after endConnection the
     * referrer is not read again in this process.
     */
    public static InstallReferrerHelper getInstance(Context ctx){
        if(null == instance){
            instance = new InstallReferrerHelper(ctx);
        }
        return instance;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // 链接上服务
                try {
                    DebugLog.logInfo("InstallReferrer conneceted");

                    // Can throw RemoteException, which is handled below by ending the connection
                    // without reporting.
                    ReferrerDetails referrerDetails = client.getInstallReferrer();
                    final String referrerUrl = referrerDetails.getInstallReferrer();
                    // A null or empty referrer is neither reported nor stored, but the connection
                    // is still ended.
                    if(null != referrerUrl && !"".equals(referrerUrl)){
                        DebugLog.logInfo("message=" + referrerUrl + "<>" + referrerDetails.getInstallBeginTimestampSeconds() + "<>" + referrerDetails.getReferrerClickTimestampSeconds());

                        // 上传到服务器的逻辑
                        final SharedPreferences sp = context.getSharedPreferences("reffer_gdg_file", Context.MODE_PRIVATE);

                        String savedReferrer = sp.getString("reffer_gdg_key","");
                        // An empty stored value means this source has not reported yet. An
                        // unchanged referrer is skipped, and a different one is reported and
                        // overwrites the stored value.
                        if("".equals(savedReferrer)){
                            // report blocks while fetching the advertising id and refuses the main
                            // thread, so it runs on its own thread.
                            new Thread(){
                                @Override
                                public void run() {
                                    ReferrerReporter.report(context, referrerUrl, "gdg");
                                }
                            }.start();
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("reffer_gdg_key", referrerUrl);
                            // The value is saved right after the thread starts, whether or not the
                            // report later succeeds.
                            editor.commit();
                        }else{
                            if(!savedReferrer.equals(referrerUrl)){
                                new Thread(){
                                    @Override
                                    public void run() {
                                        ReferrerReporter.report(context, referrerUrl, "gdg");
                                    }
                                }.start();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("reffer_gdg_key", referrerUrl);
                                editor.commit();
                            }
                        }

                        // 上传到服务器的逻辑结束

                    }
                    // 断开服务链接
                    if (client != null){
                        // For the OK code, the connection is ended on both the success path and
                        // the exception path; for other codes it is left open.
                        client.endConnection();
                    }
                }catch(RemoteException e){
                    e.printStackTrace();
                    DebugLog.logInfo("reffer exception");
                    // 断开服务链接
                    if (client != null){
                        client.endConnection();
                    }
                }

                break;
            // The remaining codes are only logged; nothing is reported or stored.
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // API not available on the current Play Store app
                DebugLog.logInfo("InstallReferrer not supported");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                // Connection couldn't be established
                DebugLog.logInfo("Unable to connect to the service");
                break;
            default:
                DebugLog.logInfo("responseCode not found.");
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

}
