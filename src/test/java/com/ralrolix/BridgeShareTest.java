/*
 * Checks that init, with user_login_key already "true", treats the player as returning:
 * firstLoginTime stays 0 and the key is unchanged. It then counts the toasts shareFb shows for
 * three sets of stored share times.
 */
package com.ralrolix;

import static org.junit.Assert.*;
import static com.ralrolix.BridgeDialogsTest.idle;

import android.app.Activity;
import android.content.SharedPreferences;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeShareTest {
    /**
     * Spins on the private static isShowShare flag until it is false, then returns how many toasts
     * one shareFb call added.
     */
    static int share(Activity a) throws Exception {
        Field gate = UnityCallOff.class.getDeclaredField("isShowShare");
        gate.setAccessible(true);
        while (gate.getBoolean(null)) Thread.sleep(20);
        int shown = ShadowToast.shownToastCount();
        UnityCallOff.shareFb(a);
        idle();
        return ShadowToast.shownToastCount() - shown;
    }

    @Test
    public void returningPlayerAndShareReminder() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences login = a.getSharedPreferences("user_login_file", 0);
        login.edit().putString("user_login_key", "true").commit();
        UnityCallOff.init(a);
        idle();
        assertEquals(0, UnityCallOff.firstLoginTime);
        assertEquals("true", login.getString("user_login_key", ""));

        SharedPreferences times = a.getSharedPreferences("isSharedToday", 0);
        long now = System.currentTimeMillis(), day = 86400000L;
        // With no share times stored, no toast is expected.
        assertEquals(0, share(a));
        // Both times one day back (86,400,000 ms) are expected to give one toast.
        times.edit().putLong("sharetime", now - day).putLong("share_suctime", now - day).commit();
        assertEquals(1, share(a));
        assertEquals("Completed today’s sharing!", ShadowToast.getTextOfLatestToast());
        // A success time of now is expected to show no toast.
        times.edit().putLong("share_suctime", now).commit();
        assertEquals(0, share(a));
    }
}
