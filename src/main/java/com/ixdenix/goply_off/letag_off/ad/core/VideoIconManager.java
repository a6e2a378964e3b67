package com.ixdenix.goply_off.letag_off.ad.core;

import android.app.Activity;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.icon.IconManager;

/**
 * The video icon laid over the game's content: (x, y) in pixels from the content's top left
 * corner, w by h pixels. show and showAlt draw it in two styles (the blue square and the green
 * round VIDEO art); only one icon is shown at a time. show, showAlt and hide run on the UI thread;
 * isHit may be asked from the game's thread.
 */
public class VideoIconManager {
    private static VideoIconManager instance = null;

    private final Activity activity;
    private ImageView iconView = null;
    /** The shown icon's area, null while none is shown. */
    private volatile RectF iconArea = null;

    private VideoIconManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized VideoIconManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new VideoIconManager(activity);
        }
        return instance;
    }

    /**
     * iconUrl names the game's own art for the icon; nothing is fetched from it, the SDK's asset
     * art is shown. A clickable icon (isClick) takes the touches that land on it; otherwise they
     * pass through to the game, which asks isHit.
     */
    public void show(String iconName, String iconUrl, int x, int y, int w, int h, boolean isClick) {
        showIcon(IconManager.VIDEO_ICON, iconName, iconUrl, x, y, w, h, isClick);
    }

    public void showAlt(String iconName, String iconUrl, int x, int y, int w, int h, boolean isClick) {
        showIcon(IconManager.VIDEO_ICON_ALT, iconName, iconUrl, x, y, w, h, isClick);
    }

    private void showIcon(String art, String iconName, String iconUrl, int x, int y, int w, int h, boolean isClick) {
        DebugLog.logInfo("video icon " + iconName + " (" + iconUrl + ") at [" + x + "," + y + "] " + w + "x" + h);
        hide();
        iconView = IconManager.getInstance().addIcon(activity, art, x, y, w, h, isClick);
        iconView.setContentDescription(iconName);
        iconArea = new RectF(x, y, x + w, y + h);
    }

    /** True when (x, y) lies in the shown icon: its left and top edges count, its right and bottom do not. */
    public boolean isHit(float x, float y) {
        RectF area = iconArea;
        return area != null && area.contains(x, y);
    }

    public void hide() {
        iconArea = null;
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
