package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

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
        assertFalse(kb.input.getCandidateView().getSuggestions().contains("hello"));
    }

    @Test
    public void takingAnotherWordAfterASwipeReplacesItAndIsLearnedForTheNextSwipe() {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        kb.swipe("world");
        CandidateView strip = kb.input.getCandidateView();
        String other = strip.getSuggestions().get(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View v = strip.getChildAt(i);
            if (v instanceof TextView && other.equals(((TextView) v).getText().toString())) v.performClick();
        }
        assertEquals(other + " ", kb.field.getText().toString());
        kb.swipe("world");
        assertEquals(other + " " + other + " ", kb.field.getText().toString());
    }

    @Test
    public void theGeometricSettingsMaximumOfResultsBoundsTheWordsOnTheStrip() {
        // The geometric adapter's engine is made with geo_max_results (at least 3): the best word and two others
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("geo_max_results", 3).commit();
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        kb.swipe("world");
        assertEquals("world ", kb.field.getText().toString());
        assertEquals(2, kb.input.getCandidateView().getSuggestions().size());
    }

    @Test
    public void aMinimumKeyDistanceLongerThanTheKeyboardLetsNoSwipeTakeASecondKey() {
        // The gesture trail reads its thresholds from the swipe settings (ActionThunk kind 5 for the distance)
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putFloat("swipe_min_key_distance", 100000f).commit();
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        kb.swipe("world");
        assertNotEquals("world ", kb.field.getText().toString());
    }
}
