/*
 * Checks that confirming the privacy reset dialog deletes the collected swipe data. It starts from
 * a settings screen with exactly one stored swipe, invokes the reset action with a refresh
 * counter, presses the dialog's positive button, waits for the counter to reach 1 and then expects
 * an empty store and a confirmation toast.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import app.lorritec.keyboard.ml.SwipeMLDataStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import settings.ResetDialogAction;

@RunWith(RobolectricTestRunner.class)
public class PrivacyResetDialogTest {
    @Test
    public void confirmingThePrivacyResetDeletesTheCollectedSwipes() throws Exception {
        SettingsActivity settings = SwipeDataExportTest.privacyAfterOneSwipe();
        SwipeMLDataStore store = SwipeMLDataStore.getInstance(settings);
        assertEquals(1, store.getStatistics().totalCount);
        // The refresh counter starts at 0, so reaching 1 marks exactly one completed clear.
        P.h0_2 refresh = new P.h0_2(0);
        new ResetDialogAction(settings, refresh, 1).invoke();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The clear does not finish inside this click, so the test waits on the counter before
        // reading the store.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen's refresh counter moves on only after the clear completed.
        await(() -> refresh.getIntValue() == 1);
        assertEquals(0, store.getStatistics().totalCount);
        assertEquals("Collected data deleted", ShadowToast.getTextOfLatestToast());
    }
}
