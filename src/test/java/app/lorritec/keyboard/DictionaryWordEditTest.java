/*
 * Writes one word with frequency 100, then onWordsChanged reloads the list. The row's edit control
 * (child 3) opens a dialog where the word is renamed and the second priority button is picked,
 * which fills the frequency field with 255. Saving stores the renamed word at 255 in
 * custom_words_en and "STRONG" in swipe_priority_en. Turning the row's switch (child 4) off then
 * adds the word to disabled_words_en.
 */
package app.lorritec.keyboard;

import static app.lorritec.keyboard.SettingsJsonImportTest.await;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DictionaryWordEditTest {
    @Test
    public void aWordIsEditedWithItsPriorityAndSwitchedOff() throws Exception {
        DictionaryManagerActivity screen = Robolectric.buildActivity(DictionaryManagerActivity.class).setup().get();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(screen);
        prefs.edit().putString("custom_words_en", "{\"lorritec\":100}").commit();
        // The preference is written directly, not through the screen, so the screen has to be told
        // to reload before its rows are read.
        screen.onWordsChanged();

        ViewGroup row = (ViewGroup) screen.listView.getChildAt(0);
        row.getChildAt(3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's custom view holds a form whose children are used by position: 0 is the
        // word, 1 the frequency and 2 the priority group.
        LinearLayout form = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Lorritec");
        RadioGroup levels = (RadioGroup) form.getChildAt(2);
        // A priority above NORMAL raises the frequency to 255.
        levels.check(levels.getChildAt(1).getId());
        assertTrue(((EditText) form.getChildAt(1)).getText().toString().equals("255"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Matching the whole JSON shows the old key "lorritec" was replaced by "Lorritec", not
        // kept beside it.
        await(() -> prefs.getString("custom_words_en", "").equals("{\"Lorritec\":255}"));
        assertTrue(prefs.getString("swipe_priority_en", "").contains("\"Lorritec\":\"STRONG\""));

        ((Switch) ((ViewGroup) screen.listView.getChildAt(0)).getChildAt(4)).setChecked(false);
        // The write happens in the background, so the test polls until the disabled set holds the
        // word.
        await(() -> prefs.getStringSet("disabled_words_en", java.util.Collections.emptySet()).contains("Lorritec"));
        // Drains any main-thread work still posted by the switch before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
