/*
 * Checks Vietnamese typing on the simple layout: plain letters offering accented words, a horn
 * typed after "qu", chat abbreviations, a sideways drag on the strip changing tones, and backspace
 * clearing a word. Each test types through TelexTypingTest.typeOn, which returns the field's text.
 * It then reads the strip from KeyboardView.current, or the field from LorriTecService._instance's
 * input connection.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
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
        // No tone key is typed, so the field keeps the bare letters and the accented forms appear
        // only on the strip, in the order asserted next.
        assertEquals("viet", TelexTypingTest.typeOn("simple", "v i e t"));
        CandidateView strip = KeyboardView.current.getCandidateView();
        assertEquals(Arrays.asList("việt", "viết"), strip.getSuggestions());
        // pick clicks the matching word and drains the main looper; the chosen word replaces
        // "viet" and is followed by a space.
        pick(strip, "viết");
        assertEquals("viết ", fieldText());
    }

    @Test
    public void aHornAfterQuLeavesTheUOfQuPlain() {
        // In Telex "ow" gives ơ and "r" adds the hook tone; the assertion fixes that the u of "qu"
        // takes no horn.
        assertEquals("quở", VietnameseTelex.INSTANCE.convertTelex("quowr", ToneStyle.MODEL));
    }

    @Test
    public void chatAbbreviationsExpand() {
        // "ko" always expands when its word ends
        assertEquals("không ", TelexTypingTest.typeOn("simple", "k o space"));
        // "ck" stands for several words: they are offered on the strip
        TelexTypingTest.typeOn("simple", "c k");
        // Only membership is checked, so other offered words and their order may vary.
        assertTrue(KeyboardView.current.getCandidateView().getSuggestions().contains("chuyển khoản"));
    }

    @Test
    public void aSidewaysDragOnTheStripScrubsTheWordsTones() {
        TelexTypingTest.typeOn("simple", "b a n");
        // The strip's first child takes the drag.
        View word = KeyboardView.current.getCandidateView().getChildAt(0);
        long down = SystemClock.uptimeMillis();
        word.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Ten moves at x = 4, 8, …, 40, each with a later event time, make a drag of 40 pixels
        // sideways and none vertically.
        for (int x = 4; x <= 40; x += 4) {
            word.dispatchTouchEvent(MotionEvent.obtain(down, down + 200 + x, MotionEvent.ACTION_MOVE, x, 0, 0));
        }
        word.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 40, 0, 0));
        // One step along the track [ban, bạn, bản, ...]: the most frequent variant
        assertEquals("bạn", fieldText());
    }

    @Test
    public void backspaceOverTheOnlyKeyOfAWordLeavesAnEmptyField() {
        // The word's composed text becomes empty and the strip is cleared with it
        assertEquals("", TelexTypingTest.typeOn("simple", "v backspace"));
        // Both the field and the suggestion list must be empty.
        assertTrue(KeyboardView.current.getCandidateView().getSuggestions().isEmpty());
    }

    /**
     * Clicks every child whose text equals the word; each child is cast to TextView, so any other
     * kind of child throws ClassCastException.
     */
    private static void pick(CandidateView strip, String word) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View v = strip.getChildAt(i);
            if (word.equals(String.valueOf(((android.widget.TextView) v).getText()))) v.performClick();
        }
        // Runs the work the click posted, so the caller sees the committed text.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads at most 100 characters before the cursor, so a longer field yields only its last 100.
     */
    private static String fieldText() {
        return LorriTecService._instance.getCurrentInputConnection().getTextBeforeCursor(100, 0).toString();
    }
}
