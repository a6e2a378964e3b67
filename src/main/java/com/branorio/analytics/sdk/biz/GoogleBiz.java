package com.branorio.analytics.sdk.biz;

import android.content.Context;
import android.os.Bundle;

import com.dd.julyflurry.biz.FlurryBiz;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Firebase twin of FlurryBiz: events go to Firebase Analytics. Lazily created, with no
 * locking, like FlurryBiz.
 */
public class GoogleBiz {
	private static GoogleBiz instance = null;

	private GoogleBiz() {

	}

	public static GoogleBiz getInstance() {
		if (instance == null) {
			instance = new GoogleBiz();
		}

		return instance;
	}

	/**
	 * Same rule and same stored record as FlurryBiz: true once per installed version code.
	 */
	public boolean isFirstGameStart(Context context) {
		return FlurryBiz.getInstance().isFirstGameStart(context);
	}

	public void sendEvent(Context context, String key, Bundle params) {
		try {
			FirebaseAnalytics.getInstance(context).logEvent(key, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendEvent(Context context, String key) {
		sendEvent(context, key, null);
	}
}
