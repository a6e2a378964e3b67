package com.ixdenix.goply_off.letag_off.ad.channeltype.adself_off.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixdenix.goply_off.letag_off.DebugLog;

import java.io.InputStream;

/**
 * Loads the SDK's images from the app's assets. Paths are given as "assets/name.png"; the
 * "assets/" prefix is dropped before the file is opened through the AssetManager.
 */
public class AssetImageLoader {

    private static AssetImageLoader instance = null;

    private Context context = null;

    private AssetImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AssetImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AssetImageLoader(context);
        }
        return instance;
    }

    /** Returns the image as a BitmapDrawable, or null when it can't be read. */
    public Drawable loadDrawable(String path) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** Returns the image resized by scale (1.5f makes it half as large again), or null. */
    public Drawable loadScaledDrawable(String path, float scale) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            return null;
        }
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    private Bitmap loadBitmap(String path) {
        String name = path.startsWith("assets/") ? path.substring("assets/".length()) : path;
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }
}
