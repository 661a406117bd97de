/*
 * Checks multi-select deletion in the clipboard panel: once Select is tapped, a row click ticks
 * that row instead of pasting it, and Delete asks through an alert dialog before removing the
 * ticked clip from both the list and the history table. Two helpers support it: a wait on the
 * newest row's content and a depth-first search for a view by its exact text.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClipboardSelectionTest {
    @Test
    public void selectedClipsAreDeletedAfterTheConfirm() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ClipboardManager cm = rig.field.getContext().getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText("l", "first note"));
        ShadowLooper.idleMainLooper();
        cm.setPrimaryClip(ClipData.newPlainText("l", "second note"));
        ShadowLooper.idleMainLooper();
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = ClipboardPanelTest.find(rig.input, ClipboardHistoryView.class);
        assertNotNull(history);
        waitFor(history, "second note", true);

        // Select, tick the newest row, delete the selection and confirm
        labelled(rig.input, "Select").performClick();
        // In select mode this click ticks row 0 rather than pasting it; the last assertion checks
        // that the field stayed empty.
        history.performItemClick(null, 0, 0);
        labelled(rig.input, "Delete").performClick();
        // Idling lets the confirm dialog show before ShadowAlertDialog is asked for the latest
        // one.
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the delete asks first", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the deleted clip no longer heads the list; the older clip is then newest.
        waitFor(history, "second note", false);
        assertEquals("first note", ((ClipboardEntry) history.getItemAtPosition(0)).getContent());
        // The history table is read directly, so the clip must be gone from storage and not just
        // hidden from the list.
        assertFalse(ClipboardHistoryService.getInstance(rig.field.getContext()).getDbHelper()
                .contents(KeyboardTab.HISTORY).contains("second note"));
        assertEquals("", rig.text());
    }

    /** Waits until the newest row is [text] (or, with shows false, is no longer). */
    static void waitFor(ClipboardHistoryView history, String text, boolean shows) throws InterruptedException {
        // The loop never fails by itself: after 100 rounds it simply returns, leaving the caller's
        // assertions to catch a timeout.
        for (int i = 0; i < 100 && shows != (history.getItemAtPosition(0) instanceof ClipboardEntry
                && text.equals(((ClipboardEntry) history.getItemAtPosition(0)).getContent())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; a Button is a
     * TextView, so its label matches too; null when none is found.
     */
    static View labelled(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = labelled(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
