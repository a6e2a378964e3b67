/*
 * Tests AdviceJulyActivity, a feedback panel with a text field and a SUBMIT view. Submitting trims
 * the text and, if anything is left, posts it as msg_advice to /game/grade on the local
 * GameServer; in every case the activity finishes. The third test checks the panel's size in both
 * orientations, then submits from the landscape activity opened last.
 */
package com.ixdenix.goply_off.letag_off.ad.ui;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import gameserver.GameServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdviceJulyActivityTest {
    AdviceJulyActivity a;
    ViewGroup panel;

    @Before
    public void setUp() throws Exception {
        GameServer.start(GameServer.PORT);
    }

    void open() {
        a = Robolectric.buildActivity(AdviceJulyActivity.class).setup().get();
        // The panel is the first child of the content view's first child.
        panel = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    View view(String text) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            View v = panel.getChildAt(i);
            // A null text selects the text field; otherwise the first other child whose text
            // matches is chosen, with every non-EditText child cast to TextView.
            if (text == null ? v instanceof EditText : !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) return v;
        }
        throw new AssertionError("no view " + text);
    }

    void submit(String text) {
        ((EditText) view(null)).setText(text);
        view("SUBMIT").performClick();
        assertTrue(a.isFinishing());
    }

    static String report(int seconds) throws InterruptedException {
        // Same poll-and-skip as FBShareJulyActivityTest's report, but for grade posts.
        for (String l; (l = GameServer.received.poll(seconds, SECONDS)) != null; ) if (l.startsWith("POST /game/grade")) return l;
        return null;
    }

    @Test
    public void submitPostsTheFeedbackToTheGradeUrlAndCloses() throws Exception {
        open();
        submit("  Nice game  ");
        // Leading and trailing spaces are trimmed before posting.
        assertEquals("POST /game/grade {\"msg_advice\":\"Nice game\"}", report(10));
    }

    @Test
    public void emptyOrBlankFeedbackPostsNothing() throws Exception {
        for (String text : new String[] {"", "   "}) {
            open();
            submit(text);
        }
        assertNull(report(1));
    }

    @Test
    public void bothOrientationsBuildThePanel() throws Exception {
        for (String q : new String[] {"port", "land"}) {
            RuntimeEnvironment.setQualifiers(q);
            open();
            DisplayMetrics m = a.getResources().getDisplayMetrics();
            boolean land = q.equals("land");
            assertEquals(land, m.widthPixels > m.heightPixels);
            // Sizes are integer fractions of the screen. A portrait screen of 1000 × 1500 pixels
            // would give a width of 1000*250/300 = 833 and a height of 1500*180/500 = 540.
            // Landscape uses 212/300 of the width and 180/300 of the height.
            assertEquals(land ? m.widthPixels * 212 / 300 : m.widthPixels * 250 / 300, panel.getLayoutParams().width);
            assertEquals(land ? m.heightPixels * 180 / 300 : m.heightPixels * 180 / 500, panel.getLayoutParams().height);
            assertNotNull(view("Please give us a short review."));
            assertTrue(a.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
        }
        // The last activity opened is the landscape one.
        submit("from landscape");
        assertEquals("POST /game/grade {\"msg_advice\":\"from landscape\"}", report(10));
    }
}
