package screens

import app.autocorrect.AutocorrectTuning
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter

/** Saves a tuning row's value under its preference key, from where the keyboard loads the tuning. */
object TuningStore {
    @JvmStatic
    fun save(activity: SettingsActivity, key: AutocorrectTuning.Key, value: Any) = PreferenceWriter.write(activity, key.prefKey, value)
}
