/*
 * Robolectric test of MainActivity's screen and of the events its buttons send; log is the shared
 * helper that other tests reuse to read ShadowLog.
 */
package com.branorio.main;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.*;
import com.google.firebase.iid.FirebaseInstanceId;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Messages logged under tag that begin with start, in log order; an empty start matches every
     * message of the tag.
     */
    public static List<String> log(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg).filter(m -> m.startsWith(start)).collect(Collectors.toList());
    }

    @Test
    public void fourButtonsInOneRowSendTheirEvents() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout row = (LinearLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals(4, row.getChildCount());
        String[] texts = {"test1", "test2", "test3", "订阅"};
        for (int i = 0; i < 4; i++) {
            Button b = (Button) row.getChildAt(i);
            assertEquals(texts[i], b.getText().toString());
            // Equal tops and growing lefts show the four buttons side by side in one row.
            assertEquals(0, b.getTop());
            if (i > 0) assertTrue(b.getLeft() > row.getChildAt(i - 1).getLeft());
            b.performClick();
        }
        // Each click's event only has to be present, not in order or alone; the last check wants
        // the Firebase instance token written under the Logger tag.
        List<String> events = log("FirebaseAnalytics", "logEvent ");
        for (String e : new String[] {"do_charge {charge_point=200, charge_price=1000, position=100}",
                "select_content {content_type=image, item_id=1001, item_name=zhangsan}",
                "start_game_levels {game_level=6, game_type=5}", "consume_goods {amount=200, goods_name=aaaa, position=1000}"})
            assertTrue(e, events.contains("logEvent " + e));
        assertTrue(log("Logger", "").contains(FirebaseInstanceId.getInstance().getToken()));
    }
}
