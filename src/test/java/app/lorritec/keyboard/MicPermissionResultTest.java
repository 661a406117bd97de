/*
 * Requests the microphone permission from SettingsActivity, answers the request Robolectric
 * recorded with a denial, and checks the effects. The blocked flag must be set both in the
 * activity's state and in the "voice_mic_permission_blocked" preference, voice input must be off,
 * and a toast must say the permission was denied.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MicPermissionResultTest {
    /** A microphone request that the system will not ask again (PermissionResultCallback): blocked, stored, and said. */
    @Test
    public void aDeniedMicrophoneThatCannotBeAskedAgainIsBlocked() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.requestVoiceInputPermission();
        // The recorded request supplies the request code and permission names, so the result
        // answers exactly what was asked.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        // A single DENIED entry, one result for each permission in the request.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(settings.micPermissionBlocked.getValue());
        assertTrue(DirectBootAwarePreferences.get_shared_preferences(settings).getBoolean("voice_mic_permission_blocked", false));
        assertFalse(settings.voiceInputEnabled.getValue());
        assertEquals("Microphone permission was denied", ShadowToast.getTextOfLatestToast());
    }
}
