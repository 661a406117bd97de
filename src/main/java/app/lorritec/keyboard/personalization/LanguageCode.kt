package app.lorritec.keyboard.personalization

import java.util.Locale

/** The languages that learned words are told apart by. */
enum class LanguageCode(val tag: String) {
    EN("en"),
    VI("vi"),
    /** A word of both languages. */
    BILINGUAL("mul"),
    /** A word of no known language. */
    UNKNOWN("und");

    companion object {
        /** "en", "en-US" and "en_us" give EN; an unknown or missing tag gives null. */
        @JvmStatic
        fun fromTag(tag: String?): LanguageCode? {
            val base = tag?.trim()?.lowercase(Locale.ROOT)?.substringBefore('-')?.substringBefore('_') ?: return null
            return entries.firstOrNull { it.tag == base }
        }
    }
}
