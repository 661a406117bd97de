/*
 * Reads and seeds the language preferences. It turns the stored primary and secondary languages
 * and the multi-language flag into a language selection.
 */
package app.lorritec.keyboard

import android.content.SharedPreferences
import java.util.ArrayList
import java.util.Locale

object LanguagePrefs {
    /**
     * These are the four keys that this object reads or writes.
     */
    val languagePrefKeys = setOf("pref_primary_language", "pref_secondary_language", "pref_enable_multilang", "pref_german_swiss_spelling")

    fun isGermanSwissSpelling(prefs: SharedPreferences): Boolean =
        Config.safeGetBoolean(prefs, "pref_german_swiss_spelling", false)

    // Seeds the Swiss spelling preference once: only while it is unset and one of the
    // languages is German. Returns the stored value, or null when nothing was stored.
    fun syncGermanSwissSpelling(prefs: SharedPreferences, words: List<String>, localesWithLayouts: ArrayList<Locale>): Boolean? {
        if (prefs.contains("pref_german_swiss_spelling") || words.isEmpty()) {
            return null
        }
        if (words.none { GermanText.isGerman(it) }) return null

        // Swiss spelling is inferred only from a German locale whose uppercased country code is in
        // `GermanText.uppercaseDigraphs`.
        val inferredGSwiss = localesWithLayouts.any { it.language == "de" && it.getCountry().uppercase(Locale.ROOT) in GermanText.uppercaseDigraphs }
        // `commit` writes synchronously, so the value is stored before it is returned. Because the
        // key now exists, later calls return null.
        prefs.edit().putBoolean("pref_german_swiss_spelling", inferredGSwiss).commit()
        return inferredGSwiss
    }

    /**
     * The defaults are "en", multi-language off, and "none" for the secondary language. When
     * `Config.languageAvailability` is null, any non-empty tag counts as available.
     */
    fun loadLanguageConfig(prefs: SharedPreferences): LangChoice {
        return LocaleTags.resolveLocale(
            emptyList(),
            0,
            Config.safeGetString(prefs, "pref_primary_language", "en"),
            Config.safeGetBoolean(prefs, "pref_enable_multilang", false),
            Config.safeGetString(prefs, "pref_secondary_language", "none"),
            Config.languageAvailability ?: { tag: String -> tag.isNotEmpty() }
        )
    }
}
