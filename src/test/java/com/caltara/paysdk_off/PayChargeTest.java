/*
 * Robolectric tests of PayCall_Off's charge calls against a local GameServer: each test starts
 * from setUp's activity and the handle name Game, then checks the result string passed to Unity
 * through the UnityPlayer log and the pay log JSON the server received.
 */
package com.caltara.paysdk_off;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import com.caltara.paysdk_off.checkoff.paymanage_off.GooglePayChannel;
import com.caltara.paysdk_off.manager.PayManager;
import gameserver.GameServer;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayChargeTest {
    Activity a;

    @Before
    public void setUp() throws Exception {
        GameServer.start(GameServer.PORT);
        a = Robolectric.buildActivity(Activity.class).setup().get();
        PayCall_Off.onCreate(a);
        PayCall_Off.setHandleName("Game");
    }

    /**
     * Reads a private field by reflection; getDeclaredField sees only fields declared on the
     * object's own class, not inherited ones.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void unityGot(String msg) {
        // Each message gets a trailing newline so contains matches only a whole line ending in
        // msg; both the Game handler and JavaInterface must have got it.
        String logs = ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg + "\n").reduce("", String::concat);
        assertTrue(logs, logs.contains("Game handleResult " + msg + "\n") && logs.contains("JavaInterface handleResult " + msg + "\n"));
    }

    static void payLog(String part) throws Exception {
        // Takes received lines one by one, waiting up to 10 seconds each; lines that don't match
        // are dropped from the queue, and the loop fails only once a wait times out.
        for (String l; (l = GameServer.received.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (l.startsWith("POST /pay/log {") && l.contains(part)) return;
        }
        fail("no pay log with " + part);
    }

    @Test
    public void onCreateSetsUpGooglePlayBilling() throws Exception {
        Object channel = field(PayManager.getInstance(), "channel");
        assertTrue(channel instanceof GooglePayChannel);
        assertNotNull(field(channel, "billing"));
    }

    @Test
    public void doChargeGivesTheGameTheUnpaidResultAndSendsThePayLog() throws Exception {
        PayCall_Off.doCharge(2, "order7");
        unityGot("3,2,order7");
        // The result string reads as result, charge point, order, for example 3,2,order8; the form
        // with a third argument answers like the two-argument one.
        PayCall_Off.doCharge(2, "order8", 0);
        unityGot("3,2,order8");
        payLog("\"type\":0,\"chargePoint\":2,\"result\":3,\"price\":\"4.99\"");
    }

    @Test
    public void offerFlagAndPointWithoutGoodsItem() throws Exception {
        PayCall_Off.offerCharge(1, "offer");
        unityGot("3,1,offer");
        payLog("\"type\":1,\"chargePoint\":1,\"result\":3,\"price\":\"0.99\"");
        // Charge point 99 has no goods item, so the game gets result 2 and the pay log an empty
        // price.
        PayCall_Off.doCharge(99, "none");
        unityGot("2,99,none");
        payLog("\"type\":0,\"chargePoint\":99,\"result\":2,\"price\":\"\"");
    }

    @Test
    public void offlineChargeAndEmptyHandleName() {
        // With no active network doCharge shows a toast and answers 2; a blank or null handle name
        // throws NullPointerException.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PayCall_Off.doCharge(1, "off");
        assertEquals("请检查网络后重试！", ShadowToast.getTextOfLatestToast());
        unityGot("2,1,off");
        assertThrows(NullPointerException.class, () -> PayCall_Off.setHandleName(""));
        assertThrows(NullPointerException.class, () -> PayCall_Off.setHandleName(null));
    }
}
