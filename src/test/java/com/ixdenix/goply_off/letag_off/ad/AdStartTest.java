/*
 * Checks the order in which ad startup loads its channels. With ad_init_delay set to 10 before
 * init, the first five seconds of looper time load only three AD channels, and SprinkleChannel's
 * AD is not loaded yet. By fifteen seconds it is loaded, the video and banner loads have followed
 * in a fixed order, and a video is ready to play.
 */
package com.ixdenix.goply_off.letag_off.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.ixdenix.goply_off.letag_off.ad.channeltype.adself_off.SprinkleChannel;
import com.ixdenix.goply_off.letag_off.ad.config.AdConfig.AdType;
import com.ralrolix.UnityCallOff;
import gameserver.GameServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdStartTest {
    /**
     * Returns every AdNetwork message in order, load lines included, unlike the helper in
     * AdRulesTest.
     */
    static String loads() {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("AdNetwork")) l.add(i.msg);
        return l.toString();
    }

    @Test
    public void initLoadsFullScreenThenVideoAndBannerWithTheDelayedChannelLate() throws Exception {
        GameServer.start(GameServer.PORT);
        // Set before init so the delay applies to this startup.
        UnityCallOff.ad_init_delay = 10;
        UnityCallOff.init(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[load facebook_AD, load admob_AD, load vungle_AD]", loads());
        assertFalse(SprinkleChannel.getInstance().isLoaded(AdType.AD));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(SprinkleChannel.getInstance().isLoaded(AdType.AD));
        assertEquals("[load facebook_AD, load admob_AD, load vungle_AD, load unity_Video, load admob_Banner,"
                + " load vungle_Video, load facebook_Banner, load mintegral_Video]", loads());
        assertTrue(UnityCallOff.checkVideoIsReadyToPlay());
    }
}
