package decode

import app.lorritec.keyboard.ComplexScriptJoiners
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Normalizes raw dictionary words into model-friendly forms and picks which written form to prefer for each normalized form.
 */
object WordForms {

    /**
     * The hyphen is treated as an apostrophe throughout.
     */
    @JvmField
    val APOSTROPHES = charArrayOf('\'', '\u2019', '-')

    data class Preference(val form: String, val replacesSurface: Boolean)

    /**
     * Maps the normalized form of each word with an apostrophe, hyphen or joiner to the highest-scored original word.
     *
     * @param isKnownWord tells whether a lowercased normalized form is a word of its own; if not, the original form replaces it
     */
    fun buildPreferences(
        lexicon: List<Pair<String, Int>>,
        normalizeForLm: (String) -> String?,
        isKnownWord: (String) -> Boolean,
    ): Map<String, Preference> {
        // Without any marked word there is nothing to map.
        if (lexicon.none { hasLetter(it.first) }) return emptyMap()

        val lmForms = buildCheapSet(lexicon, normalizeForLm)
        val results = buildLongerForms(lexicon, normalizeForLm, isKnownWord, lmForms)

        return results
    }

    /** True if the word contains an apostrophe, hyphen or joiner and at least one letter. */
    fun hasLetter(word: String): Boolean {
        val marked = word.any { it in APOSTROPHES } ||
            word.indices.any { ComplexScriptJoiners.isJoiner(word, it) }
        return marked && word.any { it.isLetter() }
    }

    /** Returns a lowercase form with apostrophes/hyphens removed, or null if it contains non-alphabetic characters or is empty. */
    fun normalizeWord(word: String): String? {
        val result = StringBuilder(word.length)
        val lower = word.lowercase(Locale.ROOT)
        for (i in lower.indices) {
            val ch = lower[i]
            // Apostrophes, hyphens, joiners and variation selectors are dropped. Any other
            // non-letter that is not a combining mark rejects the word. For example, "Don't"
            // becomes "dont" and "a1" becomes null.
            if (ch in APOSTROPHES ||
                ComplexScriptJoiners.isJoiner(lower, i) ||
                ComplexScriptJoiners.isVariationSelector(lower, i)) continue
            if (ch.isLetter() || ComplexScriptJoiners.isCombiningMark(lower, i)) {
                result.append(ch)
            } else {
                return null
            }
        }
        return result.toString().takeIf { it.isNotEmpty() }
    }

    /** Returns a lowercase string containing only characters present in [chars], or null if empty. */
    fun filterChars(result: String, chars: HashSet<Char>): String? {
        val sb = StringBuilder(result.length)
        val lower = result.lowercase(Locale.ROOT)
        // Unlike normalizeWord, characters outside chars are dropped, not rejected. Input is
        // lowercased first, so chars must hold lowercase characters.
        for (ch in lower) { if (ch in chars) sb.append(ch) }
        return sb.toString().takeIf { it.isNotEmpty() }
    }

    /** Collects the lowercased normalized forms of the non-blank words without apostrophes, hyphens or joiners. */
    private fun buildCheapSet(
        lexicon: List<Pair<String, Int>>,
        normalizeForLm: (String) -> String?,
    ): Set<String> {
        val result = HashSet<String>()
        for ((word, _) in lexicon) {
            // Only unmarked words go here. Their forms take priority over any marked word
            // normalizing to the same form.
            if (word.isBlank() || hasLetter(word)) continue
            val lm = normalizeForLm(word) ?: continue
            result.add(lm.lowercase(Locale.ROOT))
        }
        return result
    }

    /** Maps normalized contraction forms back to their original contraction words, highest score first. */
    private fun buildLongerForms(
        lexicon: List<Pair<String, Int>>,
        normalizeForLm: (String) -> String?,
        isKnownWord: (String) -> Boolean,
        lmForms: Set<String>,
    ): Map<String, Preference> {
        val winners = lexicon.withIndex()
            .filter { hasLetter(it.value.first) }
            .sortedWith(compareByDescending<IndexedValue<Pair<String, Int>>> { it.value.second }.thenBy { it.index })
        val result = HashMap<String, Preference>()
        for ((_, valuePair) in winners) {
            val (word, _) = valuePair
            val lm = normalizeForLm(word) ?: continue
            val lmKey = lm.lowercase(Locale.ROOT)
            if (lmKey in lmForms) continue
            if (lmKey in result) continue
            // replacesSurface is true when the normalized form is not a word of its own. For
            // example, "dont" unknown lets "don't" replace it.
            result[lmKey] = Preference(word, !isKnownWord(lmKey))
        }
        return result
    }
}
