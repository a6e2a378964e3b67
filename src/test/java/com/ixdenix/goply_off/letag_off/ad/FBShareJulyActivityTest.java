/*
 * Tests FBShareJulyActivity, a screen with a share image and a close image. Tapping share starts
 * an activity for result whose intent wraps a send intent carrying the store link. An OK result
 * stores the success time in preferences, sends "handleResult 1" to the game, posts a share log to
 * the local GameServer and finishes. A cancel or error result only finishes, and a second tap
 * while a share is pending starts nothing. A third test checks the images in both orientations.
 */
package com.ixdenix.goply_off.letag_off.ad;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.ralrolix.UnityCallOff;
import gameserver.GameServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FBShareJulyActivityTest {
    FBShareJulyActivity a;
    ImageView share, close;

    @Before
    public void setUp() throws Exception {
        GameServer.start(GameServer.PORT);
    }

    /**
     * Finds the views by position: the share image is the first child of the panel's first child,
     * and the close image is the panel's second child.
     */
    void open() {
        a = Robolectric.buildActivity(FBShareJulyActivity.class).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        share = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        close = (ImageView) content.getChildAt(1);
    }

    /** Taps share until the share activity starts (an earlier tap's two-second pause may still run). */
    IntentForResult tapShare() throws Exception {
        // Makes up to 40 taps 100 ms apart, about four seconds in all; the sleep sits in the loop
        // update, so it runs only after a tap that started nothing.
        for (int i = 0; i < 40; i++, Thread.sleep(100)) {
            share.performClick();
            IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            if (r != null) return r;
        }
        throw new AssertionError("share activity not started");
    }

    long shareSuccessTime() {
        // Returns 0 when no success time has been stored, since that is the default.
        return a.getSharedPreferences("isSharedToday", 0).getLong("share_suctime", 0);
    }

    static String report(int seconds) throws InterruptedException {
        // Each poll waits up to seconds for the next line and skips lines that are not share logs;
        // returns null once the queue stays empty that long.
        for (String l; (l = GameServer.received.poll(seconds, SECONDS)) != null; ) if (l.startsWith("POST /share/log")) return l;
        return null;
    }

    @Test
    public void shareSuccessStoresTheTimeTellsTheGameAndPostsTheLog() throws Exception {
        open();
        UnityCallOff.setHandleName(a, "Game");
        IntentForResult r = tapShare();
        // The started intent carries the actual send intent in EXTRA_INTENT.
        Intent send = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.branorio.main", send.getStringExtra(Intent.EXTRA_TEXT));
        // Delivers RESULT_OK with a postId extra as the result of the share activity.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
        assertTrue(shareSuccessTime() > 0);
        assertEquals("Game handleResult 1", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
        assertEquals("POST /share/log {\"share_type\":1}", report(10));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelOrErrorOnlyClosesAndASecondTapIsDropped() throws Exception {
        // Covers both a cancel and another non-OK result code.
        for (int code : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER}) {
            open();
            IntentForResult r = tapShare();
            // A second tap while the first share is still pending must start no activity.
            share.performClick();
            assertNull(shadowOf(a).getNextStartedActivityForResult());
            shadowOf(a).receiveResult(r.intent, code, null);
            assertTrue(a.isFinishing());
            assertEquals(0, shareSuccessTime());
        }
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());
        assertNull(report(1));
    }

    @Test
    public void bothOrientationsShowTheirImagesAndCloseFinishes() throws Exception {
        for (String q : new String[] {"port", "land"}) {
            RuntimeEnvironment.setQualifiers(q);
            open();
            // Each orientation loads its own share bitmap, told apart here by its width.
            assertEquals(q.equals("land") ? 480 : 360, ((BitmapDrawable) share.getDrawable()).getBitmap().getWidth());
            assertEquals(48, ((BitmapDrawable) close.getDrawable()).getBitmap().getWidth());
            assertTrue(a.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
            close.performClick();
            assertTrue(a.isFinishing());
        }
    }
}
