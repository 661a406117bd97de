/*
 * Tests of the one-handed keyboard mode, driven from the quick-settings panel. The first test
 * records the x centre of the "p" key at full width, then steps the mode with the panel's tile and
 * with the service's action handler, laying the keys out again after each step: the key must move
 * left, then right of its full position, then back. The second test sends raw touch events to the
 * tile and checks that a sideways drag names the side in a toast and stores it as the panel's
 * mode.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneHandedModeTest {
    @Test
    public void theOneHandedTileMovesTheKeysToOneSideAndBack() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        KeyValue p = KeyValue.getKeyByName("p");
        // The reference x position of "p" with the full-width layout, compared against after each
        // mode step.
        float full = k.keys.keyCenter(p)[0];
        k.service.toggleQuickSettings();
        QuickSettingsView panel = (QuickSettingsView) KeyboardView.current.getPanel();
        QuickSettingsView.TileHolder oneHanded = null;
        for (QuickSettingsView.TileHolder tile : panel.getTiles()) {
            if (tile.getAction() == QuickSettingsAction.CYCLE_ONE_HANDED) oneHanded = tile;
        }
        // performClick returns true only when the tile view has a click listener, so this also
        // proves the tile is wired.
        assertTrue(oneHanded.getTileView().performClick());
        assertTrue(oneHanded.getValueView().getText().toString().startsWith("\u25e7"));
        // The panel is closed and the keys laid out again so keyCenter reads the new geometry, not
        // the old one.
        k.service.toggleQuickSettings();
        k.layout();
        // The keys must have moved more than 40 px to the left.
        assertTrue(k.keys.keyCenter(p)[0] < full - 40);
        // Taps still land on the right keys after the shift.
        k.tap("o", "k");
        assertEquals("ok", k.text());

        // A second step puts the keys on the other side, and a third step brings them back to full
        // width within half a pixel.
        k.service.onQuickSettingsAction(QuickSettingsAction.CYCLE_ONE_HANDED);
        k.layout();
        assertTrue(k.keys.keyCenter(p)[0] > full);
        k.service.onQuickSettingsAction(QuickSettingsAction.CYCLE_ONE_HANDED);
        k.layout();
        assertEquals(full, k.keys.keyCenter(p)[0], 0.5f);
    }

    @Test
    public void draggingTheOneHandedTileNamesTheSideOnTheStripAndKeepsIt() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        k.service.toggleQuickSettings();
        QuickSettingsView panel = (QuickSettingsView) KeyboardView.current.getPanel();
        View tile = null;
        for (QuickSettingsView.TileHolder t : panel.getTiles()) {
            if (t.getAction() == QuickSettingsAction.CYCLE_ONE_HANDED) tile = t.getTileView();
        }
        // DOWN at x 300 and MOVE to x 0 make a 300 px drag to the left.
        touch(tile, MotionEvent.ACTION_DOWN, 300);
        touch(tile, MotionEvent.ACTION_MOVE, 0);
        assertEquals("One-handed: Left", ShadowToast.getTextOfLatestToast());
        touch(tile, MotionEvent.ACTION_UP, 0);
        assertEquals(OneHandedMode.LEFT, QuickSettingsPanel.INSTANCE.stateOf(k.service).getOneHandedMode());
    }

    /**
     * Builds an event whose down time and event time are the same, at (x, 10) with no meta state,
     * dispatches it and recycles it back to the event pool.
     */
    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
