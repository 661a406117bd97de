package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeTypingTest {
    @Test
    public void swipingOverTheLettersTypesTheGeometricDecodersBestWordAndOffersTheOthers() {
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        kb.swipe("world");
        assertEquals("world ", kb.field.getText().toString());
        assertFalse(kb.input.getCandidateView().getSuggestions().isEmpty());
        assertFalse(kb.input.getCandidateView().getSuggestions().contains("world"));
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
}
