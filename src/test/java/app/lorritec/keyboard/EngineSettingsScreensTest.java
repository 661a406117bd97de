/*
 * Tests the neural (CtcSettingsActivity) and geometric settings screens by finding controls
 * through their label text or content description. It checks the values their sliders write to
 * DirectBootAwarePreferences, what "Reset to defaults" restores and that the back arrow finishes
 * the screen. The static helpers find, firstImage and click walk the view tree depth-first and
 * need no activity of their own.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EngineSettingsScreensTest {
    @Test
    public void neuralEngineSliderWritesBeamWidthAndResetRestoresIt() {
        CtcSettingsActivity activity = Robolectric.buildActivity(CtcSettingsActivity.class).setup().get();
        // A SeekBar is not a TextView, so find can only match it through its content description
        // "Beam width".
        SeekBar beam = (SeekBar) find(activity.getWindow().getDecorView(), "Beam width", SeekBar.class);
        // Moves the slider to the middle of its range; the test pins only that the stored value
        // lies above 100 and at most 256, not the exact mapping.
        beam.setProgress(beam.getMax() / 2);
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(activity);
        int written = prefs.getInt("ctc_beam_width", 0);
        assertTrue(written > 100 && written <= 256);
        // The written value must also be shown as text on the screen.
        assertNotNull(find(activity.getWindow().getDecorView(), String.valueOf(written), TextView.class));

        click(find(activity.getWindow().getDecorView(), "Reset to defaults", TextView.class));
        ShadowLooper.idleMainLooper();
        // The reset also sets onnx_xnnpack_threads to 2 even though that control was never moved,
        // so it restores more than the one slider.
        assertEquals(100, prefs.getInt("ctc_beam_width", 0));
        assertEquals(2, prefs.getInt("onnx_xnnpack_threads", 0));
    }

    @Test
    public void geometricEngineSliderWritesFrequencyWeight() {
        Activity activity = Robolectric.buildActivity(GeometricSettingsActivity.class).setup().get();
        SeekBar weight = (SeekBar) find(activity.getWindow().getDecorView(), "Word frequency weight", SeekBar.class);
        // The slider's maximum is expected to store a weight of 1.0.
        weight.setProgress(weight.getMax());
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(activity);
        assertEquals(1.0f, prefs.getFloat("geo_frequency_weight", 0f), 0.001f);
        // Passes when geo_max_results is absent or equal to 10, so moving the weight slider must
        // not change it.
        assertFalse(prefs.contains("geo_max_results") && prefs.getInt("geo_max_results", 10) != 10);
    }

    @Test
    public void geometricScreenBackArrowClosesIt() {
        Activity activity = Robolectric.buildActivity(GeometricSettingsActivity.class).setup().get();
        // The first ImageView in tree order is taken to be the top bar's back arrow.
        click(firstImage(activity.getWindow().getDecorView()));
        assertTrue(activity.isFinishing());
    }

    /** The first icon on the screen (the top bar's back arrow). */
    static View firstImage(View view) {
        // Depth-first and pre-order: a view is checked before its children, and null comes back
        // when the tree holds no ImageView.
        if (view instanceof android.widget.ImageView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of [type] showing or described by [text]. */
    static View find(View view, String text, Class<?> type) {
        // The type check applies to both tests of the text; the text is compared with a TextView's
        // text or with the description turned into a String.
        if (type.isInstance(view) && (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription())))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on the control that holds [view]. */
    static void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        // Labels are often plain text inside a clickable row, so the loop above moves the tap to
        // the nearest clickable ancestor; idling afterwards runs what the click posted.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
