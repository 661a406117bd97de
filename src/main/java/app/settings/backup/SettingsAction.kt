package app.settings.backup

import android.util.Log
import android.widget.Toast
import app.lorritec.dialogs.showError
import app.lorritec.keyboard.DictionaryRegistry
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter
import kotlin.jvm.internal.Ref

// Two actions in one class. Kind 0 runs after a backup was loaded: it applies the
// restored secondary languages to the live state, saves when preferences were
// restored, refreshes the screen, reloads the available dictionaries and toasts;
// if loading failed it shows the backup-load error. Kind 1 writes the string
// payload and the flag onto the given receiver.
internal class SettingsAction private constructor(
    private val kind: Int,
    private val success: Boolean,
    private val payload: Any,
) : (Any?) -> Unit {

    /**
     * Any kind other than 0 takes the receiver branch.
     */
    override fun invoke(context: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 requires a SettingsActivity; any other context throws ClassCastException.
                val activity = context as SettingsActivity
                if (success) {
                    @Suppress("UNCHECKED_CAST")
                    val prefs = (payload as Ref.ObjectRef<Map<String, String>>).element
                    // A missing key leaves the current secondary language untouched.
                    prefs["pref_secondary_language"]?.let {
                        activity.secondaryLanguage.value = it
                    }
                    prefs["pref_secondary_language_alt"]?.let {
                        activity.secondaryLanguageAlt.value = it
                    }
                    // Saving is skipped when the restored map is empty.
                    if (prefs.isNotEmpty()) {
                        with(activity) { PreferenceWriter.save(this) }
                    }
                    activity.refreshFocus()
                    val available = DictionaryRegistry.listAvailable(activity)
                    Log.i("SettingsActivity", "Available V2 dictionaries: $available")
                    activity.availableDictionaries.value = available
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.settings_toast_backup_loaded),
                        Toast.LENGTH_SHORT,
                    ).show()
                } else {
                    showError(
                        activity,
                        R.string.settings_error_load_backup_title,
                        arrayOf<Any?>(errorMessage(activity, null)),
                        activity,
                        0,
                    )
                }
            }

            2 -> {
                // Kind 2 runs after a language pack was removed: the reset secondary languages
                // reach the live state, and the packs and dictionaries are listed again.
                val activity = context as SettingsActivity
                @Suppress("UNCHECKED_CAST")
                val prefs = payload as Map<String, String>
                prefs["pref_secondary_language"]?.let { activity.secondaryLanguage.value = it }
                prefs["pref_secondary_language_alt"]?.let { activity.secondaryLanguageAlt.value = it }
                if (success) {
                    LanguagePackHelpers.loadLanguagePacks(activity)
                    activity.availableDictionaries.value = DictionaryRegistry.listAvailable(activity)
                }
            }

            else -> {
                // Kind 1 requires the context to be a C0.C_2; any other value throws
                // ClassCastException.
                val receiver = context as C0.C_2
                C0.y_2.g(receiver, payload as String)
                C0.y_2.j(receiver, success)
            }
        }
    }

    companion object {
        // Single payload + boolean success flag.
        operator fun invoke(payload: Ref.ObjectRef<Map<String, String>>, success: Boolean): (Any?) -> Unit =
            SettingsAction(kind = 0, success = success, payload = payload)

        // After a language pack's removal: the preferences it reset, and whether a pack was removed.
        operator fun invoke(preferenceUpdates: Map<String, String>, refreshAfterDeleteCompleted: Boolean): (SettingsActivity) -> Unit =
            SettingsAction(kind = 2, success = refreshAfterDeleteCompleted, payload = preferenceUpdates)

        // String payload + boolean flag.
        operator fun invoke(payload: String, success: Boolean): (Any?) -> Unit =
            SettingsAction(kind = 1, success = success, payload = payload)
    }
}
