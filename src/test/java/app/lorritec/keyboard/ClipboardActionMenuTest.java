/*
 * Drives the clipboard panel of a KeyboardRig through multi-select and the Actions menu, using
 * helpers from the other clipboard tests to find views by label and wait for history rows. Each
 * test puts clips on the system clipboard and idles the looper so the keyboard records them. It
 * then opens the panel, selects rows, picks an item from the shadowed AlertDialog and confirms the
 * second dialog. Last, it waits for the result in history or in the status text.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.text.InputType;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClipboardActionMenuTest {
    /** The selection's action menu runs Clean up through ClipboardActionListener: the confirmed clip is tidied. */
    @Test
    public void cleanUpFromTheActionMenuTidiesTheSelectedClip() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ClipboardManager cm = rig.field.getContext().getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText("l", "tidy   this    note"));
        // Idling lets the clipboard-change callback run, so the clip is in history before the
        // panel opens.
        ShadowLooper.idleMainLooper();
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = ClipboardPanelTest.find(rig.input, ClipboardHistoryView.class);
        assertNotNull(history);
        // waitFor gets the text exactly as copied, spaces included, since no clean-up has run yet.
        ClipboardSelectionTest.waitFor(history, "tidy   this    note", true);

        ClipboardSelectionTest.labelled(rig.input, "Select").performClick();
        // Selection mode is on after Select, so clicking row 0, the only clip here, marks it as
        // selected.
        history.performItemClick(null, 0, 0);
        ClipboardSelectionTest.labelled(rig.input, "Actions").performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the action menu opens", menu);
        // The item is found by its label rather than a fixed position, so the test does not depend
        // on the menu's order.
        int clean = Arrays.asList(shadowOf(menu).getItems()).indexOf("Clean up");
        shadowOf(menu).clickOnItem(clean);
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the clean-up asks first", confirm);
        // The second dialog is the confirmation, and its positive button starts the clean-up.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each run of spaces collapses to a single space.
        ClipboardSelectionTest.waitFor(history, "tidy this note", true);
        assertEquals("tidy this note", ((ClipboardEntry) history.getItemAtPosition(0)).getContent());
        ShadowLooper.idleMainLooper();
        // The status line tells the counts of SyncResponse: none still loading, one cleaned
        assertNotNull(ClipboardSelectionTest.labelled(rig.input, "0 still loading, 1 cleaned"));
    }

    /** Merge from the action menu reports through ActionLambda kind 0: the merged count and the copy, on the clipboard. */
    @Test
    public void mergeFromTheActionMenuCopiesTheMergedClipAndTellsIt() throws Exception {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        ClipboardManager cm = rig.field.getContext().getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText("l", "first part"));
        ShadowLooper.idleMainLooper();
        cm.setPrimaryClip(ClipData.newPlainText("l", "second part"));
        ShadowLooper.idleMainLooper();
        rig.slide("switch_clipboard");
        ClipboardHistoryView history = ClipboardPanelTest.find(rig.input, ClipboardHistoryView.class);
        ClipboardSelectionTest.waitFor(history, "second part", true);

        ClipboardSelectionTest.labelled(rig.input, "Select").performClick();
        history.performItemClick(null, 0, 0);
        // performItemClick takes the position and the id, and both rows are marked before the menu
        // opens.
        history.performItemClick(null, 1, 1);
        ClipboardSelectionTest.labelled(rig.input, "Actions").performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf("Merge"));
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 100 times at 20 ms, about two seconds, because the status text appears only
        // after the merge's work completes.
        for (int i = 0; i < 100 && ClipboardSelectionTest.labelled(rig.input, "Merged 2 entries, Copied to the clipboard") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(ClipboardSelectionTest.labelled(rig.input, "Merged 2 entries, Copied to the clipboard"));
        // The merged clip joins the two texts with a newline, first part before second part.
        assertEquals("first part\nsecond part", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
