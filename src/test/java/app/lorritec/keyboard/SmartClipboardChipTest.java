package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.InputType;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmartClipboardChipTest {
    @Test
    public void aCopiedCodeIsOfferedInANumberFieldAndATapPastesIt() throws Exception {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_NUMBER, 0);
        CandidateView strip = LorriTecService.stripOf(k.service);
        k.field.getContext().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("sms", "Your verification code is 482913"));
        // The chip is worked out off the main thread
        for (int i = 0; i < 100 && strip.getSuggestions().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singletonList("482913"), strip.getSuggestions());
        strip.getChildAt(0).performClick();
        assertEquals("482913", k.text());
        assertEquals(Collections.emptyList(), strip.getSuggestions());
    }

    @Test
    public void aPastedChipInATextFieldIsOfferedForUndoAndTheUndoTakesItOut() throws Exception {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        CandidateView strip = LorriTecService.stripOf(k.service);
        k.field.setText("code ");
        k.field.setSelection(5);
        k.field.getContext().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("sms", "Your verification code is 482913"));
        for (int i = 0; i < 100 && !strip.getSuggestions().contains("482913"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        strip.getChildAt(strip.getSuggestions().indexOf("482913")).performClick();
        assertEquals("code 482913", k.text());
        // The paste is checked, learned and offered for undo for a while (UndoPasteTask); the undo takes out just the paste
        assertEquals(Collections.singletonList("\u21b6 Undo"), strip.getSuggestions());
        strip.getChildAt(0).performClick();
        assertEquals("code ", k.text());
    }
}
