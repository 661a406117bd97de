package bilingual

import language.LanguagePriority
import java.util.Locale

/** The language the bilingual typing starts a word in, by its code. */
enum class LanguageMode(val code: String) {
    AUTO("auto"),
    VI("vi"),
    EN("en");

    companion object {
        /** The stored language priority ("auto", "vi", "en", "balanced"); anything else reads as AUTO. */
        fun normalizeMode(raw: String): LanguagePriority = LanguagePriority.fromKey(raw.trim().lowercase(Locale.ROOT))
    }
}
