package language

/**
 * Which language the bilingual typing leans to, stored under "pref_language_priority" by [key].
 * The order is the one the settings' labels are picked by: auto, Vietnamese, English, balanced.
 */
enum class LanguagePriority(val key: String) {
    AUTO("auto"),
    VI("vi"),
    EN("en"),
    BALANCED("balanced");

    companion object {
        /** An unknown or missing key reads as AUTO. */
        @JvmStatic
        fun fromKey(key: String?): LanguagePriority = entries.firstOrNull { it.key == key } ?: AUTO
    }
}
