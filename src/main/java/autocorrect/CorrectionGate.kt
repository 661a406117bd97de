package autocorrect

import app.autocorrect.WordOrigins
import java.util.Locale

/**
 * Which languages autocorrect may correct into: the dictionary's language and any attached
 * secondary. A word attested with a foreign origin is a correction target only when that origin
 * is one of these languages.
 */
class CorrectionGate(
    val language: String,
    val origins: WordOrigins,
    val languages: Set<String>,
) {
    /** Codes and English names of the accepted languages, e.g. "fr" and "french". */
    private val acceptedNames: Set<String> = languages.flatMapTo(HashSet()) { code ->
        listOf(code.lowercase(Locale.ROOT), Locale(code).getDisplayLanguage(Locale.ENGLISH).lowercase(Locale.ROOT))
    }

    /** A word with no attested origin is native and always allowed. */
    fun allows(word: String): Boolean {
        val origin = origins.origins[word.lowercase(Locale.ROOT)] ?: return true
        return origin in acceptedNames
    }

    companion object {
        /** No language: nothing is gated out, as before any dictionary is loaded. */
        @JvmField val EMPTY = CorrectionGate("", WordOrigins.empty, emptySet())
        @JvmField val DEFAULT = CorrectionGate("en", WordOrigins.empty, setOf("en"))
    }
}
