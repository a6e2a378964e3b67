/*
 * Serves a self-ad from a bundled asset image. Loading decodes the image, and showing puts it in a
 * full-screen, non-cancelable dialog whose close button ends the ad. It plugs into BaseChannel by
 * overriding only fetch and display, and reports through the inherited callbacks.
 */
package com.ixdenix.goply_off.letag_off.ad.channeltype.adself_off;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdenix.goply_off.letag_off.ad.AdManager;
import com.ixdenix.goply_off.letag_off.ad.channeltype.BaseChannel;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;
import com.ixdenix.goply_off.letag_off.ad.channeltype.adself_off.image.AssetImageLoader;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;

/**
 * The SDK's own self-ad: its asset image, full screen, with a close button.
 */
public class SprinkleChannel extends BaseChannel {

    private static SprinkleChannel instance = new SprinkleChannel();

    public static SprinkleChannel getInstance() {
        return instance;
    }

    private Drawable image = null;

    @Override
    public ChannelType getChannelType() {
        return ChannelType.sprinkle;
    }

    /** Loaded once the image is read from the assets. */
    @Override
    protected void fetch(final AdType adType) {
        // The load is posted to the main looper, so onLoaded or onLoadFailed runs on the UI
        // thread, and only after fetch has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every ad type uses this one image. A null from the loader becomes a load
                // failure, which marks the type FAILED so that isAvailable turns false.
                image = AssetImageLoader.getInstance(AdManager.getActivity()).loadDrawable("assets/off_july_sprinkle_ad.png");
                if (image != null) {
                    onLoaded(adType);
                } else {
                    onLoadFailed(adType);
                }
            }
        });
    }

    @Override
    protected void display(final AdType adType) {
        Activity activity = AdManager.getActivity();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout layout = new FrameLayout(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(image);
        layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing counts as completing: onCompleted sends onSuccess to the listener before
                // onClosed is reported.
                dialog.dismiss();
                onCompleted(adType);
                onClosed(adType);
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        dialog.setContentView(layout);
        // Because the dialog is not cancelable, the back key cannot dismiss it, so the close
        // button is what reports completion and close.
        dialog.setCancelable(false);
        dialog.show();
        // Shown is reported as soon as the dialog is up, before any tap.
        onShown(adType);
    }
}
