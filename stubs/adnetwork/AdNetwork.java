/*
 * Stand-in for the ad networks behind the channels (Facebook Audience Network, AdMob, Vungle,
 * Unity Ads, Mintegral): their SDKs can't run here. This one plain network serves every placement
 * ("facebook_AD", "unity_Video", "admob_Banner", ...). Once initialized, a load is answered after a
 * short delay on the main looper, and fails while the device has no connection. A full-screen show
 * puts up a plain placeholder dialog with a close button; closing it is reported as completed, then
 * closed. A banner is a plain strip along the bottom of the activity. Loads and shows are logged
 * under the tag "AdNetwork".
 */
package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class AdNetwork {

    /** What the network tells of one load or show. */
    public interface Listener {
        void onLoaded();

        void onFailed(String error);

        void onShown();

        void onCompleted();

        void onClosed();
    }

    private static final long LOAD_MILLIS = 500;
    private static Context context = null;
    private static final Set<String> loaded = new HashSet<>();

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void load(final String placement, final Listener listener) {
        Log.i("AdNetwork", "load " + placement);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    listener.onFailed("not initialized");
                } else if (!isOnline()) {
                    listener.onFailed("no connection");
                } else {
                    loaded.add(placement);
                    listener.onLoaded();
                }
            }
        }, LOAD_MILLIS);
    }

    private static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Full-screen ad: a placeholder dialog until the user presses close. */
    public static void show(Activity activity, String placement, final Listener listener) {
        if (!loaded.remove(placement)) {
            listener.onFailed("no ad loaded");
            return;
        }
        Log.i("AdNetwork", "show " + placement);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFF283593);
        TextView text = new TextView(activity);
        text.setText(placement + " ad");
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        layout.addView(text);
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCompleted();
                listener.onClosed();
            }
        });
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
        listener.onShown();
    }

    /** Banner: a strip along the bottom of the activity, returned so it can be closed. */
    public static View showBanner(Activity activity, String placement, Listener listener) {
        if (!loaded.remove(placement)) {
            listener.onFailed("no ad loaded");
            return null;
        }
        Log.i("AdNetwork", "show " + placement);
        TextView strip = new TextView(activity);
        strip.setText(placement + " banner");
        strip.setTextColor(Color.BLACK);
        strip.setBackgroundColor(0xFFFFCA28);
        strip.setGravity(Gravity.CENTER);
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        listener.onShown();
        return strip;
    }

    public static void closeBanner(View banner) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
