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
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // googleInit runs before googleSwitch, so the switch applies to an SDK that is already
        // initialized.
        AnalyticsSdk.googleInit(this);
        AnalyticsSdk.googleSwitch(true);

        Button btn2 = new Button(this);
        btn2.setText("test1");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a charge event through AnalyticsSdk. It also logs a standard Firebase
                // SELECT_CONTENT event with fixed test values.
                AnalyticsSdk.doCharge(200, "1000", "100");

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1001");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "zhangsan");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        Button btn3 = new Button(this);
        btn3.setText("test2");
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Test hook for the game-level event with fixed arguments.
                AnalyticsSdk.startGameLevels(5,6);
            }
        });

        Button btn4 = new Button(this);
        btn4.setText("test3");
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Test hook for the goods consumption event with fixed arguments.
                AnalyticsSdk.consumeGoods("aaaa",200,"1000");
            }
        });

        Button btn5 = new Button(this);
        btn5.setText("订阅");
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the Firebase instance ID token and writes it to the log. The token may not
                // exist yet right after the first launch.
                Log.i("Logger", FirebaseInstanceId.getInstance().getToken());
            }
        });
        // The buttons are built in code, with no layout resource. LinearLayout defaults to
        // horizontal orientation, so they appear in a single row.
        LinearLayout layout = new LinearLayout(this);
        layout.addView(btn2);
        layout.addView(btn3);
        layout.addView(btn4);
        layout.addView(btn5);
        setContentView(layout);
    }
}
