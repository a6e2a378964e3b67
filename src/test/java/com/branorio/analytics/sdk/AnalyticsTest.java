/*
 * Robolectric tests of the analytics wrappers, checked through the Android log:
 * MainActivityTest.log picks the FirebaseAnalytics or FlurryAgent lines that start with logEvent,
 * so each assertion compares the exact sequence of events that reached the log.
 */
package com.branorio.analytics.sdk;

import static com.branorio.main.MainActivityTest.log;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import com.dd.julyflurry.biz.FlurryBiz;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventsReachFirebaseUntilSwitchedOff() {
        AnalyticsSdk.googleInit(app);
        AnalyticsSdk.adLoadingTime("video", "admob", 1, 1500L);
        AnalyticsSdk.gameStart();
        // While the switch is off, clickAd and this first gameFirstStart leave no line; the
        // expected list shows the first-start event still comes once the switch is back on.
        AnalyticsSdk.googleSwitch(false);
        AnalyticsSdk.clickAd("2", "video", "admob");
        AnalyticsSdk.gameFirstStart();
        AnalyticsSdk.googleSwitch(true);
        AnalyticsSdk.gameFirstStart();
        assertEquals(asList("logEvent ad_loading_time {ad_loading_time=1500, ad_name=admob, ad_status=1, ad_type=video}",
                "logEvent game_start {}", "logEvent game_first_start {}"), log("FirebaseAnalytics", "logEvent"));
    }

    @Test
    public void firstStartOncePerVersionCode() {
        ShadowEnvironment.setExternalStorageState("mounted");
        AnalyticsSdk.googleInit(app);
        AnalyticsSdk.gameFirstStart();
        AnalyticsSdk.gameFirstStart();
        assertEquals(asList("logEvent game_first_start {}"), log("FirebaseAnalytics", "logEvent"));
        FlurryBiz biz = FlurryBiz.getInstance();
        assertFalse(biz.isFirstGameStart(app));
        // After gameFirstStart has used up the first start, setting versionCode to 2 and then back
        // to 1 makes isFirstGameStart true exactly once for each change, so a lower code counts as
        // well.
        for (int version : new int[] {2, 1}) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = version;
            assertTrue(biz.isFirstGameStart(app));
            assertFalse(biz.isFirstGameStart(app));
        }
    }

    @Test
    public void flurryEventsCarryTheMapAndAndroidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        // The map sent with a context gains android_id from Settings.Secure and the call logs
        // timed=true; the name-only call logs neither.
        FlurryBiz.getInstance().sendEvent(app, "level_up", new HashMap<>(Map.of("level", "3")));
        FlurryBiz.getInstance().sendEvent("game_start");
        assertEquals(asList("logEvent level_up {android_id=a1, level=3} timed=true", "logEvent game_start"), log("FlurryAgent", "logEvent"));
    }
}
