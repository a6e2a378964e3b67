/*
 * Sends a referrer string, its source tag and the advertising id as GET parameters to a stats URL,
 * and depending on the reply calls FbApi.gpUser. report stores its arguments in static fields and
 * fetches the advertising id on the calling thread. It then posts message 1 to a main-looper
 * handler, which starts another thread that builds the URL from those fields and runs the request.
 * The fields are shared, so a second report call made before the request thread reads them
 * replaces the first call's values.
 */
package com.ixdenix.goply_off.letag_off.ad.reffer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.UrlConfig;
import com.ralnodor.fbsdk.FbApi;
import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.report.DeviceParams;
import com.ixdenix.goply_off.letag_off.ad.report.HttpGetClient;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReferrerReporter {
    /**
     * Static state written by report and read later by reportToServer on another thread.
     */
    private static Context context = null;
    private static String advertisingId = "";
    private static String referrer = "";
    private static String source = "";
    private static Handler handler = null;

    public static void report(Context ctx, String refferStr, String from){
        context = ctx;
        referrer = refferStr;
        source = from;

        try {
            // Must run off the main thread, because there getAdvertisingId returns a message
            // string rather than an id. On failure, advertisingId keeps its previous value, which
            // is empty on first use.
            advertisingId = AdIdFetcher.getAdvertisingId(context);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // The handler runs on the main looper and only starts the network thread from there.
        getHandler().sendEmptyMessage(1);
    }

    private static void reportToServer(){
        String url = UrlConfig.getInstance().getURL_STAT_REFERRER();
        // Adds "?" so the device parameters begin the query string; for a URL that already has a
        // query, they are appended right after it.
        if(!url.contains("?")) {
            url = url + "?";
        }
        url = url + DeviceParams.getParams(context);
        url = url + "&reffer=" + encodeParam(referrer);
        url = url + "&type=" + encodeParam(source);
        url = url + "&gpId=" + encodeParam(advertisingId);
        try {
            String response = HttpGetClient.get(url);
            DebugLog.logInfo("reffer-->" + response);
            // On success, a reply such as {"status":1,"user_type":"gp_user"} calls gpUser; any
            // other status or user_type does nothing.
            if(null != response && !"".equals(response)) {
                JSONObject jObj = new JSONObject(response);
                if (jObj.has("status")) {
                    if(jObj.getInt("status") == 1){
                        if(jObj.has("user_type") && jObj.getString("user_type").equals("gp_user")){
                            FbApi.gpUser();
                        }
                    }
                }
            } else {
                // With a null or empty reply, or any exception including JSON parse errors, the
                // decision falls back to whether the referrer contains "google-play".
                if(referrer.contains("google-play")){
                    FbApi.gpUser();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(referrer.contains("google-play")){
                FbApi.gpUser();
            }
        }
    }

    private static String encodeParam(String value){
        try {
            // String.valueOf turns a null value into the text "null" before encoding.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static Handler getHandler(){
        // Created once on first use and bound to the main looper, so handleMessage runs on the
        // main thread no matter which thread calls report.
        if(null == handler){
            handler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what){
                        case 1:
                            // Network access cannot run on the main thread, so the request moves
                            // to a new thread.
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    reportToServer();
                                }
                            }.start();
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
        return handler;
    }
}
