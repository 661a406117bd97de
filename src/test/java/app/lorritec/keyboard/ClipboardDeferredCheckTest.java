/*
 * Checks that a numeric code put on the clipboard before a number field opens is offered as the
 * strip's only suggestion once the keyboard starts, and that tapping it types the code. The clip
 * is set before the rig is built, so no clipboard change happens while the keyboard is up.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.InputType;
import org.robolectric.RuntimeEnvironment;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClipboardDeferredCheckTest {
    @Test
    public void aCodeCopiedBeforeTheFieldOpensIsOfferedOnceItOpens() throws Exception {
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("sms", "Your code is 730155"));
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_NUMBER, 0);
        CandidateView strip = LorriTecService.stripOf(k.service);
        // The check posted on start runs, then the chip is worked out off the main thread
        for (int i = 0; i < 100 && strip.getSuggestions().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList("730155"), strip.getSuggestions());
        // The strip's first child is the chip, so clicking it commits the code into the field.
        strip.getChildAt(0).performClick();
        assertEquals("730155", k.text());
    }
}
