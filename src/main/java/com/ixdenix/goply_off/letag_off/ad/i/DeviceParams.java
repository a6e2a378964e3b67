package com.ixdenix.goply_off.letag_off.ad.i;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.ixdenix.goply_off.letag_off.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The device part of a report's query string: name=value pairs joined by "&", each value
 * URL-encoded. A value that can't be read is sent empty.
 */
public class DeviceParams {

    public static String getParams(Context context) {
        String versionCode = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "packageName=" + encode(context.getPackageName())
                + "&versionCode=" + encode(versionCode)
                + "&androidId=" + encode(androidId)
                + "&androidVersion=" + encode(Build.VERSION.RELEASE)
                + "&language=" + encode(Locale.getDefault().getLanguage());
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
