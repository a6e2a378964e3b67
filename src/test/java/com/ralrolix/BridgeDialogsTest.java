/*
 * Drives the UnityCallOff UI bridge on a Robolectric activity: a toast, a one-row list dialog that
 * closes on a row click, and an exit dialog whose negative button dismisses it without finishing
 * the activity. It ends by checking that AdHelper.release removes the icon views. Every check
 * follows idle(), since the bridge's work is only expected once the main looper has run.
 */
package com.ralrolix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.ixdenix.goply_off.letag_off.ad.helper.AdHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeDialogsTest {
    /**
     * Runs all pending main-looper tasks; the other Bridge tests reuse it.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void toastListDialogExitDialogAndRelease() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallOff.init(a);
        idle();
        UnityCallOff.toast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        UnityCallOff.showAlertDialog("one row");
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds the ListView as its first child.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("one row", ((TextView) row).getText().toString());
        assertTrue(list.isShowing());
        // A row click must dismiss the list dialog.
        rows.performItemClick(row, 0, 0);
        assertFalse(list.isShowing());

        UnityCallOff.showExitDialog(a, "Quit?");
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ok", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        // The negative button only dismisses; the activity keeps running.
        assertFalse(a.isFinishing());

        // the ok button's release (its System.exit can't run in a test)
        ViewGroup content = a.findViewById(android.R.id.content);
        // Taken first so that the two added icon views can be counted exactly.
        int before = content.getChildCount();
        UnityCallOff.showIcon(a, 0, 0, 10, 10, false);
        UnityCallOff.showVideoIcon("v", "", 20, 20, 10, 10, false);
        idle();
        assertEquals(before + 2, content.getChildCount());
        // Release must remove both views and clear the video icon's hit box, so 25,25, which lay
        // inside the 20,20 box of size 10, no longer counts.
        AdHelper.release();
        assertEquals(before, content.getChildCount());
        assertFalse(UnityCallOff.checkVideoIconClick(25, 25));
    }
}
