/*
 * Exercises the "short_gesture_min_distance" preference, stored as a percentage of a key's
 * diagonal. The first test shows the keyboard reading it: once refreshed, a short swipe below the
 * distance becomes a tap. The next two drive the calibration screen. Its top-bar reset must remove
 * the stored key, and its tap-range slider must start at the 28% default and save each move.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShortSwipeCalibrationTest {
    @Test
    public void aCalibratedMinimumDistanceTurnsAShortSwipeIntoATap() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // A swipe of 31 px right and 15 px up from "q" passes the default minimum distance, so it
        // types the key's swipe output "1".
        k.swipe("q", 31, -15);
        assertEquals("1", k.text());
        // 60% of the key's diagonal is farther than the same swipe goes: it types the key itself
        DirectBootAwarePreferences.get_shared_preferences(k.service).edit().putInt("short_gesture_min_distance", 60).commit();
        // The refresh makes the configuration take up the stored 60% before the next swipe.
        Config.globalConfig().refresh(k.service.getResources(), null);
        k.swipe("q", 31, -15);
        // The earlier "1" stays, and the same movement now adds the plain "q".
        assertEquals("1q", k.text());
    }

    @Test
    public void theCalibrationScreenOpensAndItsResetDropsTheCalibratedDistance() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(k.service);
        // The calibrated value is stored before the screen opens, so the reset has a key to
        // remove.
        prefs.edit().putInt("short_gesture_min_distance", 60).commit();

        ShortSwipeCalibrationActivity screen = Robolectric.buildActivity(ShortSwipeCalibrationActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "Gesture calibration", View.FIND_VIEWS_WITH_TEXT);
        // The screen's title is present, which shows the activity built and laid out.
        assertFalse(found.isEmpty());

        found.clear();
        // The reset control is matched by its content description, not by visible text.
        root.findViewsWithText(found, "Reset", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The reset icon of the top bar: its button takes the click
        View reset = found.get(0);
        while (!reset.isClickable() && reset.getParent() instanceof View) reset = (View) reset.getParent();
        reset.performClick();
        // Lets the reset's posted work finish. The key is then absent rather than rewritten with
        // the default.
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.contains("short_gesture_min_distance"));
    }

    @Test
    public void theTapRangeSliderHoldsTheDefaultDistanceAndSavesAMove() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(k.service);
        ShortSwipeCalibrationActivity screen = Robolectric.buildActivity(ShortSwipeCalibrationActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "Tap range", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        // Its value reads as the share of a key's diagonal
        found.clear();
        root.findViewsWithText(found, "28%", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        // The tap slider is seeded with the default minimum distance, 28% of a key's diagonal: one step up saves 29
        SeekBar tap = seekBars(root, new ArrayList<>()).get(0);
        // From the seeded 28, one step up gives 29, and the listener writes that to the
        // preference.
        tap.setProgress(tap.getProgress() + 1);
        ShadowLooper.idleMainLooper();
        assertEquals(29, prefs.getInt("short_gesture_min_distance", 0));
    }

    /**
     * Collects SeekBars depth-first, parent before children, into out and returns the same list.
     */
    private static ArrayList<SeekBar> seekBars(View v, ArrayList<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) seekBars(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
