/*
 * Scores how well text fits one of six languages by comparing its letter percentages with
 * per-language tables and checking which listed stop words occur in it. The constructor fills both
 * tables once, and score reads them and blends the two measures into a value from 0 to 1. The
 * companion lazily takes the supported codes from a fresh instance's table keys, and
 * LanguageSetCheck checks requested languages against them.
 */
package app.lorritec.keyboard

class LanguageDetector {
    /**
     * Maps a language code to the expected percentage of each common lowercase letter; only the
     * listed letters take part in scoring.
     */
    private val letterFrequencies = mutableMapOf<String, Map<Char, Float>>()
    private val stopWords = mutableMapOf<String, Array<String>>()

    init {
        // English
        letterFrequencies["en"] = mapOf(
            'e' to 12.70f, 't' to 9.10f, 'a' to 8.20f, 'o' to 7.50f, 'i' to 7.00f,
            'n' to 6.70f, 's' to 6.30f, 'h' to 6.10f, 'r' to 6.00f
        )
        stopWords["en"] = arrayOf(
            "the", "be", "to", "of", "and", "a", "in", "that", "have", "I",
            "it", "for", "not", "on", "with", "he", "as", "you", "do", "at"
        )

        // Spanish
        letterFrequencies["es"] = mapOf(
            'a' to 12.50f, 'e' to 12.20f, 'o' to 8.70f, 's' to 8.00f, 'n' to 6.80f,
            'r' to 6.90f, 'i' to 6.20f, 'l' to 5.00f, 'd' to 5.90f, 't' to 4.60f
        )
        stopWords["es"] = arrayOf(
            "de", "la", "que", "el", "en", "y", "a", "es", "se", "no",
            "te", "lo", "le", "da", "su", "por", "son", "con", "para", "una"
        )

        // French
        letterFrequencies["fr"] = mapOf(
            'e' to 14.70f, 's' to 7.90f, 'a' to 7.60f, 'i' to 7.50f, 't' to 7.20f,
            'n' to 7.10f, 'r' to 6.60f, 'u' to 6.30f, 'l' to 5.50f, 'o' to 5.40f
        )
        // "et" appears twice here; score works on distinct entries, so French has 19 stop words.
        stopWords["fr"] = arrayOf(
            "de", "le", "et", "à", "un", "il", "être", "et", "en", "avoir",
            "que", "pour", "dans", "ce", "son", "une", "sur", "avec", "ne", "se"
        )

        // Portuguese
        letterFrequencies["pt"] = mapOf(
            'a' to 14.60f, 'e' to 12.60f, 'o' to 10.70f, 's' to 7.80f, 'r' to 6.50f,
            'i' to 6.20f, 'm' to 4.70f, 't' to 4.70f, 'd' to 5.00f, 'n' to 5.00f
        )
        stopWords["pt"] = arrayOf(
            "de", "a", "o", "que", "e", "do", "da", "em", "um", "para",
            "é", "com", "não", "uma", "os", "no", "se", "na", "por", "mais"
        )

        // German
        letterFrequencies["de"] = mapOf(
            'e' to 17.40f, 'n' to 9.80f, 's' to 7.30f, 'r' to 7.00f, 'i' to 7.50f,
            't' to 6.20f, 'd' to 5.10f, 'h' to 4.80f, 'u' to 4.40f, 'l' to 3.40f
        )
        stopWords["de"] = arrayOf(
            "der", "die", "und", "in", "den", "von", "zu", "das", "mit", "sich",
            "auf", "für", "ist", "im", "dem", "nicht", "ein", "eine", "als", "auch"
        )

        // Swedish
        letterFrequencies["sv"] = mapOf(
            'e' to 10.10f, 'a' to 9.30f, 'n' to 8.50f, 't' to 7.70f, 'r' to 8.40f,
            's' to 6.60f, 'i' to 5.80f, 'd' to 4.50f, 'l' to 5.30f, 'o' to 4.50f
        )
        stopWords["sv"] = arrayOf(
            "och", "att", "det", "i", "en", "som", "har", "för", "inte", "med",
            "den", "av", "är", "på", "var", "jag", "till", "kan", "om", "vi"
        )
    }

    // Weighted mix of letter-frequency similarity (60%) and stop-word coverage (40%).
    /** The languages the detector has tables for. */
    val profiles: Map<String, Map<Char, Float>> get() = letterFrequencies

    /**
     * An unknown lang code scores 0, since both table lookups miss and each part keeps its initial
     * 0.
     */
    fun score(text: String, lang: String): Float {
        var letterScore = 0f
        val frequencies = letterFrequencies[lang]
        if (frequencies != null) {
            val freqMap = mutableMapOf<Char, Int>()
            var letterCount = 0

            // Only letters are counted, folded to lowercase, so spaces, digits and punctuation
            // don't dilute the percentages.
            text.forEach { char ->
                if (char.isLetter()) {
                    freqMap[char.lowercaseChar()] = (freqMap[char.lowercaseChar()] ?: 0) + 1
                    letterCount++
                }
            }

            if (letterCount > 0) {
                var miniScore = 0f
                var chars = 0

                frequencies.forEach { (letter, expectedPct) ->
                    val observedCount = freqMap[letter] ?: 0
                    val observedPct = (observedCount * 100f) / letterCount
                    // Each listed letter earns 1 minus its relative error, floored at 0. For
                    // example, English 'e' expects 12.7%, so an observed 6.35% earns 0.5, and
                    // 25.4% or more earns 0.
                    miniScore += maxOf(0f, 1f - (Math.abs(expectedPct - observedPct) / expectedPct))
                    chars++
                }

                // Averages over the table's letters: 9 for English and 10 for each other language.
                letterScore = if (chars > 0) miniScore / chars else 0f
            }
        }

        var wordScore = 0f
        val stops = stopWords[lang]
        if (stops != null) {
            val words = text.split(whitespaceRegex)
            if (words.isNotEmpty()) {
                var matches = 0
                // Each distinct stop word counts once, however often it occurs. Both sides are
                // lowercased, so English "I" matches "i", but attached punctuation such as "the,"
                // prevents a match.
                stops.distinct().forEach { stopWord ->
                    if (words.any { it.lowercase() == stopWord.lowercase() }) {
                        matches++
                    }
                }
                // Example: 5 of the 20 English stop words present gives 0.25.
                wordScore = matches.toFloat() / stops.distinct().size
            }
        }

        // Example: a letterScore of 0.5 and a wordScore of 0.25 give 0.3 + 0.1 = 0.4.
        return (letterScore * 0.6f) + (wordScore * 0.4f)
    }

    data class DetectionResult(
        val language: String,
        val confidence: Float,
        val otherConfidence: Float?
    )

    object LanguageSetCheck {
        fun isMultiLanguageSupported(languages: Collection<String>): Boolean {
            val set = languages.toSet()
            // Needs at least two distinct codes, all with tables; duplicates collapse in toSet, so
            // ["en", "en"] fails.
            return set.size >= 2 && supportedLanguages.value.containsAll(set)
        }
    }

    companion object {
        private val whitespaceRegex = "\\s+".toRegex()

        val supportedLanguages = lazy {
            // Built on first access from a throwaway detector's table keys: en, es, fr, pt, de and
            // sv.
            LanguageDetector().letterFrequencies.keys
        }

        /**
         * A fixed set of three codes, not taken from the tables.
         */
        val accentLanguages = setOf("es", "de", "fr")
    }
}
