/*
 * Checks how FbApi turns login times kept in shared preferences into day-bucket app events, and
 * how FbApi.differentDays counts days. The first test writes a timestamp, calls FbApi, and at the
 * end compares every AppEventsLogger event logged. Duplicate and first-day inputs are expected to
 * add no event.
 */
package com.ralnodor.fbsdk;

import static com.branorio.main.MainActivityTest.log;
import static org.junit.Assert.*;

import android.app.Activity;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FbApiDaysTest {
    /**
     * Returns the time n calendar days before now, at the current clock time; Calendar.add rolls
     * months and years over, so n = 1 is yesterday.
     */
    static long daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        return c.getTimeInMillis();
    }

    @Test
    public void dayKeysAreSentOnceEach() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FbApi.init(a); // sets FbApi's context; its SDK start is not awaited
        var fb = a.getSharedPreferences("facebook_file", 0);
        var login = a.getSharedPreferences("user_login_files", 0);
        // Made before any timestamp is stored, and the expected list holds nothing for them.
        FbApi.activeUser();
        FbApi.loginTimes();
        // Nine writes give seven expected events: n = 1 adds none, the second 6 adds no second
        // day6, 7 gives day7 and 30 gives day7+.
        for (int n : new int[] {1, 2, 3, 4, 5, 6, 6, 7, 30}) {
            fb.edit().putLong("facebook_login_time", daysAgo(n)).commit();
            FbApi.activeUser();
        }
        // Each row is first-login days ago, last-login days ago and the stored login_day_key; the
        // five rows are expected to yield just two login_log events.
        for (int[] firstLastCount : new int[][] {{3, 1, 0}, {3, 0, 1}, {3, 1, 1}, {3, 1, 0}, {7, 1, 0}}) {
            login.edit().putLong("user_first_login_time", daysAgo(firstLastCount[0])).putInt("login_day_key", firstLastCount[2])
                    .putLong("user_last_login_time", daysAgo(firstLastCount[1])).commit();
            FbApi.loginTimes();
        }
        // The regex cuts each "logEvent name {...type=x}" line down to "name x".
        assertEquals("[active_user day2, active_user day3, active_user day4, active_user day5, active_user day6, active_user day7, "
                + "active_user day7+, login_log login_1day, login_log login_2day]",
                log("AppEventsLogger", "logEvent").toString().replaceAll("logEvent (\\S+) \\{[^}]*type=([^}]*)}", "$1 $2"));
    }

    @Test
    public void differentDaysCountsCalendarDaysAcrossYearEnds() {
        // Each row is the expected count, then start year, month, day, hour, then end year, month,
        // day, hour. 23:00 to the next midnight counts as 1, 2020 being leap gives 367, 2100 not
        // being leap gives 365, and an end before the start gives -1.
        int[][] cases = {{0, 2019, 12, 31, 0, 2019, 12, 31, 23}, {1, 2019, 12, 31, 23, 2020, 1, 1, 0}, {367, 2019, 12, 31, 0, 2021, 1, 1, 0},
                {365, 2100, 1, 1, 0, 2101, 1, 1, 0}, {-1, 2020, 1, 1, 0, 2019, 12, 31, 0}};
        // The old Date constructor wants year minus 1900 and a zero-based month, hence the
        // offsets.
        for (int[] c : cases) assertEquals(c[0], FbApi.differentDays(new Date(c[1] - 1900, c[2] - 1, c[3], c[4], 0), new Date(c[5] - 1900, c[6] - 1, c[7], c[8], 0)));
    }
}
