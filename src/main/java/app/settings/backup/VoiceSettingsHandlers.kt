@file:JvmName("VoiceSettingsHandlers")

package app.settings.backup

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import voice.EngineRegistry
import voice.VoicePackProvider

// Set before the microphone permission request is launched.
@JvmField internal var pendingStep: ImportStep? = null

// Set while the app info screen is open; consumed by the next refresh.
private var requesting: Boolean = false

// Reads a flag; a value stored under another type reads as false.
internal fun SharedPreferences.getBooleanSafe(key: String): Boolean =
    try {
        getBoolean(key, false)
    } catch (e: ClassCastException) {
        false
    }

/**
 * The enableOnReturn request is kept in requesting. If no activity can show app info, it is
 * dropped so a later refresh does not enable voice input.
 */
internal fun SettingsActivity.openAppSettings(enableOnReturn: Boolean) {
    requesting = enableOnReturn
    micRationaleVisible.value = false
    try {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)),
        )
    } catch (t: Exception) {
        Log.w("SettingsVoice", "No App info screen", t)
        requesting = false
    }
}

internal fun SettingsActivity.refreshVoiceInputState() {
    val prefs = DirectBootAwarePreferences.get_shared_preferences(this)
    val hasAudioPermission =
        checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    // Once the permission is granted, the blocked flag is cleared.
    if (hasAudioPermission && prefs.getBooleanSafe("voice_mic_permission_blocked")) {
        prefs.edit().putBoolean("voice_mic_permission_blocked", false).apply()
    }

    // One-shot: after returning from app settings, enable voice input only if the permission
    // was granted.
    if (requesting && hasAudioPermission) {
        setVoiceInputEnabled(true)
    }
    // Cleared on every refresh, so only the first refresh after returning can enable voice input.
    requesting = false
    val isEnabled = prefs.getBooleanSafe("voice_input_enabled")
    voiceInputEnabled.value = isEnabled
    // The blocked state is shown only while the permission is still missing.
    val permissionBlocked =
        !hasAudioPermission && prefs.getBooleanSafe("voice_mic_permission_blocked")
    micPermissionBlocked.value = permissionBlocked

    // Load the pack lists off the main thread.
    C3.b_2.n(this).launch {
        val (compatible, incompatible) = withContext(Dispatchers.Default) {
            val store = VoicePackProvider.INSTANCE.get(this@refreshVoiceInputState)
            // Incompatible means installed packs whose format version exceeds maxFormatVersion or
            // whose engine check is not Ready.
            store.listCompatiblePacks() to store.listInstalledPacks().filter { pack ->
                val manifest = pack.manifest
                !(manifest.formatVersion <= store.maxFormatVersion &&
                    store.engineRegistry.resolve(manifest) is EngineRegistry.ResolveResult.Supported)
            }
        }
        // lifecycleScope resumes on the main thread, so these assignments run there.
        availableVoicePacks.value = compatible
        unavailableVoicePacks.value = incompatible
    }
}

/** After the microphone request (PermissionResultCallback): a grant turns voice input on; a denial leaves it as it is. */
fun onPermissionResult(activity: SettingsActivity, granted: Boolean) {
    if (granted) activity.setVoiceInputEnabled(true)
}

/**
 * Updates the UI state and the stored preference. The live config is updated only when one is
 * loaded.
 */
internal fun SettingsActivity.setVoiceInputEnabled(enabled: Boolean) {
    voiceInputEnabled.value = enabled
    PreferenceWriter.putBoolean(this, "voice_input_enabled", enabled)
    val config = Config.globalConfigOrNull()
    if (config != null) {
        config.voice_input_enabled = enabled
    }
}
