package com.icon.floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.icon.IconManager;

/**
 * One icon floating over the game: an ImageView laid over the activity's content at (x, y) in
 * pixels from the content's top left corner, w by h pixels. Unity may call from its own thread, so
 * the views are changed on the main thread. Showing again moves the one icon.
 */
public class FloatingIcon {
	private static ImageView iconView = null;
	private static Handler handler = null;

	/**
	 * clickable: a clickable icon takes the touches that land on it; otherwise they pass through
	 * to the game under it.
	 */
	public static void show(final Context context, final int x, final int y, final int w, final int h, final boolean clickable) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				removeIcon();
				if (!(context instanceof Activity)) {
					DebugLog.logWarning("FloatingIcon needs an Activity");
					return;
				}
				iconView = IconManager.getInstance().addIcon((Activity) context, IconManager.FLOATING_ICON, x, y, w, h, clickable);
			}
		});
	}

	public static void hide() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				removeIcon();
			}
		});
	}

	private static void removeIcon() {
		if (iconView != null && iconView.getParent() != null) {
			((ViewGroup) iconView.getParent()).removeView(iconView);
		}
		iconView = null;
	}

	private static synchronized void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
			return;
		}
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(runnable);
	}
}
