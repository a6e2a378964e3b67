/*
 * Checks PayCall_Off with no config asset: offerCharge calls before onCreate do not throw,
 * onCreate shows an alert and leaves PayManager without a channel, and a later doCharge answers 2.
 */
package com.caltara.paysdk_off;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.content.res.Resources;
import com.caltara.paysdk_off.manager.PayManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayMissingConfigTest {
    /** An activity whose assets hold no july_off_config. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // Returning the framework's own assets hides the app's asset files from the pay code.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void missingConfigShowsAlertLeavesNoChannelAndChargeAnswers2() throws Exception {
        Activity a = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        PayCall_Off.offerCharge(1, "early");
        PayCall_Off.offerCharge(1, "early", 0);
        PayCall_Off.onCreate(a);
        String alerts = "";
        // Gathers every shown dialog's message; the cast assumes each shown dialog is an
        // AlertDialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) alerts += shadowOf((android.app.AlertDialog) d).getMessage() + ";";
        assertTrue(alerts, alerts.contains("请检查pay_off_config文件是否存在"));
        assertNull(PayChargeTest.field(PayManager.getInstance(), "channel"));
        PayCall_Off.setHandleName("Game");
        // Result 2 for point 1 and order p must reach the Game handler.
        PayCall_Off.doCharge(1, "p");
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").stream().anyMatch(l -> l.msg.equals("Game handleResult 2,1,p")));
    }
}
