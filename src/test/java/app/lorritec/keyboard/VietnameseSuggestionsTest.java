package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VietnameseSuggestionsTest {
    @Test
    public void unaccentedKeysOfferAccentedWordsAndAPickReplacesTheWord() {
        assertEquals("viet", TelexTypingTest.typeOn("simple", "v i e t"));
        CandidateView strip = KeyboardView.current.getCandidateView();
        assertEquals(Arrays.asList("việt", "viết"), strip.getSuggestions());
        pick(strip, "viết");
        assertEquals("viết ", fieldText());
    }

    @Test
    public void chatAbbreviationsExpand() {
        // "ko" always expands when its word ends
        assertEquals("không ", TelexTypingTest.typeOn("simple", "k o space"));
        // "ck" stands for several words: they are offered on the strip
        TelexTypingTest.typeOn("simple", "c k");
        assertTrue(KeyboardView.current.getCandidateView().getSuggestions().contains("chuyển khoản"));
    }

    private static void pick(CandidateView strip, String word) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View v = strip.getChildAt(i);
            if (word.equals(String.valueOf(((android.widget.TextView) v).getText()))) v.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static String fieldText() {
        return LorriTecService._instance.getCurrentInputConnection().getTextBeforeCursor(100, 0).toString();
    }
}
