package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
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
        LayoutSubkeyEditor editor = new LayoutSubkeyEditor(prefs, RuntimeEnvironment.getApplication().getResources(), () -> "latn_qwerty_us");
        LayoutsPreference.LayoutEntry system = LayoutsPreference.loadEntries(prefs).get(0);

        LayoutSubkeyEditor.Outcome outcome = editor.apply(0, system, 0, 1, SwipeDirection.LEFT, "%");
        ShadowLooper.idleMainLooper();

        assertTrue(outcome.toString(), outcome instanceof LayoutSubkeyEditor.Outcome.Saved);
        LayoutsPreference.CustomEntry saved = (LayoutsPreference.CustomEntry) LayoutsPreference.loadEntries(prefs).get(0);
        assertEquals("QWERTY (US) (copy)", saved.data.name);
        assertEquals("system", saved.baseLayout);
        assertEquals("%", saved.data.rows.get(0).keys.get(1).keys.get(5).getString());
    }
}
