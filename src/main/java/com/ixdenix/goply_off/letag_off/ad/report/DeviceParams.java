package com.ixdenix.goply_off.letag_off.ad.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dd.julyflurry.util.RecordUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The device part of a report's query string: name=value pairs joined by "&", each value
 * URL-encoded. A value that can't be read is sent empty.
 */
public class DeviceParams {

    public static String getParams(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "packageName=" + encode(context.getPackageName())
                + "&versionCode=" + encode(String.valueOf(RecordUtil.getVersionCode(context)))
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
