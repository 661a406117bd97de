/*
 * Checks that a pinned clipboard item tagged "#t:adr" acts as a snippet. Typing "adr" and a space
 * replaces the word with the clip's text. The clip is pinned and tagged before the keyboard
 * starts, and the test waits for the snippets to load.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SnippetExpansionTest {
    @Test
    public void typingAPinnedClipsTriggerExpandsIt() throws Exception {
        ClipboardDbHelper db = ClipboardDbHelper.Companion.open(RuntimeEnvironment.getApplication());
        db.addPinned("12 Long Road", "text/plain", null, null, null, true, null);
        // The tag carries the trigger "adr" that is tapped below.
        db.updateTags("12 Long Road", Collections.singletonList("#t:adr"));
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // The snippets load off the main thread when the field starts
        for (int i = 0; i < 200 && k.service.getInputController().snippetLookup == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        k.tap("a", "d", "r", "space");
        // The space ends the word, which gives way to the clip text while the space itself is
        // kept.
        assertEquals("12 Long Road ", k.text());
    }
}
