package decode

import android.content.SharedPreferences

/**
 * The user's own entries for one language as the word-list loaders read them: the custom words
 * (custom_words_LANG, word to frequency JSON), the swipe priorities (swipe_priority_LANG JSON) and
 * the disabled words (disabled_words_LANG).
 */
class UserLexiconInputs(
    @JvmField val customJson: String,
    @JvmField val priorityJson: String,
    @JvmField val disabledWords: Set<String>,
) {
    companion object Loader {
        @JvmStatic
        fun load(prefs: SharedPreferences, language: String): UserLexiconInputs {
            val code = language.lowercase()
            return UserLexiconInputs(
                prefs.getString("custom_words_$code", null) ?: "{}",
                prefs.getString("swipe_priority_$code", null) ?: "{}",
                prefs.getStringSet("disabled_words_$code", null)?.toSet() ?: emptySet(),
            )
        }
    }
}
