/*
 * Checks the quick-settings panel of the keyboard. Opening it shows nine tiles; the incognito tile
 * reads "Off", a click turns session incognito on and the tile then reads "On". A second toggle
 * removes the panel.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsPanelTest {
    @Test
    public void thePanelShowsItsTilesAndTheIncognitoTileSwitchesIncognito() {
        KeyboardRig rig = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        rig.service.toggleQuickSettings();
        // Laying the keys out after opening the panel builds it before its tiles are read.
        rig.layout();
        QuickSettingsView panel = (QuickSettingsView) KeyboardView.current.getPanel();
        // The panel holds exactly nine tiles.
        assertEquals(9, panel.getTiles().size());
        QuickSettingsView.TileHolder incognito = null;
        for (QuickSettingsView.TileHolder tile : panel.getTiles()) {
            if (tile.getAction() == QuickSettingsAction.TOGGLE_INCOGNITO) incognito = tile;
        }
        assertEquals("Incognito", incognito.getTitleView().getText().toString());
        assertEquals("Off", incognito.getValueView().getText().toString());

        // The click must reach a listener and flip the service's session incognito flag.
        assertTrue(incognito.getTileView().performClick());
        assertTrue(rig.service.getSessionIncognito());
        assertEquals("On", incognito.getValueView().getText().toString());

        // Toggling again closes the panel, so the view holds no panel.
        rig.service.toggleQuickSettings();
        assertEquals(null, KeyboardView.current.getPanel());
    }
}
