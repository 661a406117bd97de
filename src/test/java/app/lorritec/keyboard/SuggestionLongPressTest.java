/*
 * Checks what a long press on a strip chip does. For "well" it puts the alternate "we'll" first,
 * and tapping it commits with a trailing space. For "help", which has no alternate here, the held
 * word is dropped from the strip.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionLongPressTest {
    @Test
    public void aLongPressShowsTheAlternateElseSuppressesTheDictionaryWord() throws Exception {
        StripRig rig = new StripRig(0);
        rig.type("wel");
        rig.hold("well");
        // The alternate takes the first slot after the hold.
        assertEquals("we'll", rig.strip().getSuggestions().get(0));
        rig.strip().getChildAt(0).performClick();
        assertEquals("we'll ", rig.field.getText().toString());

        rig.type("hel");
        rig.hold("help");
        // The strip's contents are the failure message, so a failure shows what was offered
        // instead.
        assertFalse(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("help"));
    }
}
