package app.lorritec.keyboard

import java.text.Normalizer
import java.util.Locale

/**
 * The Vietnamese and mixed-language lexicon, and the text keys its lookups use. This file holds
 * the keys, the query and scorer types and the languages; the lexicon's loading and search belong
 * to the Vietnamese typing part.
 */
class Dictionary {
    /** Which language a candidate comes from; NEUTRAL is spelled the same in both. */
    enum class Language { VI, EN, NEUTRAL }

    /** How many candidates to return, the shortlist they must come from, and the score cutoff. */
    class Query(
        val k: Int,
        val shortlist: Set<String>,
        val logit: Float,
        val cutoff: Int,
    )

    /** Scores a candidate word for a query; 0 means no support. */
    interface Scorer {
        fun score(word: String, query: Query): Float
    }

    /** Keys that keep the tone marks: two spellings are one key only when they compose alike. */
    object Keys {
        fun normalize(text: String): String = compose(text)
    }

    companion object {
        private fun compose(text: String): String =
            if (Normalizer.isNormalized(text, Normalizer.Form.NFC)) text else Normalizer.normalize(text, Normalizer.Form.NFC)

        /** Text in composed form, so precomposed and combining spellings compare equal. */
        @JvmStatic
        fun normalize(text: String): String = compose(text)

        /** A word in composed form and lowercase. */
        @JvmStatic
        fun normalizeWord(word: String): String = compose(word).lowercase(Locale.ROOT)

        @JvmStatic
        fun foldCase(text: String): String = text.lowercase(Locale.ROOT)

        /** The text with its accents and tone marks taken off, and đ written d. */
        @JvmStatic
        fun stripDiacritics(text: String): String = DiacriticsRemover.removeDiacritics(text).replace('Đ', 'D')

        /** The plain-letter key of a displayed word, e.g. "việt" gives "viet". */
        @JvmStatic
        fun lookupKey(display: String): String = stripDiacritics(display).lowercase(Locale.ROOT)

        /** The word without surrounding punctuation, composed and lowercased; empty when no letter is left. */
        @JvmStatic
        fun cleanWord(word: String): String = normalizeWord(word.trim { !it.isLetter() })
    }
}
