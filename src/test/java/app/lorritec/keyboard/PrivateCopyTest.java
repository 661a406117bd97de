/*
 * Checks the "private copy" entry of other apps' text selection menu. The entry is an activity
 * answering ACTION_PROCESS_TEXT, and a toolbar setting turns its component on and off. With it
 * enabled, running the activity on selected text puts that text into the keyboard's own clipboard
 * history while the system clipboard keeps what it held. Turning the setting off leaves the
 * component explicitly disabled.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivateCopyTest {
    /**
     * True when a query for text/plain ACTION_PROCESS_TEXT handlers finds this app's private copy
     * activity; a query with no flags leaves out disabled components.
     */
    private static boolean offered(Application app) {
        Intent select = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        return app.getPackageManager().queryIntentActivities(select, 0).stream()
                .anyMatch(r -> r.activityInfo.name.endsWith("PrivateCopyProcessTextActivity"));
    }

    @Test
    public void privateCopyFromAnotherAppsSelectionMenuKeepsTheTextOffTheClipboard() {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A known system clip is set first so the test can show later that it was not replaced.
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "public text"));
        // The settings switch turns the selection menu entry on
        assertFalse(offered(app));
        ToolbarComponentController.setToolbarEnabled(app, true);
        assertTrue(offered(app));

        Intent select = new Intent(Intent.ACTION_PROCESS_TEXT)
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "account 1234 5678");
        // Building and setting up the activity with the selected text as EXTRA_PROCESS_TEXT runs
        // the copy.
        Robolectric.buildActivity(PrivateCopyProcessTextActivity.class, select).setup();
        // The text arrives first in the keyboard's clipboard history.
        assertEquals("account 1234 5678", ClipboardHistoryService.getInstance(app).currentClips().get(0));
        // The system clipboard still holds the earlier public text.
        assertEquals("public text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ToolbarComponentController.setToolbarEnabled(app, false);
        // Turning the setting off stores the explicit DISABLED state, not the default state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new android.content.ComponentName(app, PrivateCopyProcessTextActivity.class)));
    }
}
