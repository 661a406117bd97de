/*
 * Checks that the SET_DEBUG_MODE broadcast switches the service's debug log on when debug_enabled
 * is true and off when the extra is absent. Idling the main looper after each send delivers the
 * broadcast before the assertion reads the flag.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DebugModeTest {
    @Test
    public void theDebugModeBroadcastSwitchesTheKeyboardsDebugLog() {
        LorriTecService service = Robolectric.buildService(LorriTecService.class).create().get();
        service.sendBroadcast(new Intent("app.lorritec.keyboard.SET_DEBUG_MODE").putExtra("debug_enabled", true));
        ShadowLooper.idleMainLooper();
        assertTrue(service.debugLog.enabled);
        // Sent with no extra at all, and the log turns off, so a missing debug_enabled counts as
        // false.
        service.sendBroadcast(new Intent("app.lorritec.keyboard.SET_DEBUG_MODE"));
        ShadowLooper.idleMainLooper();
        assertFalse(service.debugLog.enabled);
    }
}
