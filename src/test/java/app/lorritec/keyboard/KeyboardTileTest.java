/*
 * Checks how the keyboard service's shown and hidden window events and its tile requests decide
 * what the toolbar and the quick settings tile offer. Each assertion goes through the state helper
 * at the bottom, which passes an enabled flag and the service's current tile snapshot to
 * ToolbarComponentController.resolveToolbarState, so the result reflects the service's state at
 * that point. The system tile test writes the default input method secure setting so the tile
 * service sees this keyboard as chosen, and runs the main looper so the tile reads the state again
 * after a tap. The retry test advances the looper clock to let deferred show requests run out.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.text.InputType;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
        // Hiding through the tile while the window is still shown is what makes the hidden event
        // that follows count as a dismissal, so SHOW is offered afterwards instead of HIDE.
        k.service.hideFromTile();
        k.service.onWindowHidden();
        assertEquals(ToolbarState.SHOW, state(k, true));
        // The same snapshot with the enabled flag false gives PICK_KEYBOARD instead of SHOW.
        assertEquals(ToolbarState.PICK_KEYBOARD, state(k, false));
    }

    @Test
    public void theSystemTileOffersThePickerThenHidesTheChosenKeyboard() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        KeyboardTileService tile = Robolectric.buildService(KeyboardTileService.class).create().get();
        // Until the secure setting names this keyboard, the tile is inactive and its subtitle
        // offers the picker.
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals("Choose keyboard", tile.getQsTile().getSubtitle());
        // The value is the package name and the service class name joined by a slash, which the
        // tile matches against this keyboard.
        Settings.Secure.putString(tile.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                tile.getPackageName() + "/" + LorriTecService.class.getName());
        k.service.onWindowShown();
        // The tap comes while the window is shown, so it takes the hide path; the hidden event
        // that follows leaves SHOW on offer.
        tile.onClick();
        k.service.onWindowHidden();
        // The tile reads the state again after the tap
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals("LorriTec Keyboard: show or hide the keyboard", tile.getQsTile().getContentDescription());
        assertEquals(ToolbarState.SHOW, state(k, true));
    }

    @Test
    public void aShowFromTheTileIsAskedAgainUntilTheWindowShowsThenGivenUp() {
        KeyboardRig k = new KeyboardRig(InputType.TYPE_CLASS_TEXT, 0);
        // The window never reports shown here, so one second of looper time is enough for the show
        // request to be asked again and then given up.
        k.service.showFromTile();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The status text reports three attempts with no window shown.
        assertEquals("deferred show expired after 3 attempts, never shown", new ServiceStateSupplier(k.service, 2).invoke());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("retry loop stopped (visible=false pending=false)", new RetryLoopLogger(false, k.service).invoke());
        // Shown after the first ask: nothing is asked again
        k.service.showFromTile();
        k.service.onWindowShown();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Once the window reports shown after the first ask, the attempt counter stays at zero
        // through two more seconds.
        assertEquals(0, k.service._tileShowAttempts);
    }

    private static ToolbarState state(KeyboardRig k, boolean enabled) {
        return ToolbarComponentController.resolveToolbarState(enabled, k.service.tileSnapshot());
    }
}
