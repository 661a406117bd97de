/*
 * Checks that a text shortcut entered in the Languages section's dialog is saved to ShortcutStore
 * and that the section's entry count updates. With the secondary language already set to
 * Vietnamese, the test opens Languages, enables multi-language and opens the shortcut list through
 * its 0 entries label. It then fills the dialog's fields in tree order and clicks Add.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VietlishShortcutsTest {
    @Test
    public void aTextShortcutAddedInTheLanguagesSectionIsStored() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_secondary_language", "vi").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        SettingsJobsTest.click(screen, "Languages");
        SettingsJobsTest.click(screen, "Enable Multi-Language");
        SettingsJobsTest.click(screen, "0 entries");
        // The dialog is found by its view tag, and its fields are collected depth first; the
        // assertion below shows the first is the shortcut and the second its replacement text.
        View dialog = screen.findViewWithTag("dialog");
        List<EditText> fields = new ArrayList<>();
        collect(dialog, fields);
        fields.get(0).setText(";;");
        fields.get(1).setText("xin chào");
        // Draining the looper lets both field changes be taken up before Add is clicked.
        ShadowLooper.idleMainLooper();
        SettingsJobsTest.click(screen.findViewWithTag("dialog"), "Add");
        assertEquals("xin chào", ShortcutStore.open(settings).getAllEntries().get(";;"));
        // The label changes from 0 entries to the singular 1 entry.
        assertTrue(SettingsJobsTest.texts(screen).contains("1 entry"));
    }

    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        // The loop only runs for ViewGroups, so a leaf view ends the recursion; matches are added
        // in depth-first order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
