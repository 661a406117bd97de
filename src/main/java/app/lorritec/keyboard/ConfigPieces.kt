package app.lorritec.keyboard

import android.content.SharedPreferences

/** The extra keys that the enabled input method subtypes ask for. */
typealias SubtypeExtraKeys = KeyValueSet

/** The language picked for a layout: the primary, an optional secondary, and the one the layout binds. */
data class LangChoice(val primary: String, val secondary: String?, val layoutBound: String?)

/** How Vietnamese is typed live: not at all, Telex, or Telex that keeps English words as typed. */
enum class TypingMode { OFF, TELEX, SMART_AUTO }

/** Where Vietnamese tone marks go: on the main vowel (model), the modern or the traditional way. */
enum class ToneStyle {
    MODEL, MODERN, TRADITIONAL;

    companion object {
        /** The preference value; anything unknown is [MODEL]. */
        @JvmStatic
        fun parse(value: String?): ToneStyle = when (value?.lowercase()) {
            "modern" -> MODERN
            "traditional", "classic" -> TRADITIONAL
            else -> MODEL
        }
    }
}

/** Swiss German spelling: "ss" in place of "ß". */
object SwissGerman {
    @JvmStatic
    fun isEnabled(prefs: SharedPreferences): Boolean = Config.safeGetBoolean(prefs, "german_swiss_spelling", false)

    /** Whether words of [language] are spelt the Swiss way: German with the preference [enabled]. */
    @JvmStatic
    fun usesSwissSpelling(language: String, enabled: Boolean): Boolean = enabled && language == "de"

    /** [word] with each ß (small or capital) written ss. */
    @JvmStatic
    fun toSwissSpelling(word: String): String = word.replace("\u00df", "ss").replace("\u1e9e", "SS")

    /** The user's disabled words as the Swiss spelling writes them when [swiss] is on. */
    @JvmStatic
    fun adjustDisabledWords(disabled: Set<String>, swiss: Boolean): Set<String> =
        if (!swiss) disabled else disabled.mapTo(HashSet()) { toSwissSpelling(it) }
}

/** The preferences that turn on-device learning on, with their defaults. */
object LearningFlags {
    @JvmField
    val defaults: List<Pair<String, Boolean>> = listOf(
        "personalized_learning_enabled" to true,
        "next_word_use_learned" to true,
        "completions_use_learned" to true,
        "vietlish_tendency_learning" to true,
    )
}

/**
 * Which set of defaults a user gets, as [SettingsSeeder] decides it: Config's migration stores the
 * plan's profile and writes its seeds.
 */
object DefaultsProfileMigration {
    @JvmStatic
    fun plan(newInstall: Boolean, prevVersion: Int, storedProfile: String?, contains: (String) -> Boolean): SettingsSeeder.Plan =
        SettingsSeeder.choosePlan(newInstall, prevVersion, storedProfile, contains)
}
