package com.ralnodor.fbsdk;

import static com.branorio.main.MainActivityTest.log;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FbApiTest {
    @Test
    public void sdkStartsFiveSecondsAfterInitAndEventsCarryParameters() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives events a known android_id, a1.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        long start = System.currentTimeMillis();
        FbApi.init(a);
        // The start comes late, so the test polls in real time for up to 10 s, draining the main
        // looper every 50 ms until FacebookSdk logs something.
        while (log("FacebookSdk", "").isEmpty() && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertEquals("sdkInitialize " + a.getPackageName(), log("FacebookSdk", "").get(0));
        assertEquals("activateApp " + a.getPackageName(), log("AppEventsLogger", "").get(0));
        FbApi.clickVideoButton("3");
        FbApi.doCharge(200, "1000", "100");
        FbApi.gpUser();
        FbApi.flurrySwitch(false);
        FbApi.clickFullAd("4", "full", "admob");
        FbApi.gpUser();
        // Two gpUser calls are expected to give a single gp_user line, and clickFullAd after
        // flurrySwitch(false) gives none.
        assertEquals(asList("logEvent click_log {android_id=a1, position=3, type=click_video_button}",
                "logEvent charge_log {android_id=a1, charge_point=200, charge_price=1000, position=100, type=do_charge}",
                "logEvent gp_user"), log("AppEventsLogger", "logEvent"));
    }
}
