/*
 * Checks where UnityCallOff places its floating icon and video icons in the activity's content
 * frame, and how checkVideoIconClick tests a point against the video icon's box. showVideoIcon2 is
 * expected to replace the first video icon with a view holding another bitmap and to move the hit
 * box to the new place. Hiding each view must detach it and return the child count to its start.
 */
package com.ralrolix;

import static org.junit.Assert.*;
import static com.ralrolix.BridgeDialogsTest.idle;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeIconsTest {
    /**
     * Takes the newest view as the last child of the group.
     */
    static ImageView last(ViewGroup g) { return (ImageView) g.getChildAt(g.getChildCount() - 1); }

    /**
     * Values are left margin, top margin, width and height, in that order; a drawable must also be
     * set.
     */
    static void assertPlace(ImageView v, Integer... xywh) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
        assertEquals(Arrays.asList(xywh), Arrays.asList(p.leftMargin, p.topMargin, p.width, p.height));
        assertNotNull(v.getDrawable());
    }

    @Test
    public void floatingIconAndVideoIcon() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallOff.init(a);
        idle();
        ViewGroup content = a.findViewById(android.R.id.content);
        int before = content.getChildCount();
        UnityCallOff.showIcon(a, 10, 20, 30, 40, true);
        idle();
        ImageView icon = last(content);
        assertPlace(icon, 10, 20, 30, 40);
        UnityCallOff.hiddenIcon();
        idle();
        assertNull(icon.getParent());

        // With no video icon shown, no point hits.
        assertFalse(UnityCallOff.checkVideoIconClick(120, 230));
        UnityCallOff.showVideoIcon("video", "http://example.invalid/i.png", 100, 200, 50, 60, false);
        idle();
        ImageView video = last(content);
        assertPlace(video, 100, 200, 50, 60);
        // Left and top edges are inside and right and bottom outside: for 100,200 with size 50,60,
        // x must lie in [100,150) and y in [200,260), so 149.9,259.9 hits while 150, 260, 99.9 and
        // 199.9 miss.
        assertTrue(UnityCallOff.checkVideoIconClick(100, 200));
        assertTrue(UnityCallOff.checkVideoIconClick(149.9f, 259.9f));
        assertFalse(UnityCallOff.checkVideoIconClick(150, 230));
        assertFalse(UnityCallOff.checkVideoIconClick(120, 260));
        assertFalse(UnityCallOff.checkVideoIconClick(99.9f, 230));
        assertFalse(UnityCallOff.checkVideoIconClick(120, 199.9f));

        // The second variant must detach the first video view and move the hit box to 0,0 with
        // size 10.
        UnityCallOff.showVideoIcon2("video", "", 0, 0, 10, 10, false);
        idle();
        ImageView alt = last(content);
        assertNull(video.getParent());
        assertPlace(alt, 0, 0, 10, 10);
        assertNotSame(((BitmapDrawable) video.getDrawable()).getBitmap(), ((BitmapDrawable) alt.getDrawable()).getBitmap());
        assertFalse(UnityCallOff.checkVideoIconClick(120, 230));
        assertTrue(UnityCallOff.checkVideoIconClick(5, 5));

        // Hiding must remove the view and clear the hit box as well.
        UnityCallOff.hiddenVideoIcon();
        idle();
        assertNull(alt.getParent());
        assertEquals(before, content.getChildCount());
        assertFalse(UnityCallOff.checkVideoIconClick(5, 5));
    }
}
