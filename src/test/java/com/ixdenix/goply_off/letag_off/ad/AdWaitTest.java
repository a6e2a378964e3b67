/*
 * Tests the wait dialog shown while a mintegral video is still loading. showMintegralVideo, also
 * used by AdWaitEndTest, starts the ads with the video load delayed, waits 6 s of looper time,
 * reroutes position 2 to mintegral and asks for the video. The test here follows the wait dialog
 * past its 20 s limit and cancels the show.
 */
package com.ixdenix.goply_off.letag_off.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;
import com.ixdenix.goply_off.letag_off.ad.channeltype.mintegral.MintegralChannel;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;
import com.ixdenix.goply_off.letag_off.ad.core.AdConfigHolder;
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
public class AdWaitTest {
    static void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Starts the ads with mintegral's video loading videoInitDelay seconds in, then shows it at 6 s. */
    static Activity showMintegralVideo(long videoInitDelay) throws Exception {
        GameServer.start(GameServer.PORT);
        UnityCallOff.video_init_delay = videoInitDelay;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallOff.init(a);
        UnityCallOff.setHandleName(a, "Game");
        idle(6000);
        // The video position is rerouted after startup, so the show has to wait on the delayed
        // mintegral load.
        AdConfigHolder.getInstance().getPositionConfig(2).channel = ChannelType.mintegral;
        UnityCallOff.showVideo(a, "2");
        return a;
    }

    @Test
    public void waitOutlastingTwentySecondsOffersACloseButtonThatCancelsTheShow() throws Exception {
        showMintegralVideo(100);
        idle(9);
        assertTrue(LoadingState.dialogShowing);
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        // 9 ms plus 19,900 ms puts the clock at 19.909 s after the call, just before the 20 s
        // switch; the next 200 ms pass it.
        idle(19900);
        assertTrue(wait.isShowing());
        idle(200);
        assertFalse(wait.isShowing());
        // The first dialog has been replaced by a new one that carries a positive button.
        wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        wait.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(9);
        assertFalse(wait.isShowing());
        assertFalse(LoadingState.dialogShowing);
        // Even once the load finishes, the cancelled show never happens and nothing reaches the
        // game.
        idle(100000);
        assertTrue(MintegralChannel.getInstance().isLoaded(AdType.Video));
        assertFalse(ShadowLog.getLogsForTag("AdNetwork").toString().contains("show"));
        assertEquals(0, ShadowLog.getLogsForTag("UnityPlayer").size());
    }
}
