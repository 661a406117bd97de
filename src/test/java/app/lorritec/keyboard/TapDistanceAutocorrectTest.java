/*
 * Checks autocorrection that weighs where a letter was tapped: a tap placed nearly halfway from
 * one key towards a neighbour lets the correction favour the neighbour. It also checks that a word
 * found in a loaded secondary-language dictionary is left as typed.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TapDistanceAutocorrectTest {
    @Test
    public void aLetterTappedNearTheNextKeyIsCorrectedTowardsIt() throws Exception {
        StripRig rig = new StripRig(0);
        // Typed with ordinary taps, ot followed by a space is corrected to to, which the first
        // assertion confirms.
        rig.type("ot ");
        assertEquals("to ", rig.field.getText().toString());
        // The o tapped close to the i
        tapBetween(rig.service.getKeyboardView(), "o", "i", 0.45f);
        // With f = 0.45 the preceding o lands 45% of the way from the o key's centre to the i
        // key's centre, and the word is then ended with t and a space.
        rig.type("t ");
        assertEquals("to it ", rig.field.getText().toString());
    }

    @Test
    public void aWordOfTheSecondaryLanguageIsLeftAsTyped() throws Exception {
        StripRig rig = new StripRig(0);
        rig.service.getInputSession().getPredictor().loadSecondaryDictionary("vi");
        // "cua" is a Vietnamese word; unchecked against the secondary it became "cut"
        rig.type("cua ");
        assertEquals("cua ", rig.field.getText().toString());
    }

    private static void tapBetween(Keyboard2View keys, String from, String to, float f) {
        float[] a = keys.keyCenter(KeyValue.getKeyByName(from)), b = keys.keyCenter(KeyValue.getKeyByName(to));
        // Linear interpolation between the two centres, so f = 0 is the first key's centre and f =
        // 1 the second's.
        float x = a[0] + (b[0] - a[0]) * f, y = a[1] + (b[1] - a[1]) * f;
        long t = SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 80 ms apart, make one tap; the looper is drained so
        // the key is handled before any further typing.
        keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
