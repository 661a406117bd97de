package app.lorritec.keyboard

/**
 * Telex engine. Keeps the raw ASCII buffer (for English fallback) and one
 * reading of the composed syllable per typed key.
 *
 * Supported:
 *   tones with s/f/r/x/j, z clears the tone   e.g. "as" → á, "af" → à
 *   circumflex (aa → â, ee → ê, oo → ô)
 *   dd → đ
 *   w: ư / ơ / ă, uo → ươ
 *   pressing the same key again undoes its transform and keeps the key
 *     literally ("aaa" → "aa", "ass" → "as")
 */
class TelexComposer(
    val mode: TypingMode,
    val variant: ToneStyle,
    private val englishPredicate: (String) -> Boolean,
    private val englishMode: Boolean,
    ) {

    /**
     * One composing state. Tone indexes "zsfrxj" with 0 meaning none; modifier is the key of the
     * last transform, blank after a plain letter.
     */
    data class Reading(
        val letters: String = "",
        val tone: Int = 0,
        val modifier: Char = ' ',
        val complete: Boolean = false,
        val preferLiteral: Boolean = false,
        )

    data class BoundaryContext(
        val rawAscii: String,
        val displayedSurface: String,
        val wasLiveTelexGenerated: Boolean,
        val literalEnglishTieDeclined: Boolean,
        val vietnameseTelexCandidate: String?,
    )

    val rawBuffer = StringBuilder()
    /**
     * Starts with one empty reading and gains one entry per key. Once a null entry is added, no
     * more entries follow.
     */
    private val readings = ArrayList<Reading?>().apply { add(Reading()) }
    var overrideSurface: String? = null
    private data class Escape(val length: Int, val canDoubleInEnglish: Boolean)
    private val escapes = ArrayList<Escape>(1)

    fun typeLetter(ch: Char) {
        overrideSurface = null
        rawBuffer.append(ch)
        /**
         * After a null reading, later keys only extend the raw buffer, so composing stays stopped
         * for this word.
         */
        val last = readings.lastOrNull() ?: return
        if (mode == TypingMode.OFF) {
            readings.add(null)
            return
        }
        val activeMode = mode

        /**
         * A digit or any other non-letter stops composing for the rest of the word.
         */
        if (ch !in 'a'..'z' && ch !in 'A'..'Z') {
            readings.add(null); return
        }
        val lower = ch.lowercaseChar()
        val updated = last.modifier
        val shouldPreferLiteral = last.preferLiteral

        // Typing the key that produced the last transform again undoes that
        // transform and keeps the key as a literal letter.
        if (lower == updated) {
            // In SMART_AUTO, a reading that prefers the literal text stops
            // composing instead of undoing.
            if (activeMode == TypingMode.SMART_AUTO && shouldPreferLiteral) {
                readings.add(null); return
            }
            // Records the raw length including this repeat. For "aaa" it is 3, so if composing
            // stops, peekLive drops index 1 and shows "aa".
            escapes += Escape(
                rawBuffer.length,
                canDoubleInEnglish = lower in "sfr" && rawBuffer.length > 2,
            )
            // The entry before the transformed one holds the state this repeat reverts to.
            // getOrNull covers a list with no such entry.
            val prevPrevRead = readings.getOrNull(readings.size - 2)
            if (prevPrevRead == null) { readings.add(null); return }
            // Start again from the reading before the transform and append the key
            val revertedLetters = prevPrevRead.letters + ch
            val revertedTone = prevPrevRead.tone
            val revertedType = SyllableChecker.classify(revertedTone, revertedLetters.lowercase())
            if (revertedType != SyllableType.INVALID) {
                readings.add(Reading(letters = revertedLetters, tone = revertedTone,
                    complete = revertedType == SyllableType.WORD))
            } else {
                readings.add(null)
            }
            return
        }

        val initialsLower = last.letters.lowercase()
        val initialLen = SyllableChecker.initialConsonantLength(initialsLower)
        val hasVowel = initialLen < initialsLower.length
        val tone = last.tone
        var newLetters = last.letters
        var newTone = tone
        var newModifier = lower

        /**
         * Index 0..5 is both the tone value and the column in vowelBaseMap. A z on an untoned
         * syllable is not a tone key and is appended as a letter.
         */
        val toneChar = "zsfrxj".indexOf(lower)
        /**
         * Without a vowel, tone keys fall through and are typed as letters.
         */
        if (toneChar >= 0 && hasVowel && !(toneChar == 0 && tone == 0)) {
            // Tone key on a syllable with a vowel: set the tone, z clears it.
            newTone = toneChar
        } else if (lower == 'd' && initialsLower.startsWith('d')) {
            // A leading d is stroked: dd → đ
            newLetters = replaceCharAt('đ', newLetters, 0)
        } else if (lower == 'w') {
            // The search starts after the initial consonant, so "huo" + w gives "hươ".
            val uoIdx = initialsLower.indexOf("uo", initialLen)
            val lastVowelIdx = initialsLower.indexOfLast { it in "auo" }
            // Once "uwo" has already become "ươ", a further w leaves it unchanged.
            if (!initialsLower.endsWith("ươ") || rawBuffer.length < 4 ||
                rawBuffer[rawBuffer.length - 4].lowercaseChar() != 'u' ||
                rawBuffer[rawBuffer.length - 3].lowercaseChar() != 'w' ||
                rawBuffer[rawBuffer.length - 2].lowercaseChar() != 'o') {
                when {
                    uoIdx >= 0 -> {
                        newLetters = replaceCharAt('ơ', replaceCharAt('ư', newLetters, uoIdx), uoIdx + 1)
                    }
                    // For example "mua" + w gives "mưa", while "qua" + w changes the a instead and
                    // gives "quă".
                    initialsLower.startsWith("ua", startIndex = initialLen) &&
                        !initialsLower.startsWith("qu") -> {
                        // w turns u into ư when u is not part of "qu"
                        newLetters = replaceCharAt('ư', newLetters, initialLen)
                    }
                    // "uu" + w marks only the first u, giving "ưu".
                    initialsLower.startsWith("uu", startIndex = initialLen) -> {
                        newLetters = replaceCharAt('ư', newLetters, initialLen)
                    }
                    // Otherwise the last a, o or u after the initial consonant is changed. With
                    // none, w is kept as a letter.
                    lastVowelIdx >= initialLen && lastVowelIdx >= 0 -> {
                        val base = initialsLower[lastVowelIdx]
                        val modded = when (base) {
                            'a' -> 'ă'; 'o' -> 'ơ'; else -> 'ư'
                        }
                        newLetters = replaceCharAt(modded, newLetters, lastVowelIdx)
                    }
                    else -> newLetters += ch
                }
            }
        } else if (lower in "aeo" && initialsLower.lastIndexOf(lower) >= initialLen &&
            (initialsLower.last() == lower ||
                SyllableChecker.classify(tone, initialsLower + lower) == SyllableType.INVALID)
        ) {
            // vowel-modifier: aa → â, ee → ê, oo → ô
            val modded = when (lower) {
                'a' -> 'â'
                'e' -> 'ê'
                else -> 'ô'
            }
            newLetters = replaceCharAt(modded, newLetters, initialsLower.lastIndexOf(lower))
        } else {
            // After ư, an o is taken as ơ, so "uwo" gives "ươ" without a second w.
            newLetters += if (lower == 'o' && 'ư' in initialsLower) {
                if (ch.isUpperCase()) 'Ơ' else 'ơ'
            } else {
                ch
            }
            // A plain letter clears the modifier, so repeating it never undoes anything.
            newModifier = ' '
        }
        // Toned syllables ending in "ươ" are checked in their "uơ" spelling.
        val checkedLetters = if (newTone != 0 && newLetters.endsWith("ươ", ignoreCase = true)) {
            replaceCharAt('u', newLetters, newLetters.lastIndex - 1)
        } else {
            newLetters
        }

        val complete = SyllableChecker.classify(newTone, checkedLetters.lowercase())
        val previousWord = rawBuffer.toString()
        val previousLower = previousWord.lowercase()
        /**
         * Exact, case-sensitive match on the raw keys, so only the all-caps spelling is protected.
         */
        val protectedByCapitalization = previousWord in uppercaseAcronyms
        /**
         * && binds tighter than ||. Acronyms apply even in englishMode, and a literal preference
         * carries over only from a toned reading that is not yet a complete word.
         */
        val preferLiteral = !englishMode && (
            previousLower in englishWords ||
            activeMode == TypingMode.SMART_AUTO && previousLower in didWords ||
            previousLower.length >= 2 && englishPredicate(previousLower)
        ) || protectedByCapitalization || shouldPreferLiteral &&
            tone != 0 && complete != SyllableType.WORD && !englishMode
        /**
         * An invalid spelling stores null, which ends composing for this word.
         */
        readings.add(
            if (complete == SyllableType.INVALID) null else Reading(
                letters = newLetters,
                tone = newTone,
                modifier = newModifier,
                complete = complete == SyllableType.WORD,
                preferLiteral = preferLiteral,
            )
        )
    }

    private fun renderReading(read: Reading): String {
        val tone = read.tone
        val letters = read.letters
        if (tone == 0) return letters

        // A toned ending "ươ" is rendered with plain u, e.g. "thuwor" becomes "thuở".
        var source = if (letters.endsWith("ươ", ignoreCase = true)) {
            replaceCharAt('u', letters, letters.lastIndex - 1)
        } else {
            letters
        }
        var lower = source.lowercase()
        val initialLen = SyllableChecker.initialConsonantLength(lower)
        var end = initialLen
        // The vowel run starts right after the initial consonant. With no vowel there, the tone is
        // dropped and the letters are returned unchanged.
        while (end < lower.length && lower[end] in "aăâeêioôơuưy") end++
        if (initialLen == end) return letters
        // The tone goes on the last modified vowel, else by the vowel cluster's shape.
        val tonePos = when {
            lower.indices.lastOrNull {
                it in initialLen until end && lower[it] in "ăâêôơư"
            } != null -> lower.indices.lastOrNull {
                it in initialLen until end && lower[it] in "ăâêôơư"
            }!!
            // A single vowel takes the tone. A following consonant or three vowels puts it on the
            // second vowel, e.g. "toans" becomes "toán".
            end - initialLen == 1 -> initialLen
            end < lower.length || end - initialLen == 3 -> initialLen + 1
            // For open two-vowel clusters, traditional style marks the first vowel ("hoaf" becomes
            // "hòa"). Otherwise only oa, oe and uy move it to the second ("hoà").
            variant == ToneStyle.TRADITIONAL -> initialLen
            else -> if (lower.substring(initialLen, end) in diphthongs) initialLen + 1 else initialLen
        }
        // Every vowel in the scanned set is a key, so getValue always finds it. The tone picks
        // columns 1 to 5.
        return replaceCharAt(vowelBaseMap.getValue(lower[tonePos])[tone], source, tonePos)
    }

    fun peekLive(): LiveResult {
        val raw = rawBuffer.toString()
        val read = readings.lastOrNull()
        // Composing has stopped, so the raw keys are shown.
        if (read == null) {
            // Collapse each key doubled to undo a transform back to one letter,
            // unless an English word really doubles it.
            val restored = escapes.asReversed().fold(raw) { value, escape ->
                if (!escape.canDoubleInEnglish || raw.length <= escape.length &&
                    raw.lowercase() !in englishDoubledVowelWords
                ) value.removeRange(escape.length - 2, escape.length - 1) else value
            }
            return LiveResult(restored, raw, restored != raw, mode != TypingMode.OFF, false, false)
        }
        val vi = renderReading(read)
        val sameAsRaw = vi == raw
        val preserveRawInWaterfall = read.complete || overrideSurface?.endsWith("uơ", ignoreCase = true) == true
        val marked = !sameAsRaw && preserveRawInWaterfall
        // An override wins. Otherwise a literal-preferring reading shows the raw keys instead of
        // the Vietnamese rendering.
        val surface = if (overrideSurface != null) overrideSurface!! else if (read.preferLiteral) raw else vi
        // True only when an undo happened, the syllable is not complete and the surface is plain
        // ASCII.
        val skipSpaceOnAccept = escapes.isNotEmpty() && !preserveRawInWaterfall && surface.all { it.code < 128 }
        return LiveResult(
            surface,
            raw,
            surface != raw,
            !sameAsRaw && surface == raw || skipSpaceOnAccept,
            preserveRawInWaterfall,
            marked,
        )
    }

    /** Composes without the English-word literals when [folding] (the word is read as Vietnamese in its context). */
    constructor(mode: TypingMode, variant: ToneStyle, folding: Boolean) : this(mode, variant, { false }, folding)

    /** The text the word was committed as, once its last syllable was committed; null before. */
    var committedText: String? = null

    /** A composed syllable: its letters, its tone (0 for none), whether a key changed it, whether it stays as typed. */
    class Syllable(val text: String, val toneMark: Int, val modified: Boolean, val literal: Boolean)

    /** The word's syllable as composed so far; none before the first key or once composing stopped. */
    val syllables: List<Syllable>
        get() {
            val read = readings.lastOrNull() ?: return emptyList()
            if (readings.size < 2) return emptyList()
            val raw = rawBuffer.toString()
            return listOf(Syllable(read.letters, read.tone, read.tone != 0 || read.letters != raw, read.preferLiteral))
        }

    /** Marks typed before the vowel they go on; this composer types such keys as letters, so there are none. */
    val pendingMarks: List<Char> get() = emptyList()

    /** [syllable] with its tone placed on its vowels. */
    fun renderSyllable(syllable: Syllable): String = renderReading(Reading(letters = syllable.text, tone = syllable.toneMark))

    /** The result for the keys typed so far, as the word is finished. */
    fun finish(): LiveResult = peekLive()

    /** Whether [word] is one the Telex keys leave as typed (a known acronym or literal English word). */
    fun containsWord(word: String): Boolean = isLiteralEnglish(word)

    /** English words that the Telex keys leave as typed. */
    object EnglishWordCheck {
        @JvmStatic
        fun isKnownEnglish(word: String): Boolean = isLiteralEnglish(word)
    }

    companion object {
        /**
         * Each vowel with its six tone forms, keyed by the bare vowel.
         */
        @JvmField internal val vowelBaseMap: LinkedHashMap<Char, String> = listOf(
            "a\u00e1\u00e0\u1ea3\u00e3\u1ea1",
            "\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7",
            "\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead",
            "e\u00e9\u00e8\u1ebb\u1ebd\u1eb9",
            "\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7",
            "i\u00ed\u00ec\u1ec9\u0129\u1ecb",
            "o\u00f3\u00f2\u1ecf\u00f5\u1ecd",
            "\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9",
            "\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3",
            "u\u00fa\u00f9\u1ee7\u0169\u1ee5",
            "\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1",
            "y\u00fd\u1ef3\u1ef7\u1ef9\u1ef5",
        ).associateByTo(LinkedHashMap()) { it[0] } // first char key

        /**
         * Used only outside TRADITIONAL style, for open two-vowel clusters.
         */
        private val diphthongs = setOf("oa", "oe", "uy")

        // English words typed with Telex keys that stay literal;
        // "did" only in SMART_AUTO.
        private val englishWords = setOf(
            "see", "seen", "seem", "sees",
            "mix", "mixes",
            "wi", "car", "tax", "six", "max", "box", "how", "now", "wow",
            "as", "is", "of", "us", "too", "was", "for", "more", "this",
            "there", "bus", "been", "bee",
        )

        private val didWords = setOf("did")
        private val uppercaseAcronyms = setOf("AS", "ASUS", "NAS", "US", "USA")

        // English words that really double s/f/r, so an undo keeps both letters.
        private val englishDoubledVowelWords = setOf(
            "boss", "buff", "err", "less", "miss", "pass",
        )

        /** Whether the Telex keys leave [word] as typed. */
        fun isLiteralWord(word: String): Boolean = isLiteralEnglish(word)

        /** True for known acronyms and for English words that stay literal. */
        fun isLiteralEnglish(word: String): Boolean {
            // Acronyms are checked before lowercasing, so they must match exactly.
            if (word in uppercaseAcronyms) return true
            val lower = word.lowercase()
            return lower in englishWords || lower in didWords
        }
    }
}
