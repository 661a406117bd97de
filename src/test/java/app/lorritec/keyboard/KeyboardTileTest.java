package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTileTest {
    @Test
    public void theTileOffersToHideAShownKeyboardAndToShowADismissedOne() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.service.onWindowShown();
        assertEquals(ToolbarState.HIDE, state(k, true));
        // The system hides the window for a moment (the shade over the field): hiding stays on offer
        k.service.onWindowHidden();
        assertEquals(ToolbarState.HIDE, state(k, true));
        k.service.onWindowShown();
        k.service.hideFromTile();
        k.service.onWindowHidden();
        assertEquals(ToolbarState.SHOW, state(k, true));
        assertEquals(ToolbarState.PICK_KEYBOARD, state(k, false));
    }

    private static ToolbarState state(KeyboardRig k, boolean enabled) {
        return ToolbarComponentController.resolveToolbarState(enabled, k.service.tileSnapshot());
    }
}
