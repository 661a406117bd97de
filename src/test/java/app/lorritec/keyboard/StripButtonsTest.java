/*
 * Checks two buttons on the suggestion strip of the current keyboard view, found by content
 * description. "Quick settings" opens its panel and a second click closes it, leaving no panel.
 * "Edit panel" opens the edit panel.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StripButtonsTest {
    @Test
    public void theStripsButtonsOpenAndCloseTheQuickSettingsAndTheEditPanel() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        CandidateView strip = KeyboardView.current.getCandidateView();
        View quick = button(strip, "Quick settings");
        // performClick returns true only when a click listener is attached.
        assertTrue(quick.performClick());
        assertTrue(KeyboardView.current.getPanel() instanceof QuickSettingsView);
        // The same button toggles, so a second click clears the panel to null.
        quick.performClick();
        assertEquals(null, KeyboardView.current.getPanel());
        button(strip, "Edit panel").performClick();
        assertTrue(KeyboardView.current.getPanel() instanceof practice.EditPanel);
    }

    /**
     * Looks only at the strip's direct children. String.valueOf turns a null description into
     * "null", so such children never match.
     */
    private static View button(ViewGroup strip, String description) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View v = strip.getChildAt(i);
            if (description.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        }
        // Fails the test and names the missing button.
        throw new AssertionError("no button " + description);
    }
}
