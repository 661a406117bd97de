package app.lorritec.keyboard

import android.content.SharedPreferences

/** Predicate for checking if a preference key exists. */
internal class PreferenceKeyPredicate(private val prefs: SharedPreferences) : (String) -> Boolean {
    /**
     * Uses SharedPreferences.contains, so any stored value counts as present.
     */
    override fun invoke(key: String): Boolean = key in prefs
}
