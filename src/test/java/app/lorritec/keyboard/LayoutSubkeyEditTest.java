/*
 * Calls LayoutSubkeyEditor directly on the migrated system layout entry, sets one subkey, and
 * checks that the system entry is replaced by a saved custom copy based on it. A new keyboard rig
 * then types the subkey with a swipe, showing that a freshly opened keyboard reads the stored
 * layouts.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.text.InputType;
import app.lorritec.keyboard.customization.LayoutSubkeyEditor;
import app.lorritec.keyboard.customization.SwipeDirection;
import app.lorritec.keyboard.prefs.LayoutsPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LayoutSubkeyEditTest {
    @Test
    public void aSubkeySetOnTheSystemLayoutIsSavedAsACopy() {
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication());
        // The app migrates the settings when first opened (launcher), before any layout is edited
        Config.migrate(prefs);
        LayoutSubkeyEditor editor = new LayoutSubkeyEditor(prefs, RuntimeEnvironment.getApplication().getResources(), () -> "latn_qwerty_us");
        LayoutsPreference.LayoutEntry system = LayoutsPreference.loadEntries(prefs).get(0);

        // Puts "%" on the left swipe of row 0, key 1, which is w on QWERTY; the saved copy holds
        // it at index 5 of that key's subkey list.
        LayoutSubkeyEditor.Outcome outcome = editor.apply(0, system, 0, 1, SwipeDirection.LEFT, "%");
        ShadowLooper.idleMainLooper();

        assertTrue(outcome.toString(), outcome instanceof LayoutSubkeyEditor.Outcome.Saved);
        // Entry 0 is now a CustomEntry, so the copy has taken the system layout's place in the
        // list.
        LayoutsPreference.CustomEntry saved = (LayoutsPreference.CustomEntry) LayoutsPreference.loadEntries(prefs).get(0);
        assertEquals("QWERTY (US) (copy)", saved.data.name);
        assertEquals("system", saved.baseLayout);
        assertEquals("%", saved.data.rows.get(0).keys.get(1).keys.get(5).getString());
        // A keyboard opened after the save types the new subkey: a swipe left on "w"
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.swipe("w", -40, 0);
        assertEquals("%", rig.text());
    }
}
