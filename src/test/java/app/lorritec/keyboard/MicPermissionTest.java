package app.lorritec.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import app.lorritec.keyboard.stt.MicPermissionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MicPermissionTest {
    private static Intent enableOnGrant() {
        return new Intent(RuntimeEnvironment.getApplication(), MicPermissionActivity.class)
                .putExtra("app.lorritec.keyboard.stt.ENABLE_ON_GRANT", true);
    }

    @Test
    public void aDeniedMicrophoneIsStoredAsBlockedAndPointsToAppInfo() {
        MicPermissionActivity activity = Robolectric.buildActivity(MicPermissionActivity.class, enableOnGrant()).setup().get();
        activity.onRequestPermissionsResult(22295, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(activity);
        assertTrue(prefs.getBoolean("voice_mic_permission_blocked", false));
        assertFalse(prefs.getBoolean("voice_input_enabled", false));
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGrantedMicrophoneSwitchesVoiceInputOnAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MicPermissionActivity activity = Robolectric.buildActivity(MicPermissionActivity.class, enableOnGrant()).setup().get();
        SharedPreferences prefs = DirectBootAwarePreferences.get_shared_preferences(activity);
        assertTrue(prefs.getBoolean("voice_input_enabled", false));
        assertTrue(activity.isFinishing());
    }
}
