/*
 * Backs the privacy section's switches. Each handler goes through put, which sets the switch's
 * Compose state and then writes the same boolean under the switch's preference key, so the screen
 * and the stored setting match. The dictionary-updates switch asks for confirmation only when it
 * is turned off, and the disable dialog's confirm then calls setTranslatedResources with false.
 * The adaptive touch offsets switch also deletes its learned files when it is turned off.
 */
package settings

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter
import java.io.File

/** The privacy section's switches: each sets its state and writes its preference for the keyboard. */
object SettingsPersonalEncryptionActions {
    private fun put(activity: SettingsActivity, state: MutableState<Boolean>, key: String, enabled: Boolean) {
        state.value = enabled
        PreferenceWriter.write(activity, key, enabled)
    }

    fun setTranslatedResources(activity: SettingsActivity, enabled: Boolean) =
        put(activity, activity.languageState, "privacy_translated_resources", enabled)

    /** Turning the dictionary updates on applies at once; turning them off asks first. */
    fun onTranslatedResourcesToggled(activity: SettingsActivity, enabled: Boolean, showDialog: MutableState<Boolean>) {
        // Turning the switch on skips the dialog. Turning it off only opens the dialog, so the
        // state and preference stay as they are until the dialog's confirm runs.
        if (enabled) setTranslatedResources(activity, true) else showDialog.value = true
    }

    /** Turning the adaptive touch offsets off also deletes the offsets learned so far. */
    fun onAdaptiveTouchOffsetsToggled(activity: SettingsActivity, enabled: Boolean) {
        put(activity, activity.themeState, "privacy_adaptive_touch_offsets", enabled)
        if (!enabled) {
            val dir = activity.filesDir
            // Both the offsets file and its .tmp companion are deleted. File.delete returns false
            // for a missing file, so turning the switch off again just does nothing.
            File(dir, "vietlish_adaptive_touch_offsets.txt").delete()
            File(dir, "vietlish_adaptive_touch_offsets.txt.tmp").delete()
        }
    }

    fun onTimezoneToggled(activity: SettingsActivity, enabled: Boolean) =
        put(activity, activity.deviceTimezoneState, "privacy_device_timezone", enabled)

    fun onJournalPersonalizationToggled(activity: SettingsActivity, enabled: Boolean) =
        put(activity, activity.translatedResourcesState, "journal_personalization", enabled)

    fun onClipboardLocalOnlyToggled(activity: SettingsActivity, enabled: Boolean) =
        put(activity, activity.clipboardLocalOnlyState, "privacy_clipboard_local_only", enabled)

    fun onTranslatedResourcesSettingsToggled(activity: SettingsActivity, enabled: Boolean) =
        put(activity, activity.journalPrivacyState, "privacy_journal", enabled)

    fun onExcludeDailyHabitToggled(activity: SettingsActivity, enabled: Boolean) =
        put(activity, activity.excludeDailyHabitState, "privacy_exclude_daily_habit", enabled)
}
