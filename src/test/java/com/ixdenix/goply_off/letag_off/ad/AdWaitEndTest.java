/*
 * Covers a mintegral video whose load ends after the 20 s wait has run out. With the video load
 * delayed to 30 and the show started 6 s in, no loading dialog is left 27 s later, and the ad that
 * then appears is closed. A later showVideo gets a fresh wait dialog that clears within a second,
 * giving two mintegral shows in all.
 */
package com.ixdenix.goply_off.letag_off.ad;

import static org.junit.Assert.*;
import static com.ixdenix.goply_off.letag_off.ad.AdWaitTest.idle;

import android.app.Activity;
import com.ixdenix.goply_off.letag_off.ad.ui.LoadingState;
import com.ralrolix.UnityCallOff;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdWaitEndTest {
    @Test
    public void loadEndingAfterTheTimeoutDialogLeavesTheNextWaitAlone() throws Exception {
        Activity a = AdWaitTest.showMintegralVideo(30);
        idle(27000);
        assertFalse(LoadingState.dialogShowing);
        idle(2800);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        // Real-time gap before the next show, which idling the looper does not give.
        Thread.sleep(2100);
        UnityCallOff.showVideo(a, "2");
        idle(9);
        assertTrue(LoadingState.dialogShowing);
        idle(1000);
        assertFalse(LoadingState.dialogShowing);
        assertEquals(2, ShadowLog.getLogsForTag("AdNetwork").stream().filter(l -> l.msg.equals("show mintegral_Video")).count());
    }
}
