/*
 * Tests swipe typing with the geometric engine: the best word is committed with a space while the
 * others go to the strip, taking a strip word replaces the swipe and is then chosen for the same
 * swipe, a second finger's tap mid-swipe leaves the word, geo_max_results caps the strip, and a
 * huge minimum key distance spoils the word. twoFingers builds the two-pointer events the tap
 * needs.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeTypingTest {
    @Test
    public void swipingOverTheLettersTypesTheGeometricDecodersBestWordAndOffersTheOthers() {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        kb.swipe("hello");
        assertEquals("hello ", kb.field.getText().toString());
        assertFalse(kb.input.getCandidateView().getSuggestions().isEmpty());
        // The committed word is kept off the strip, which holds only the alternatives.
        assertFalse(kb.input.getCandidateView().getSuggestions().contains("hello"));
    }

    @Test
    public void takingAnotherWordAfterASwipeReplacesItAndIsLearnedForTheNextSwipe() {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        kb.swipe("world");
        CandidateView strip = kb.input.getCandidateView();
        // The first alternative on the strip is the one taken.
        String other = strip.getSuggestions().get(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View v = strip.getChildAt(i);
            // Unlike a plain cast, the instanceof check skips children that are not text views;
            // every view showing the word is clicked.
            if (v instanceof TextView && other.equals(((TextView) v).getText().toString())) v.performClick();
        }
        // The taken word replaces "world " in the field rather than being added after it.
        assertEquals(other + " ", kb.field.getText().toString());
        kb.swipe("world");
        // The same stroke now commits the taken word, not "world".
        assertEquals(other + " " + other + " ", kb.field.getText().toString());
    }

    @Test
    public void aSecondFingerTappingMidSwipeLeavesTheSwipesWord() {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        Keyboard2View keys = kb.keys;
        String word = "hello";
        float[] tap = keys.keyCenter(KeyValue.getKeyByName("z"));
        float[] last = keys.keyCenter(KeyValue.getKeyByName("h"));
        long t = android.os.SystemClock.uptimeMillis();
        long now = t;
        keys.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, last[0], last[1], 0));
        // The same stroke as SwipeKeyboard.swipe, four interpolated moves per letter, with the
        // second finger's tap added.
        for (int i = 1; i < word.length(); i++) {
            float[] at = keys.keyCenter(KeyValue.getKeyByName(word.substring(i, i + 1)));
            for (int step = 1; step <= 4; step++) {
                now += 16;
                keys.dispatchTouchEvent(android.view.MotionEvent.obtain(t, now, android.view.MotionEvent.ACTION_MOVE,
                        last[0] + (at[0] - last[0]) * step / 4, last[1] + (at[1] - last[1]) * step / 4, 0));
            }
            last = at;
            // Halfway through the word a second finger taps a key and lifts while the first goes on
            if (i == 2) {
                now += 16;
                // Both events carry both pointers at the same spots; the first finger stays where
                // the last move left it.
                keys.dispatchTouchEvent(twoFingers(t, now, android.view.MotionEvent.ACTION_POINTER_DOWN, last, tap));
                now += 16;
                keys.dispatchTouchEvent(twoFingers(t, now, android.view.MotionEvent.ACTION_POINTER_UP, last, tap));
            }
        }
        keys.dispatchTouchEvent(android.view.MotionEvent.obtain(t, now + 16, android.view.MotionEvent.ACTION_UP, last[0], last[1], 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Only the end of the text is checked, so the tapped key may or may not have typed
        // something before the word.
        assertTrue(kb.field.getText().toString(), kb.field.getText().toString().endsWith("hello "));
    }

    /** The first finger at [first] and a second one at [second], the second going down or up. */
    private static android.view.MotionEvent twoFingers(long down, long now, int action, float[] first, float[] second) {
        android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[2];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new android.view.MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 match the array order, so index 0 is the swiping finger.
            props[i].id = i;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? first[0] : second[0];
            coords[i].y = i == 0 ? first[1] : second[1];
        }
        // Putting 1 into the pointer-index bits makes the down or up refer to pointer index 1, the
        // second finger; two pointers, no meta or button state, precision 1, device, edge flags,
        // source and flags all 0.
        return android.view.MotionEvent.obtain(down, now, action | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void theGeometricSettingsMaximumOfResultsBoundsTheWordsOnTheStrip() {
        // The geometric adapter's engine is made with geo_max_results (at least 3): the best word and two others
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("geo_max_results", 3).commit();
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        kb.swipe("world");
        assertEquals("world ", kb.field.getText().toString());
        // Two alternatives, since the committed word is not listed.
        assertEquals(2, kb.input.getCandidateView().getSuggestions().size());
    }

    @Test
    public void aMinimumKeyDistanceLongerThanTheKeyboardLetsNoSwipeTakeASecondKey() {
        // The gesture trail reads its thresholds from the swipe settings (ActionThunk kind 5 for the distance)
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putFloat("swipe_min_key_distance", 100000f).commit();
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        kb.swipe("world");
        // Only "not world" is asserted; what gets typed instead is left open.
        assertNotEquals("world ", kb.field.getText().toString());
    }
}
