package com.ralrolix;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.app.Activity;
import gameserver.GameServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeStartupTest {
    @Test
    public void initSendsStartupRecordAndMarksFirstLogin() throws Exception {
        GameServer.start(GameServer.PORT);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallOff.init(a);
        assertEquals("true", a.getSharedPreferences("user_login_file", 0).getString("user_login_key", ""));
        assertTrue(UnityCallOff.firstLoginTime > 0);
        String line;
        // Each poll waits up to 10 s and skips other requests; a null means no startup post
        // arrived.
        do line = GameServer.received.poll(10, SECONDS);
        while (line != null && !line.startsWith("POST /stat/startup "));
        assertNotNull(line);
        assertTrue(line, line.contains("\"type\":1") && line.contains("\"timestamp\":" + UnityCallOff.game_startTimeStamp));
    }
}
