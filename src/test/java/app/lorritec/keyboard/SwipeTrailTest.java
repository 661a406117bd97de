/*
 * Draws the keyboard for real and checks the trail in the chosen colour: a point halfway from w to
 * o is not red before the swipe, is red while the finger is still down past it, and is not red
 * again right after the lift. draw renders the whole view into a new bitmap and redness measures
 * red minus green.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
// Real drawing, so that the trail's pixels can be read back
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwipeTrailTest {
    @Test
    public void aSwipeDrawsItsTrailInTheChosenColourBehindTheFingerUntilItLifts() {
        // The colour is committed before the keyboard is built, so the keyboard reads it.
        DirectBootAwarePreferences.get_shared_preferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("swipe_trail_color", Color.RED).commit();
        SwipeKeyboard kb = new SwipeKeyboard(InputType.TYPE_CLASS_TEXT);
        float[] w = kb.keys.keyCenter(KeyValue.getKeyByName("w"));
        float[] o = kb.keys.keyCenter(KeyValue.getKeyByName("o"));
        // Halfway along the path from w to o
        int mx = (int) ((w[0] + o[0]) / 2), my = (int) w[1];
        // Below 40 means not red: white or grey gives 0, while pure red gives 255.
        assertTrue(redness(draw(kb.keys).getPixel(mx, my)) < 40);
        long t = SystemClock.uptimeMillis();
        kb.keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w[0], w[1], 0));
        // Eight moves 16 ms apart, from 1/8 to the whole of the way along x, ending over o.
        for (int step = 1; step <= 8; step++) {
            kb.keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 16L * step, MotionEvent.ACTION_MOVE,
                    w[0] + (o[0] - w[0]) * step / 8, w[1], 0));
        }
        assertTrue(redness(draw(kb.keys).getPixel(mx, my)) > 100);
        // The lift comes 160 ms after the down, after the last move at 128 ms.
        kb.keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 160, MotionEvent.ACTION_UP, o[0], o[1], 0));
        assertTrue(redness(draw(kb.keys).getPixel(mx, my)) < 40);
    }

    private static Bitmap draw(Keyboard2View v) {
        // The bitmap takes the view's size, so the view must already be laid out with a non-zero
        // size.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int redness(int c) {
        // Color.RED gives 255 − 0 = 255, and yellow, white or grey give 0.
        return Color.red(c) - Color.green(c);
    }
}
