/*
 * Keeps the word at the cursor split in two: the text before the cursor goes into composingText
 * and the text after it into preview, both rebuilt from an InputConnection by refreshComposing.
 * Alongside it keeps a history of at most two committed words, lowercased, for prediction context.
 * refreshComposing reads up to 50 characters on each side and finds word edges with isWordChar
 * plus apostrophe and joiner rules. recordCommit adds to the history and clears composingText,
 * while replaceHistoryTail and popHistoryIfMatch rewrite or undo it. reset returns most fields to
 * their empty or -1 defaults, and the companion holds the character tests and lookup
 * normalization, which need no instance.
 */
package app.lorritec.keyboard

import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import helpers.CharChecks
import java.text.Normalizer

/**
 * Tracks the word around the cursor and the most recently committed words for prediction.
 */
class WordComposer {
    /**
     * Set wholesale by refreshComposing, extended by appendComposing and emptied by recordCommit,
     * clearComposing and reset.
     */
    private val composingText = StringBuilder()
    /**
     * Written only by refreshComposing; it holds the word characters that directly follow the
     * cursor.
     */
    private val preview = StringBuilder()
    /**
     * Raw copies of the two word parts from the last refresh; getCommittedLengths reports their
     * lengths.
     */
    private var committedLeft: String = ""
    private var committedRight: String = ""
    private var pendingCandidate: String? = null
    var lastCommitted: String? = null
    val history = ArrayList<String>()
    @JvmField var source: PredictionSource = PredictionSource.UNKNOWN
    var pendingCommit: Boolean = false

    /**
     * -1 means no position is known; reset puts both back to -1.
     */
    @JvmField var cursorStart: Int = -1
    @JvmField var cursorEnd: Int = -1
    private var pendingRevert: String? = null
    /**
     * -1 here, an empty pendingText, pendingIndex -1 and mode 0 are the idle values that
     * resetRevertState restores; setPending sets mode to 3.
     */
    private var pendingLength: Int = -1
    @JvmField var pendingText: String = ""
    @JvmField var pendingIndex: Int = -1
    private var mode: Int = 0
    /**
     * Set by refreshComposing and updateDigitFlag; reset does not clear it.
     */
    private var hasDigitsOrSymbols: Boolean = false
    @JvmField var wordBoundary: Boolean = false
    @JvmField var cursorLength: Int = -1
    @JvmField var selectionLength: Int = -1
    @JvmField var wordFinished: Boolean = false

    /** The words the last swipe gave, best first. */
    @JvmField var latestResult: List<String>? = null

    /** [latestResult] under PredictionResultHandler's name. */
    val lastApplied: List<String>? get() = latestResult

    fun getComposingText(): String = composingText.toString()
    fun getComposingLength(): Int = composingText.length

    fun appendComposing(s: String) { composingText.append(s) }

    fun clearComposing() { composingText.setLength(0) }

    fun clearPreview() { preview.setLength(0) }

    fun setSource(newSource: PredictionSource) { source = newSource }

    fun clearCandidate() { lastCommitted = null; pendingCandidate = null }

    fun getPendingCandidate(): String? = pendingCandidate

    fun getPendingRevert(): String? = pendingRevert

    fun getSource(): PredictionSource = source

    fun clearPendingRevert() { pendingRevert = null }

    /**
     * latestResult and hasDigitsOrSymbols keep their values through a reset.
     */
    fun reset() {
        clearComposing()
        clearPreview()
        pendingCommit = false
        history.clear()
        wordFinished = false
        lastCommitted = null
        pendingCandidate = null
        source = PredictionSource.UNKNOWN
        pendingRevert = null
        committedLeft = ""
        committedRight = ""
        resetFlags()
        cursorEnd = -1
        cursorStart = -1
        resetRevertState()
    }

    fun resetRevertState() {
        pendingLength = -1
        pendingText = ""
        pendingIndex = -1
        mode = 0
    }

    fun resetFlags() {
        wordBoundary = false
        cursorLength = -1
        selectionLength = -1
    }

    fun setCursorStart(n: Int) { cursorStart = n }

    fun isPendingCommit(): Boolean = pendingCommit

    fun getWordFinished(): Boolean = wordFinished

    fun clearHistory() { history.clear() }

    /**
     * Matches the last two entries of list, lowercased, against the end of history, then replaces
     * history with the last two of list1. Example: history ["i","am"], list ["I","Am"] gives tail
     * 0 and a match, so list1 ["we","are"] leaves ["we","are"]. A one-word list ["Am"] compares
     * only history[1]. An empty list, or a history shorter than the folded list, returns false and
     * changes nothing.
     */
    fun replaceHistoryTail(list: List<String>, list1: List<String>): Boolean {
        if (list.isEmpty()) return false
        val folded = list.takeLast(2).map { it.lowercase() }
        if (history.size < folded.size) return false
        val tail = history.size - folded.size
        for (i in folded.indices) {
            if (history[tail + i] != folded[i]) return false
        }
        // Entries before the matched tail are dropped too, so the history holds only words from
        // list1 afterwards.
        history.clear()
        list1.takeLast(2).forEach { history.add(it.lowercase()) }
        return true
    }

    /**
     * The history stores lowercase words, so only s is folded before comparing, and only the
     * newest entry can be removed.
     */
    fun popHistoryIfMatch(s: String): Boolean {
        if (history.isNotEmpty() && history.last() == s.lowercase()) {
            history.removeAt(history.size - 1)
            return true
        }
        return false
    }

    /**
     * Re-reads the word around the cursor from the connection: the part before the cursor goes
     * into composingText, the part after it into preview.
     */
    fun refreshComposing(
        trigger: String,
        ic: InputConnection?,
        info: EditorInfo?,
    ) {
        // A null connection leaves every buffer as it was.
        ic ?: return

        // Non-suggestible fields, terminal editors and triggers whose lowercase form starts with
        // zh, ja, ko or th all return here, before hasDigitsOrSymbols or any buffer is touched.
        if (!isSuggestible(info)) return

        if (info != null &&
            InputClassifier.isTerminalEditor(
                info,
                Config.globalConfigOrNull()?.custom_terminal_packages,
            )
        ) {
            return
        }

        val triggerLower = trigger.lowercase()
        if (triggerLower.startsWith("zh") || triggerLower.startsWith("ja") || triggerLower.startsWith("ko") || triggerLower.startsWith("th")) {
            return
        }

        // Only a 50-character window is read on each side, so a longer word is cut at the window
        // edge; a null result becomes an empty string.
        val before = ic.getTextBeforeCursor(50, 0)?.toString().orEmpty()
        val after = ic.getTextAfterCursor(50, 0)?.toString().orEmpty()

        // Walks back to the first index where CharChecks.isTokenBoundary reports true, or to 0.
        // The forward walk stops at the first whitespace.
        var beforeIdx = before.length
        while (beforeIdx > 0 && !CharChecks.isTokenBoundary(beforeIdx, 1, before)) {
            beforeIdx--
        }

        var afterIdx = 0
        while (afterIdx < after.length && !after[afterIdx].isWhitespace()) {
            afterIdx++
        }

        // These whitespace-delimited spans can be wider than the word parts computed below, so
        // "v1.2" sets the flag even though the digit and dot end a word.
        hasDigitsOrSymbols = before.subSequence(beforeIdx, before.length).any { it.isDigit() || it in "./:@#?&=%~\\" } ||
            after.subSequence(0, afterIdx).any { it.isDigit() || it in "./:@#?&=%~\\" }

        // pendingCommit is left unchanged on this path.
        val contextDense = containsCjk(before) || containsCjk(after)
        if (contextDense) {
            clearComposing()
            clearPreview()
            committedLeft = ""
            committedRight = ""
            return
        }

        // Scans backward from the cursor, moving start onto each word character, and stops at the
        // first one that fails. Example: "Hello wor" stops at the space, index 5, so start is 6
        // and the raw part is "wor".
        val leftPart = if (before.isEmpty()) {
            Pair("", "")
        } else {
            var start = before.length
            for (i in before.indices.reversed()) {
                val ch = before[i]

                // isWordChar would reject an apostrophe at the end of before, because it looks for
                // a letter at index + 1 inside the same string. This checks the first character
                // after the cursor instead, so "don'" followed by "t" keeps the apostrophe.
                val isApostropheChar = (ch == '\'' || ch == '\u2019' || ch == '\u2018')
                val insideLeft = isApostropheChar &&
                    i == before.length - 1 &&
                    before.getOrNull(i - 1)?.isLetter() == true &&
                    after.getOrNull(0)?.isLetter() == true

                val isWord = if (insideLeft) {
                    true
                } else {
                    // ZWNJ gets its own test with the text on the far side of the cursor, since
                    // isWordChar sees only one string.
                    if (ch == '\u200C') {
                        ComplexScriptJoiners.isZwnjArabicAtEnd(before, i, after)
                    } else {
                        isWordChar(ch, before, i)
                    }
                }

                if (!isWord) break
                start = i
            }
            // If the character right before the cursor is not a word character, start stays at
            // before.length and the raw part is empty.
            val raw = before.substring(start)
            val norm = normalizeForLookup(raw, trigger)
            norm to raw
        }

        val rightPart = if (after.isEmpty()) {
            Pair("", "")
        } else {
            // Mirrors the left scan: end moves to i + 1 after each word character. Example: "ld!
            // x" stops at '!', so end is 2 and the raw part is "ld".
            var end = 0
            for (i in after.indices) {
                val ch = after[i]

                val isApostropheChar = (ch == '\'' || ch == '\u2019' || ch == '\u2018')
                // The apostrophe sits right at the cursor, so its left neighbour is the last
                // character of before.
                val insideRight = isApostropheChar &&
                    i == 0 &&
                    before.lastOrNull()?.isLetter() == true &&
                    after.getOrNull(1)?.isLetter() == true

                val isWord = if (insideRight) {
                    true
                } else {
                    if (ch == '\u200C') {
                        ComplexScriptJoiners.isZwnjArabicAtStart(after, i, before)
                    } else {
                        isWordChar(ch, after, i)
                    }
                }

                if (!isWord) break
                end = i + 1
            }
            val raw = after.substring(0, end)
            val norm = normalizeForLookup(raw, trigger)
            norm to raw
        }

        val leftRaw = leftPart.second
        val rightRaw = rightPart.second

        // This compares against composingText before it is overwritten below. pendingCommit is
        // cleared only when the NFC form of the new left part is longer, e.g. "wor" (3) becoming
        // "worl" (4).
        if (pendingCommit) {
            val oldNorm = Normalizer.normalize(composingText, Normalizer.Form.NFC)
            val newNorm = Normalizer.normalize(leftRaw, Normalizer.Form.NFC)

            if (newNorm.length > oldNorm.length) {
                pendingCommit = false
            }
        }
        composingText.setLength(0)
        composingText.append(leftRaw)

        preview.setLength(0)
        preview.append(rightRaw)

        committedLeft = leftRaw
        committedRight = rightRaw
    }

    /**
     * Only the text after the last whitespace is tested. Whitespace in s first clears the flag;
     * without any, tail is -1, the whole string is tested and an earlier true stays. Example: "abc
     * 1.5" tests "1.5" and sets true.
     */
    fun updateDigitFlag(s: String) {
        val tail = s.indexOfLast { it.isWhitespace() }
        if (tail >= 0) hasDigitsOrSymbols = false
        if (s.subSequence(tail + 1, s.length).any { it.isDigit() || it in "./:@#?&=%~\\" }) {
            hasDigitsOrSymbols = true
        }
    }

    /** Pushes a committed word into the history, which keeps only the last two. */
    fun recordCommit(
        committedDisplay: String,
        sourceAfterCommit: PredictionSource,
        wasAutoCommit: Boolean,
    ) {
        // Adding "C" to ["a","b"] gives ["a","b","c"], and the loop trims it to ["b","c"].
        val lower = committedDisplay.lowercase()
        history.add(lower)
        while (history.size > 2) history.removeAt(0)

        clearComposing()
        source = sourceAfterCommit

        // The display form, not the lowercase one, is kept, and only for auto-commits.
        lastCommitted = if (wasAutoCommit) committedDisplay else null

        pendingCandidate = null
    }

    fun getCommittedLengths(): Pair<Int, Int> = committedLeft.length to committedRight.length

    fun setPending(len: Int, pendingTextOpt: String) {
        // A length below 1 or empty text clears the revert state instead of storing anything.
        if (len < 1 || pendingTextOpt.isEmpty()) { resetRevertState(); return }
        pendingLength = len
        pendingText = pendingTextOpt
        pendingIndex = -1
        mode = 3
    }

    class SelectionReader private constructor() {
        companion object {
            /**
             * Returns the selection start, or -1 when getSelectionOffsets gives null.
             */
            fun getCursorPosition(connection: InputConnection?): Int {
                val offsets = getSelectionOffsets(connection)
                return offsets?.first ?: -1
            }

            /**
             * Extracted selection offsets are relative to startOffset, so adding it gives absolute
             * positions: startOffset 100 and selectionStart 3 give 103. A null connection, null
             * extracted text, any negative offset or any thrown exception yields null.
             */
            fun getSelectionOffsets(connection: InputConnection?): Pair<Int, Int>? {
                if (connection == null) return null
                return try {
                    val et = connection.getExtractedText(ExtractedTextRequest(), 0) ?: return null
                    val selStart = et.selectionStart
                    val selEnd = et.selectionEnd
                    if (selStart < 0 || selEnd < 0 || et.startOffset < 0) return null
                    val start = et.startOffset + selStart
                    val end = et.startOffset + selEnd
                    Pair(start, end)
                } catch (_: Exception) { null }
            }
        }
    }

    companion object {

        /**
         * NFD splits accents off as separate nonspacing marks, so removing matches turns "é" into
         * "e".
         */
        private val diacriticPattern = Regex("\\p{Mn}")

        /**
         * Text containing any character from these blocks makes refreshComposing clear its word
         * parts.
         */
        private val cjkBlocks = setOf(
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS,
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A,
            Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS,
            Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION,
            Character.UnicodeBlock.HIRAGANA,
            Character.UnicodeBlock.KATAKANA,
            Character.UnicodeBlock.THAI,
            Character.UnicodeBlock.HANGUL_SYLLABLES,
            Character.UnicodeBlock.HANGUL_JAMO,
            Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO,
        )

        /**
         * Order matters: letters return first, so the apostrophe and ZWNJ rules only see
         * non-letters, and digits are rejected before the surrogate test.
         */
        fun isWordChar(c: Char, text: String, index: Int): Boolean {
            // Any letter
            if (c.isLetter()) return true

            // Zero-width non-joiner and apostrophes
            when (c) {
                '\u200C' -> return ComplexScriptJoiners.isZwnjBetweenArabic(text, index)
                '\u2019', '\u2018', '\'' -> {
                    // Both neighbours must be letters within text; at either end getOrNull yields
                    // null. In "don't" index 3 passes, while "'em" at index 0 fails.
                    val before = text.getOrNull(index - 1)
                    val after = text.getOrNull(index + 1)
                    return before != null && before.isLetter() &&
                            after != null && after.isLetter()
                }
            }

            // Digits are never word characters
            if (c.isDigit()) return false

            // Either half of a pair resolves to the full code point, so letters and marks beyond
            // the basic plane count. Other supplementary characters such as emoji are OTHER_SYMBOL
            // and fail, as does a lone surrogate.
            if (c.isSurrogate()) {
                val codePoint = if (c.isHighSurrogate()) {
                    Character.codePointAt(text, index)
                } else {
                    Character.codePointBefore(text, index + 1)
                }

                if (Character.isLetter(codePoint)) return true

                val type = Character.getType(codePoint).toByte()
                return type == Character.NON_SPACING_MARK.toByte() ||
                        type == Character.COMBINING_SPACING_MARK.toByte() ||
                        type == Character.ENCLOSING_MARK.toByte()
            }

            // ZWJ counts only when ComplexScriptJoiners accepts the preceding base character and
            // the next character.
            if (c == '\u200D') {
                return ComplexScriptJoiners.isIndicContinuation(
                    ComplexScriptJoiners.findPrecedingBase(text, index),
                    text.getOrNull(index + 1)
                )
            }

            if (c in variationSelectors) return false

            // Symbols, punctuation and whitespace end a word
            val type = Character.getType(c).toByte()
            // Whatever passes every test above is a word character, e.g. '_', which is connector
            // punctuation and absent from punctuationChars.
            if (type in symbolTypes) return false
            if (c in punctuationChars || c.isWhitespace()) return false

            return true
        }

        private val symbolTypes = setOf(
            Character.OTHER_SYMBOL.toByte(),
            Character.MATH_SYMBOL.toByte(),
            Character.CURRENCY_SYMBOL.toByte(),
            Character.MODIFIER_SYMBOL.toByte(),
        )

        private val variationSelectors = '\uFE00'..'\uFE0F'

        private val punctuationChars = setOf(
            ' ', '\t', '\n', '\r',
            '.', ',', ';', ':', '!', '?',
            '(', ')', '[', ']', '{', '}',
            '"', '\u201C', '\u201D', '\u201E',
            '\u00AB', '\u00BB',
            '-', '\u2014', '\u2013',
            '/', '\\', '@', '#', '$', '%', '&',
            '*', '+', '=', '<', '>', '|', '~', '`', '^'
        )

        /**
         * If any character is Arabic script, the word passes through ArabicLetterNormalizer, loses
         * U+064B–U+0652 and U+0670, keeps its other Arabic characters and has accents stripped
         * from non-Arabic ones. Otherwise NFD and mark removal apply to the whole word: "Café"
         * becomes "cafe". Both paths lowercase the result.
         */
        fun normalizeForLookup(word: String, trigger: String): String {
            val unicodeScript = word.indices.any { i ->
                Character.UnicodeScript.of(word[i].code) == Character.UnicodeScript.ARABIC
            }
            if (unicodeScript) {
                val disambiguated = ArabicLetterNormalizer.normalize(word, trigger)
                val builder = StringBuilder(disambiguated.length)
                for (i in disambiguated.indices) {
                    val char = disambiguated[i]
                    val script = Character.UnicodeScript.of(char.code)
                    when {
                        char >= '\u064B' && char < '\u0653' -> Unit  // diacritics
                        char == '\u0670' -> Unit             // dagger alef
                        script == Character.UnicodeScript.ARABIC -> builder.append(char)
                        else -> {
                            val dec = Normalizer.normalize(char.toString(), Normalizer.Form.NFD)
                            builder.append(dec.replace(diacriticPattern, ""))
                        }
                    }
                }
                return builder.toString().lowercase()
            } else {
                val decomposed = Normalizer.normalize(word, Normalizer.Form.NFD)
                return decomposed.replace(diacriticPattern, "").lowercase()
            }
        }

        /**
         * Tests each UTF-16 unit on its own; an exception from UnicodeBlock.of becomes null, which
         * is not in cjkBlocks.
         */
        fun containsCjk(str: String): Boolean =
            (0 until str.length).any { i ->
                val block: Character.UnicodeBlock? =
                    try { Character.UnicodeBlock.of(str[i].code) } catch (_: Exception) { null }
                block in cjkBlocks
            }

        /**
         * A null EditorInfo counts as suggestible. Variation checks apply only to the text class,
         * so TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD gives false, while
         * TYPE_CLASS_DATETIME gives true.
         */
        fun isSuggestible(info: EditorInfo?): Boolean {
            if (info == null) return true
            val type = info.inputType
            val varn = type and InputType.TYPE_MASK_VARIATION
            val cls = type and InputType.TYPE_MASK_CLASS
            // Reject URI, e-mail and password text fields and the number and phone classes.
            return when {
                cls == InputType.TYPE_CLASS_TEXT &&
                        (varn == InputType.TYPE_TEXT_VARIATION_URI ||
                         varn == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                         varn == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                         varn == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                         varn == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS ||
                         varn == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) -> false
                cls == InputType.TYPE_CLASS_NUMBER ||
                cls == InputType.TYPE_CLASS_PHONE -> false
                else -> true
            }
        }
    }
}
