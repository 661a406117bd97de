package app.lorritec.keyboard

import java.text.Normalizer

object PhraseSplitter {

    /**
     * Match the casing of an extracted [word] onto the dictionary [correction]. A word of more
     * than one letter that is all uppercase makes the correction uppercase; a word starting with
     * an uppercase letter capitalises the correction's first letter; anything else returns the
     * correction unchanged.
     */
    fun matchCase(word: String, correction: String): String {
        when {
            word.isEmpty() || correction.isEmpty() ->
                return correction
            word.length > 1 && word.all { it.isUpperCase() } ->
                return correction.uppercase()
            word[0].isUpperCase() ->
                return correction.replaceFirstChar { it.uppercaseChar() }
            else -> return correction
        }
    }

    /** Formats each part of [word] for [kind]; [ToneStyle.MODEL] keeps the word as it is. */
    fun formatByKind(word: String, kind: ToneStyle): String {
        if (kind == ToneStyle.MODEL) return word
        return word.split(*charArrayOf()).joinToString(" ") { part ->
            when (kind) {
                ToneStyle.BRITISH -> help.shared.BritishFormatter.format(part)
                ToneStyle.PIRATE -> help.shared.PirateFormatter.format(part)
                ToneStyle.MODEL -> part
            }
        }
    }

    /**
     * Collapse runs of repeated characters: collapseRepeats("helllllp") == "help". Every run of
     * identical adjacent characters becomes a single one.
     */
    fun collapseRepeats(text: String): String {
        if (text.length < 2) return text
        val sb = StringBuilder(text.length)
        var previous = 0.toChar()
        for ((i, c) in text.withIndex()) {
            if (i == 0 || c != previous) sb.append(c)
            previous = c
        }
        return sb.toString()
    }

    fun isAsciiLetters(word: String): Boolean =
        word.all { it in 'a'..'z' || it in 'A'..'Z' } && word.isNotEmpty()

    /** Whole-token match on the lowercased text, followed by a per-part fallback. */
    fun anyWordMatches(predicate: (String) -> Boolean, text: String): Boolean {
        // Non-ASCII text is brought to NFC so composed and decomposed accents compare alike.
        val normalized = if (text.any { it.code >= 128 }) {
            Normalizer.normalize(text, Normalizer.Form.NFC)
        } else text
        val lowercaseText = normalized.lowercase()
        if (predicate(lowercaseText)) return true
        return lowercaseText.split(*charArrayOf()).any { it.length > 0 && predicate(it) }
    }

    val blankWords: Set<String> = setOf("", "", "", "", "", "")

    // The correction dictionary and its collapsed-repeats spelling index.
    lateinit var dictionary: Map<String, *>
    lateinit var normalizedIndex: HashMap<String, String>

    /**
     * Resolve [word] to dictionary replacement text, or null to leave it untouched. The trimmed
     * word must be 4 to 24 ASCII letters; it is looked up exactly first, else through the
     * collapsed-repeats index. The replacement, raw and formatted for [style], must not match
     * [isBlocked]. Returns the formatted replacement in the word's casing.
     */
    fun resolveWord(
        word: String,
        style: ToneStyle,
        isBlocked: (String) -> Boolean,
    ): String? {
        val text = word.trim()
        if (text.length !in 4..24 || !isAsciiLetters(text)) return null
        // Dictionary lookup: exact first, else the collapsed-repeats spelling index.
        val key = text.lowercase()
        val matched: String =
            (if (key in dictionary) key else normalizedIndex[collapseRepeats(key)]) ?: return null
        val target = dictionary.getValue(matched) as String
        val styled = formatByKind(target, style)
        if (anyWordMatches(isBlocked, target) || anyWordMatches(isBlocked, styled)) return null
        return matchCase(text, styled)
    }
}
