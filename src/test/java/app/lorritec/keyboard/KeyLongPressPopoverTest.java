package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
// Real drawing, so that the popover frame the rig draws while the key is held paints its bitmaps and paths
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class KeyLongPressPopoverTest {
    @Test
    public void holdingAKeyOpensItsValuesAndLiftingOnOnePicksIt() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // Held past the timeout, the finger slides a key to the right and up onto the popover's "3"
        k.holdAndSlide("e", 110, -20);
        // Held and lifted in the middle, the key's own value
        k.holdAndSlide("w", 0, 0);
        assertEquals("3w", k.text());
    }
}
