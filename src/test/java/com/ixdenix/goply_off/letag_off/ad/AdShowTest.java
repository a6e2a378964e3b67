/*
 * Shows a video, a full-screen ad and a banner through UnityCallOff against the local GameServer,
 * one after another in a single test. Each is checked through the AdNetwork log, the UnityPlayer
 * log or the activity's content view. Real sleeps separate the shows because idling the looper
 * does not move the wall clock. A second test checks DebugLog's output for an exception that has
 * no message.
 */
package com.ixdenix.goply_off.letag_off.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.ui.LoadingState;
import com.ralrolix.UnityCallOff;
import gameserver.GameServer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdShowTest {
    static void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * Clicks the close button of the most recent dialog; this throws a NullPointerException if
     * that dialog has no such button.
     */
    static void closeAd() { ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick(); }

    /**
     * Messages meant for the game appear under this tag, for example "Game handleResult 1".
     */
    static String game() { return ShadowLog.getLogsForTag("UnityPlayer").toString(); }

    @Test
    public void videoFullAdAndBannerShowThroughTheirChannels() throws Exception {
        GameServer.start(GameServer.PORT);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallOff.init(a);
        UnityCallOff.setHandleName(a, "Game");
        // No video is ready right after init; after the show and one more second of looper time,
        // one is.
        assertFalse(UnityCallOff.checkVideoIsReadyToPlay());
        Thread.sleep(5);
        UnityCallOff.showVideo(a, "2");
        idle(9);
        // The loading dialog is up 9 ms after the call and gone by 4 s, by which time unity_Video
        // has been shown.
        assertTrue(LoadingState.dialogShowing);
        idle(4000);
        assertFalse(LoadingState.dialogShowing);
        assertTrue(ShadowLog.getLogsForTag("AdNetwork").toString().contains("show unity_Video"));
        closeAd();
        assertTrue(game(), game().contains("Game handleResult 1"));
        idle(1000);
        assertTrue(UnityCallOff.checkVideoIsReadyToPlay());

        // Both timing fields are zeroed, since AdRulesTest shows that a nonzero next_show_time can
        // refuse the full-screen show at position 1.
        UnityCallOff.first_start_time = 0;
        UnityCallOff.next_show_time = 0;
        Thread.sleep(2300);
        UnityCallOff.showFullAd(a, "1");
        idle(1000);
        assertTrue(ShadowLog.getLogsForTag("AdNetwork").toString().contains("show facebook_AD"));
        closeAd();

        Thread.sleep(2300);
        ViewGroup content = a.findViewById(android.R.id.content);
        int views = content.getChildCount();
        UnityCallOff.showBanner(a, "3");
        idle(1000);
        assertEquals(views + 1, content.getChildCount());
        // closeBannerAd is called from a background thread; the removal only takes effect once the
        // main looper is idled, bringing the child count back down by one.
        Thread game = new Thread(() -> UnityCallOff.closeBannerAd(a));
        game.start();
        game.join();
        idle(10);
        assertEquals(views, content.getChildCount());
        Thread.sleep(2300);
        // A second banner can be shown after the first one has been closed.
        UnityCallOff.showBanner(a, "3");
        idle(1000);
        assertEquals(views + 1, content.getChildCount());
    }

    @Test
    public void debugLogKeepsTheTraceOfAnExceptionWithoutMessage() {
        DebugLog.debugEnabled = true;
        // The exception is built without a message, yet the logged text must still hold the
        // exception class and a stack frame from com.ixdenix.
        DebugLog.logException(new NullPointerException());
        DebugLog.debugEnabled = false;
        String logged = ShadowLog.getLogsForTag("Logger").toString();
        assertTrue(logged, logged.contains("java.lang.NullPointerException") && logged.contains("at com.ixdenix"));
    }
}
