/*
 * Decides once whether debug logging is on, and gates the log methods on that flag. initDebugFlag
 * turns it on when a marker file exists under external storage, or else when the device's Android
 * ID matches one of a fixed set. While the flag is set, each log method writes at error level
 * under the tag "Logger".
 */
package com.ixdenix.goply_off.letag_off;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

public class DebugLog {
	/**
	 * Read by every log method. It stays false until initDebugFlag sets it, and it is public, so
	 * other code can change it directly.
	 */
	public static boolean debugEnabled = false;
	
	/**
	 * 判断是否是调试模式
	 */
	public static void initDebugFlag(Context context){
        // Any exception while building or checking the path, such as missing external storage,
        // leaves debugging off.
        try {
			String path = Environment
					.getExternalStorageDirectory().getPath()
					+ "/.aa/aa/aa/aaa.txt";
			if (new File(path).exists()) {
				debugEnabled = true;
			}
		} catch (Exception e) {
			debugEnabled = false;
		}
        // The Android ID check only runs when the file check did not already enable debugging.
        if(!debugEnabled){
			try {
				String id = Settings.Secure.getString(

						context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// If getString returns null, equals throws a NullPointerException, which the catch
				// below handles by leaving the flag false.
				if (id.equals("1dbf13b118d6069c") || id.equals("7ec0ca2583f5451b")
						|| id.equals("56ba96b1b278e6ad")
						|| id.equals("326c9e8d1503bf28")
						|| id.equals("1fb1e79b68212ba2")
						|| id.equals("4d98a961e5b088cb")
						|| id.equals("bbefbd32d8743f40")) {
					debugEnabled = true;
				}
			} catch (Exception e) {
				debugEnabled = false;
			}
        }
	}
	
	/**
	 * Info, warning and debug all log at the same error level, so they differ only by name.
	 */
	public static void logInfo(String msg) {
		if(debugEnabled){
			Log.e("Logger",msg);
		}
	}

    public static void logWarning(String msg) {
		if(debugEnabled){
			Log.e("Logger",msg);
		}
	}

    public static void logDebug(String msg) {
		if(debugEnabled){
			Log.e("Logger",msg);
		}
	}

    public static void logException(Exception e) {
		// A null exception is ignored. With debug on, an exception whose message is null logs
		// only its stack trace.
		if(e == null || e.getStackTrace() == null){
			return;
		}
		if(debugEnabled){
			if(e.getMessage() != null){
				Log.e("Logger",e.getMessage());
			}
			Log.e("Logger",Log.getStackTraceString(e));
		}
		// The stack trace goes to standard error whether or not debugging is on.
		e.printStackTrace();
	}
}
