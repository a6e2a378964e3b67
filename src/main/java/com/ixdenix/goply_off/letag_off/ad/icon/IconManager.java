package com.ixdenix.goply_off.letag_off.ad.icon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.channeltype.adself_off.image.AssetImageLoader;

import java.util.HashMap;

/**
 * Holds the icon images shown over the game (the floating icon and the two video-icon styles).
 * init reads them from the assets once, so a later show does not read the file again; an icon
 * asked for before init is read on first use.
 */
public class IconManager {
    public static final String FLOATING_ICON = "assets/off_july_float_icon.png";
    public static final String VIDEO_ICON = "assets/off_july_video_icon.png";
    public static final String VIDEO_ICON_ALT = "assets/off_july_video_icon_alt.png";

    private static IconManager instance = null;

    private final HashMap<String, Drawable> icons = new HashMap<>();

    private IconManager() {
    }

    public static synchronized IconManager getInstance() {
        if (instance == null) {
            instance = new IconManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        for (String path : new String[]{FLOATING_ICON, VIDEO_ICON, VIDEO_ICON_ALT}) {
            getIcon(activity, path);
        }
        DebugLog.logInfo("icons ready");
    }

    /**
     * Lays the icon at path over the activity's content at (x, y) in pixels from its top left
     * corner, w by h pixels. A clickable icon takes the touches that land on it; otherwise they
     * pass through to the game under it.
     */
    public ImageView addIcon(Activity activity, String path, int x, int y, int w, int h, boolean clickable) {
        ImageView view = new ImageView(activity);
        view.setImageDrawable(getIcon(activity, path));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setClickable(clickable);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        activity.addContentView(view, params);
        return view;
    }

    /** A new drawable of the icon at path for one view, or null when the asset can't be read. */
    public synchronized Drawable getIcon(Context context, String path) {
        Drawable icon = icons.get(path);
        if (icon == null) {
            icon = AssetImageLoader.getInstance(context).loadDrawable(path);
            if (icon == null) {
                return null;
            }
            icons.put(path, icon);
        }
        // Each view gets its own drawable over the shared bitmap, since a drawable keeps the
        // bounds of the one view that draws it.
        return icon.getConstantState().newDrawable(context.getResources());
    }
}
