/*
 * Flurry reporting helper: a lazily created singleton that detects the first start of each app
 * version through RecordUtil's stored version record. It also logs Flurry events, adding the
 * device's ANDROID_ID to events that carry parameters.
 */
package com.dd.julyflurry.biz;

import android.content.Context;
import android.provider.Settings;

import com.dd.julyflurry.util.RecordUtil;
import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryBiz {
	private static FlurryBiz instance = null;

	private FlurryBiz() {

	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static FlurryBiz getInstance() {
		if (instance == null) {
			instance = new FlurryBiz();
		}

		return instance;
	}

	/**
	 * Returns true when no version is recorded yet or the recorded version
	 * differs from the current one, i.e. first install or upgrade
	 * 
	 * @param context
	 * @return boolean
	 */
	public boolean isFirstGameStart(Context context) {
		boolean isFirst = false;
		try {
			String savedVersion = RecordUtil.readRecord(context,
					"game_version_file",
					"game_version_key");
			// Both branches store the current version, so a second call for the same versionCode
			// returns false; e.g. saved "12" and current 13 writes "13" and returns true.
			if (savedVersion == null || "".equals(savedVersion)) {
				String version = String.valueOf(RecordUtil.getVersionCode(context));
				RecordUtil.writeRecord(context,
						"game_version_file",
						"game_version_key", version);
				isFirst = true;
			} else {
				String version = String.valueOf(RecordUtil.getVersionCode(context));
				if (!version.equals(savedVersion)) {
					RecordUtil.writeRecord(context,
							"game_version_file",
							"game_version_key", version);
					isFirst = true;
				}
			}
		} catch (Exception e) {
			// Any failure is swallowed and leaves the result false.
			e.printStackTrace();
		}

		return isFirst;
	}

	public void sendEvent(Context context, String key,
			Map<String, String> articleParams) {
		String android_id = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Writes into the caller's map, so the map must be mutable and keeps the android_id entry
		// after the call.
		articleParams.put("android_id", android_id);
		try {
			// Logged with the timed flag set.
			FlurryAgent.logEvent(key, articleParams, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendEvent(String event) {
		try {
			FlurryAgent.logEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
