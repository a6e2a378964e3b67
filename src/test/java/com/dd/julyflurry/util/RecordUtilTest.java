/*
 * Checks RecordUtil's static helpers. They keep each named record in the SharedPreferences file of
 * that name and, when external storage is mounted, also in a properties file at
 * .flurry/<package>/records/<name>.rd. The first test writes with storage mounted, reads both
 * stores back, then removes one key and clears the record. The second writes before mounting, so
 * only the preferences hold values, and then shows how reads choose between the file and the
 * preferences.
 */
package com.dd.julyflurry.util;

import static com.dd.julyflurry.util.RecordUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowEnvironment.setExternalStorageState;

import android.content.SharedPreferences;
import android.os.Environment;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RecordUtilTest {
    android.content.Context c = RuntimeEnvironment.getApplication();
    /**
     * Opens the same preferences file as record "r", so the second test can write conflicting
     * values behind RecordUtil's back.
     */
    SharedPreferences prefs = c.getSharedPreferences("r", 0);

    @Test
    public void keepsValuesInPreferencesAndRecordFile() throws Exception {
        setExternalStorageState("mounted");
        writeRecord(c, "r", "s", "text");
        writeRecord(c, "r", "l", 42L);
        writeRecord(c, "r", "b", true);
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(Environment.getExternalStorageDirectory() + "/.flurry/" + c.getPackageName() + "/records/r.rd")) {
            p.load(in);
        }
        // Sorting through a TreeMap fixes the key order, so the whole file can be compared as one
        // string.
        assertEquals("{b=true, l=42, s=text}", new TreeMap<>(p).toString());
        assertEquals("text", readRecord(c, "r", "s"));
        assertEquals(42L, readLong(c, "r", "l"));
        assertTrue(readBoolean(c, "r", "b"));
        assertEquals(3, readAllRecord(c, "r").size());
        removeRecord(c, "r", "s");
        assertNull(readRecord(c, "r", "s"));
        clearRecord(c, "r");
        assertEquals(-1L, readLong(c, "r", "l"));
        assertFalse(readBoolean(c, "r", "b"));
        assertTrue(readAllRecord(c, "r").isEmpty());
    }

    @Test
    public void readsFallBackFromFileToPreferences() {
        // no external storage yet: only the preferences get these
        writeRecord(c, "r", "s", "pref");
        writeRecord(c, "r", "l", 7L);
        writeRecord(c, "r", "b", true);
        setExternalStorageState("mounted");
        assertEquals("pref", readRecord(c, "r", "s"));
        assertEquals(7L, readLong(c, "r", "l"));
        assertTrue(readBoolean(c, "r", "b"));
        assertEquals("pref", readAllRecord(c, "r").get("s"));
        writeRecord(c, "r", "s", "file");
        writeRecord(c, "r", "b", false);
        prefs.edit().putString("s", "old").putBoolean("b", true).commit();
        // The file value wins here: the preferences were edited to "old" and true, yet the reads
        // give "file" and false.
        assertEquals("file", readRecord(c, "r", "s"));
        assertFalse(readBoolean(c, "r", "b"));
        // Only the file's two keys, s and b, come back, not the three keys the preferences hold,
        // so readAllRecord does not merge the two stores.
        assertEquals(2, readAllRecord(c, "r").size());
        writeRecord(c, "r", "s", "");
        prefs.edit().putString("s", "old").commit();
        // An empty value in the file counts as absent, so the read falls back to the preferences'
        // "old".
        assertEquals("old", readRecord(c, "r", "s"));
    }
}
