/*
 * Tests how install referrers are stored and reported. A referrer arrives either through
 * InstallReferrerHelper (type gdg) or through an INSTALL_REFERRER broadcast (type receiver).
 * ReferrerReporter sends a GET to /stat/referrer with device fields, the URL-encoded referrer, the
 * type and the advertising id, which here comes from a fake Play services binder. A "gpUser" line
 * in the Logger log marks the user as a Play user, and a referrer already stored for its source is
 * not sent again.
 */
package com.ixdenix.goply_off.letag_off.ad.reffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.common.UrlConfig;
import com.ralnodor.fbsdk.FbApi;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
    /**
     * Organic Google Play referrer; once encoded it reads
     * utm_source%3Dgoogle-play%26utm_medium%3Dorganic.
     */
    static final String GP = "utm_source=google-play&utm_medium=organic";
    Activity act;

    @Before
    public void setUp() throws Exception {
        GameServer.start(GameServer.PORT);
        // The received queue is static, so lines left over from earlier tests are cleared first.
        GameServer.received.clear();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        FbApi.init(act);
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(act.getPackageManager()).installPackage(vending);
        // Bind requests for this component get this binder: transaction code 1 replies with no
        // exception and the id "ad-id-42", and any other code is refused, so every report carries
        // gpId=ad-id-42.
        shadowOf(act.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "AdId"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 1) return false;
                reply.writeNoException();
                reply.writeString("ad-id-42");
                return true;
            }
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String await(long ms) throws Exception {
        // Idles the main looper each round so posted work can run, then waits 10 ms for a line;
        // returns null if none arrives before the deadline.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            idle();
            String line = GameServer.received.poll(10, TimeUnit.MILLISECONDS);
            if (line != null) return line;
        }
        return null;
    }

    static long gpUsers() {
        return ShadowLog.getLogsForTag("Logger").stream().filter(l -> l.msg.equals("gpUser")).count();
    }

    static void awaitGpUsers(long n) throws Exception {
        // Waits up to about 10 s, then requires exactly n, so an extra gpUser fails as well.
        for (int i = 0; i < 1000 && gpUsers() < n; i++) Thread.sleep(10);
        assertEquals(n, gpUsers());
    }

    /**
     * Sets the install.referrer system property, then clears InstallReferrerHelper's static
     * instance field by reflection before calling getInstance, so each call starts from a null
     * instance.
     */
    void installReferrer(String referrer) throws Exception {
        System.setProperty("install.referrer", referrer);
        Field f = InstallReferrerHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        InstallReferrerHelper.getInstance(act);
    }

    void broadcast(String action, String referrer) {
        act.sendBroadcast(new Intent(action).putExtra("referrer", referrer));
    }

    String stored(String source) {
        // Returns an empty string when nothing is stored for that source.
        return act.getSharedPreferences("reffer_" + source + "_file", 0).getString("reffer_" + source + "_key", "");
    }

    @Test
    public void installReferrerStoredAndReported() throws Exception {
        installReferrer(GP);
        String get = await(10000);
        // The "=" and "&" in the referrer are sent as %3D and %26.
        assertTrue(get, get.contains("&reffer=utm_source%3Dgoogle-play%26utm_medium%3Dorganic&type=gdg&gpId=ad-id-42"));
        assertEquals(GP, stored("gdg"));
        awaitGpUsers(1);
    }

    @Test
    public void receiverBroadcastReported() throws Exception {
        // Broadcast referrers arrive already encoded and appear unchanged in the request.
        broadcast("com.android.vending.INSTALL_REFERRER", "utm_source%3Dgoogle-play");
        String get = await(10000);
        assertTrue(get, get.contains("&reffer=utm_source%3Dgoogle-play&type=receiver&gpId=ad-id-42"));
        awaitGpUsers(1);
    }

    @Test
    public void sameReferrerNotReportedAgainChangedOneIs() throws Exception {
        installReferrer(GP);
        assertNotNull(await(10000));
        installReferrer(GP);
        // The same referrer a second time sends nothing within 300 ms.
        assertNull(await(300));
        installReferrer("utm_source=ads");
        assertTrue(await(10000).contains("reffer=utm_source%3Dads&type=gdg"));
        assertEquals("utm_source=ads", stored("gdg"));

        broadcast("com.android.vending.INSTALL_REFERRER", "a%3D1");
        assertNotNull(await(10000));
        broadcast("com.android.vending.INSTALL_REFERRER", "a%3D1");
        // A PACKAGE_ADDED broadcast with a new referrer is not reported and does not replace the
        // stored value.
        broadcast("android.intent.action.PACKAGE_ADDED", "a%3D2");
        assertNull(await(300));
        // The stored broadcast referrer is decoded: a%3D1 is kept as a=1.
        assertEquals("a=1", stored("receiver"));
        broadcast("com.android.vending.INSTALL_REFERRER", "a%3D2");
        assertTrue(await(10000).contains("reffer=a%3D2&type=receiver"));
    }

    @Test
    public void reportSendsDeviceParams() throws Exception {
        // Runs off the main thread, since the advertising id cannot be fetched on it.
        new Thread(() -> ReferrerReporter.report(act, GP, "gdg")).start();
        String get = await(10000);
        // The query starts with the package name, version code and Android id, and later holds the
        // default locale's language.
        assertTrue(get, get.startsWith("GET /stat/referrer?packageName=com.branorio.main&versionCode=1&androidId="));
        assertTrue(get, get.contains("&language=" + java.util.Locale.getDefault().getLanguage() + "&reffer=utm_source%3Dgoogle-play%26utm_medium%3Dorganic&type=gdg&gpId=ad-id-42"));
        awaitGpUsers(1);
    }

    /** Runs one report against a server answering reply; returns how many gpUser events it caused. */
    long report(String[] answer, String reply, String referrer) throws Exception {
        answer[0] = reply;
        long before = gpUsers();
        Thread t = new Thread(() -> ReferrerReporter.report(act, referrer, "gdg"));
        t.start();
        for (int i = 0; i < 2000 && t.isAlive(); i++) { idle(); t.join(5); }
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        idle();
        for (Thread n : Thread.getAllStackTraces().keySet()) if (!old.contains(n)) n.join(10000);
        return gpUsers() - before;
    }

    @Test
    public void replyDecidesGpUser() throws Exception {
        String[] answer = {""};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            byte[] b = answer[0].getBytes();
            // An empty reply is sent with length -1, which tells HttpServer there is no response
            // body.
            x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        // Points UrlConfig's private server field at the local server; the finally block restores
        // the old value.
        Field f = UrlConfig.class.getDeclaredField("server");
        f.setAccessible(true);
        Object base = f.get(UrlConfig.getInstance());
        f.set(UrlConfig.getInstance(), "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // When the reply parses, status and user_type decide: status 1 with gp_user counts
            // even for an ads referrer, while organic or status 0 count nothing. When the reply is
            // empty or not JSON, the referrer decides: GP counts one and utm_source=ads counts
            // none.
            assertEquals(1, report(answer, "{\"status\":1,\"user_type\":\"gp_user\"}", "utm_source=ads"));
            assertEquals(0, report(answer, "{\"status\":1,\"user_type\":\"organic\"}", GP));
            assertEquals(0, report(answer, "{\"status\":0,\"user_type\":\"gp_user\"}", GP));
            assertEquals(1, report(answer, "", GP));
            assertEquals(0, report(answer, "", "utm_source=ads"));
            assertEquals(1, report(answer, "not json", GP));
            assertEquals(0, report(answer, "not json", "utm_source=ads"));
        } finally {
            f.set(UrlConfig.getInstance(), base);
            server.stop(0);
        }
    }

    @Test
    public void advertisingIdOffMainThreadOnly() throws Exception {
        // On the main thread the call returns this message instead of an id.
        assertEquals("Cannot call in the main thread, You must call in the other thread", AdIdFetcher.getAdvertisingId(act));
        String[] id = {null};
        Thread t = new Thread(() -> {
            try { id[0] = AdIdFetcher.getAdvertisingId(act); } catch (Exception e) { id[0] = e.toString(); }
        });
        t.start();
        // Keeps idling the looper while the worker waits, for up to 1000 rounds.
        for (int i = 0; i < 1000 && t.isAlive(); i++) { idle(); t.join(5); }
        assertEquals("ad-id-42", id[0]);
    }
}
