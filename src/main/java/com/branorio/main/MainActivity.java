/*
 * Builds a test screen of four buttons that fire sample analytics calls. onCreate first sets up
 * the Firebase Analytics instance and the AnalyticsSdk helper. Each button's click listener then
 * sends one fixed event through AnalyticsSdk, Firebase or the log. The first listener reads the
 * mFirebaseAnalytics field, which onCreate assigns before any button exists, so it is never unset
 * when a click arrives.
 */
package com.branorio.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.branorio.analytics.sdk.AnalyticsSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

public class MainActivity extends Activity {
    /**
     * Set once in onCreate and reused by the first button's listener to log its Firebase event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsSdk.googleInit(this);
        // Called right after googleInit and before any button is created, so both calls have run
        // before a click can reach AnalyticsSdk.
        AnalyticsSdk.googleSwitch(true);

        Button test1Button = new Button(this);
        test1Button.setText("test1");
        test1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same fixed sample values on every click: 200 as the int argument and
                // the strings "1000" and "100".
                AnalyticsSdk.doCharge(200, "1000", "100");

                // The same click also logs Firebase's standard SELECT_CONTENT event, with fixed
                // item id, item name and content type parameters.
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1001");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "zhangsan");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        Button test2Button = new Button(this);
        test2Button.setText("test2");
        test2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsSdk.startGameLevels(5,6);
            }
        });

        Button test3Button = new Button(this);
        test3Button.setText("test3");
        test3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsSdk.consumeGoods("aaaa",200,"1000");
            }
        });

        Button subscribeButton = new Button(this);
        subscribeButton.setText("订阅");
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current Firebase Instance ID token at click time rather than at
                // start-up, and writes it to the log under the tag "Logger".
                Log.i("Logger", FirebaseInstanceId.getInstance().getToken());
            }
        });
        // A LinearLayout with no orientation set lays the buttons out side by side, in the order
        // they are added.
        LinearLayout layout = new LinearLayout(this);
        layout.addView(test1Button);
        layout.addView(test2Button);
        layout.addView(test3Button);
        layout.addView(subscribeButton);
        setContentView(layout);
    }
}
