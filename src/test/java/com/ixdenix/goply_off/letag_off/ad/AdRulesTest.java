/*
 * Drives AdManager.showAd through its position rules against the local GameServer and
 * Robolectric's paused main looper. Each call passes through the per-position config (showRate,
 * channel, maxShowCount), the timing and VIP fields on UnityCallOff and the htmlMode switch.
 * Results are read from the server's received lines, the AdNetwork and UnityPlayer logs, the
 * latest toast and the callbacks collected in got. All steps share global state and depend on
 * their order, with real sleeps between shows.
 */
package com.ixdenix.goply_off.letag_off.ad;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.ixdenix.goply_off.letag_off.ad.callback.AdResultListener;
import com.ixdenix.goply_off.letag_off.ad.channeltype.ChannelType;
import com.ixdenix.goply_off.letag_off.ad.core.AdConfigHolder;
import com.ixdenix.goply_off.letag_off.ad.model.AdPositionConfig;
import com.ralrolix.UnityCallOff;
import gameserver.GameServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * Holds every callback delivered to rec, in order, as its kind followed by the int argument;
     * calls made with UnityCallOff.callback add nothing here.
     */
    final List<String> got = new ArrayList<>();
    final AdResultListener rec = new AdResultListener() {
        public void onSuccess(int p) { got.add("success" + p); }
        public void onLimit(int p) { got.add("limit" + p); }
        public void onFail(int p) { got.add("fail" + p); }
        public void onNoData(int p) { got.add("nodata" + p); }
        public void onPlaying(int p) { got.add("playing" + p); }
    };

    /**
     * Moves the main looper's clock forward by ms and runs whatever falls due; it does not move
     * System.currentTimeMillis, hence the Thread.sleep calls further down.
     */
    static void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static String log(String tag) {
        List<String> l = new ArrayList<>();
        // Drops load lines, so the result holds only what was shown or reported, not the
        // background loading.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) if (!i.msg.startsWith("load")) l.add(i.msg);
        return l.toString();
    }

    /**
     * Clicks the close button of every dialog that is still showing and has one, walking over a
     * copy of the shown list.
     */
    static void closeAds() {
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs()))
            if (d.isShowing() && d.findViewById(android.R.id.closeButton) != null) d.findViewById(android.R.id.closeButton).performClick();
    }

    static void posted(String body) throws Exception {
        String l;
        // Skips and consumes lines that lack body, waiting up to 10 s for each; a null poll ends
        // the loop and fails the assertion with body as the message.
        do l = GameServer.received.poll(10, SECONDS); while (l != null && !l.contains(body));
        assertNotNull(body, l);
    }

    @Test
    public void showAdFollowsThePositionRules() throws Exception {
        GameServer.start(GameServer.PORT);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallOff.init(a);
        UnityCallOff.setHandleName(a, "Game");
        // Gives the ad startup six seconds of looper time before the first show.
        idle(6000);
        AdPositionConfig full = AdConfigHolder.getInstance().getPositionConfig(1);
        AdPositionConfig video = AdConfigHolder.getInstance().getPositionConfig(2);
        AdManager.showAd(99, rec);
        // Position 99 is expected to be reported to the server with type 1.
        posted("{\"type\":1,\"id\":99,");
        full.showRate = 0;
        AdManager.showAd(1, rec);
        full.showRate = 1000;
        UnityCallOff.first_start_time = 0;
        UnityCallOff.next_show_time = 1000;
        // With next_show_time at 1000 and first_start_time at 0, the show at position 1 is
        // expected to be refused and reported as type 2.
        AdManager.showAd(1, rec);
        posted("{\"type\":2,\"id\":1,");
        UnityCallOff.next_show_time = 0;
        UnityCallOff.first_start_time = 1000;
        UnityCallOff.firstLoginTime = System.currentTimeMillis();
        // The same refusal is expected when first_start_time is 1000 and the first login is set to
        // now.
        AdManager.showAd(1, rec);
        posted("{\"type\":2,\"id\":1,");
        UnityCallOff.first_start_time = 0;
        // With isVip set, positions 1 and 3 are tried; the AdNetwork check below expects no show
        // line from them.
        UnityCallOff.isVip = true;
        AdManager.showAd(1, rec);
        AdManager.showAd(3, rec);
        UnityCallOff.isVip = false;
        UnityCallOff.video_next_show_time = 1000;
        AdManager.showAd(2, rec);
        posted("{\"type\":2,\"id\":2,");
        UnityCallOff.video_next_show_time = 0;
        idle(9);
        assertEquals("please try later!", ShadowToast.getTextOfLatestToast());
        // None of the calls so far wrote anything other than load lines to the AdNetwork log.
        assertEquals("[]", log("AdNetwork"));

        full.channel = ChannelType.mintegral;
        AdManager.showAd(1, UnityCallOff.callback);
        AdManager.showAd(-1, rec);
        idle(9);
        assertEquals("[show facebook_AD, show unity_Video]", log("AdNetwork"));
        posted("{\"type\":0,\"id\":1,\"channel\":\"facebook\"}");
        // Clears the active network before the ads are closed; after that the game is expected to
        // receive nothing in the UnityPlayer log.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        closeAds();
        idle(1000);
        assertEquals("[]", log("UnityPlayer"));

        // Real-time gap between shows, which idling the looper does not provide.
        Thread.sleep(1300);
        AdConfigHolder.getInstance().htmlMode = true;
        full.channel = ChannelType.admob;
        AdManager.showAd(1, UnityCallOff.callback);
        AdManager.showAd(2, rec);
        idle(9);
        closeAds();
        assertEquals("[Game handleResult 1]", log("UnityPlayer"));
        // Caps position 1 at two shows; the callback list asserted below covers this call and the
        // two video attempts that follow.
        full.maxShowCount = 2;
        AdManager.showAd(1, rec);
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1300);
            AdManager.showAd(2, rec);
            idle(9);
        }
        // Twelve calls used rec but only eight entries appear, so some refused calls report
        // through no callback at all.
        assertEquals("[nodata0, nodata0, playing1, success1, fail1, limit0, fail1, fail1]", got.toString());
        Thread.sleep(1300);
        final int[] html = {0};
        // The Runnable counts its own runs; exactly one run is expected once the video at position
        // 2 is shown and closed.
        UnityCallOff.initJava(a, () -> html[0]++);
        AdManager.showAd(2, UnityCallOff.callback);
        idle(9);
        assertTrue(log("AdNetwork").endsWith("show admob_AD, show vungle_Video]"));
        closeAds();
        assertEquals(1, html[0]);
        assertEquals("[Game handleResult 1]", log("UnityPlayer"));
    }
}
