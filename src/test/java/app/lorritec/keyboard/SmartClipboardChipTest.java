package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.InputType;
import android.view.View;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmartClipboardChipTest {
    private static final String TIP = "Copied codes, links and numbers paste ready to use";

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
    public void aCodeIsStillOfferedWhenTheKeyboardMakesItsViewAgainWhileItsChipIsWorkedOut() throws Exception {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_NUMBER, 0);
        ShadowLooper.idleMainLooper();
        k.field.getContext().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("sms", "Your verification code is 482913"));
        // The chip is worked out off the main thread and posted back; the system makes the input view again (a new
        // configuration) before the posted chip runs
        java.util.concurrent.CountDownLatch worked = new java.util.concurrent.CountDownLatch(1);
        k.service.getInputController().backgroundExecutor().execute(worked::countDown);
        worked.await(5, TimeUnit.SECONDS);
        k.service.onCreateInputView();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("482913"), LorriTecService.stripOf(k.service).getSuggestions());
    }

    @Test
    public void aPastedChipInATextFieldIsOfferedForUndoAndTheUndoTakesItOut() throws Exception {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        CandidateView strip = pasteCode(k);
        assertEquals("code 482913", k.text());
        // The paste is checked, learned and offered for undo for a while (UndoPasteTask); the undo takes out just the paste
        assertEquals(Collections.singletonList("\u21b6 Undo"), strip.getSuggestions());
        strip.getChildAt(0).performClick();
        assertEquals("code ", k.text());
    }

    @Test
    public void aSmartPasteBringsTheDaysTipOnceTheUndoTimesOutAndNotAgainThatDay() throws Exception {
        CandidateView strip = pasteCode(new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0));
        // The undo offer times out and the strip goes idle
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(1, shown(strip, TIP));
        // The day's tip is kept in the preferences: a keyboard started again shows none after the next paste
        strip = pasteCode(new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0));
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(0, shown(strip, TIP));
    }

    private static CandidateView pasteCode(KeyboardRig k) throws Exception {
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
        return strip;
    }

    private static int shown(CandidateView strip, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        strip.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }
}
