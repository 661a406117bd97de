/*
 * Checks that a backspace pressed immediately after the keyboard changed a word undoes that change
 * instead of deleting one character. After an autocorrect it restores the typed word. After a
 * swipe-typed word, with backspace_undo_swipe on, it removes the whole swiped word. StripRig and
 * SwipeKeyboard supply the field and the gestures.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardBackspaceUndoTest {
    @Test
    public void backspaceRightAfterAnAutocorrectPutsTheTypedWordBack() throws Exception {
        StripRig rig = new StripRig(0);
        rig.type("teh ");
        assertEquals("the ", rig.field.getText().toString());
        // The first backspace turns the corrected "the " back into "teh", dropping the space too;
        // the second, with nothing left to undo, deletes one character.
        rig.tap("backspace");
        assertEquals("teh", rig.field.getText().toString());
        rig.tap("backspace");
        assertEquals("te", rig.field.getText().toString());
    }

    @Test
    public void backspaceRightAfterASwipeTakesTheSwipedWordAwayWhenTheSettingIsOn() {
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("backspace_undo_swipe", true).commit();
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        // Two swipes give the undo a preceding word to keep: only the last swiped word and its
        // space should go.
        kb.swipe("world");
        kb.swipe("world");
        assertEquals("world world ", kb.field.getText().toString());
        float[] at = kb.keys.keyCenter(KeyValue.getKeyByName("backspace"));
        long t = SystemClock.uptimeMillis();
        // Touches go straight to the backspace key's centre, with 50 ms between down and up,
        // rather than through a rig helper.
        kb.keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        kb.keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
        assertEquals("world ", kb.field.getText().toString());
    }
}
