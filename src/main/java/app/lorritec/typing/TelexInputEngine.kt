/*
 * Turns each keystroke into a composition snapshot by rebuilding from the whole raw buffer instead
 * of editing the previous result. pushKey appends a char. While the buffer stays within
 * MAX_BUFFER, it records a Stroke and pushes a Frame built from the full raw text, choosing
 * between a mixed-case draft, a literal suffix append, Telex or VNI composition, and plain literal
 * output. The buffer, strokes and frames move in step: frames holds one more entry than strokes,
 * because a seed empty frame is the parent of the first key. popLast and restorePopped undo and
 * replay that stack, and currentSpan reads its top.
 */
package app.lorritec.typing

import app.lorritec.keyboard.LiveResult
import app.lorritec.keyboard.TelexComposer
import app.lorritec.keyboard.TelexRomanizer
import app.lorritec.keyboard.TypingMode
import app.lorritec.keyboard.VniComposer
import app.lorritec.keyboard.WordAcceptanceFilter
import app.lorritec.keyboard.withCharAt
import java.util.Locale

/**
 * settings selects the method, tone style and romanizer options; wordValidator decides whether raw
 * or lowercased text counts as a real word, which keeps it literal.
 */
internal class TelexInputEngine(
    val settings: CompositionConfig,
    val wordValidator: WordAcceptanceFilter
) {
    /**
     * Only its enabled flag is read here; when it is false, or when the method is OFF, composition
     * is skipped and keys stay literal.
     */
    val tweaks = Tweaks()

    /**
     * Raw keys exactly as typed, including any beyond MAX_BUFFER, which get no stroke or frame.
     */
    val buffer = StringBuilder()
    /**
     * One Stroke per buffered key up to MAX_BUFFER; getVariantResult walks these rather than the
     * buffer text so it can read each key's case flag.
     */
    val strokes = ArrayList<Stroke>()
    /**
     * Seeded with an empty frame so frames.last() always has a parent; after n keys within the
     * limit it holds n + 1 entries.
     */
    val frames = arrayListOf(Frame(EMPTY_SPAN, EMPTY_SPAN, false))

    /**
     * True when any romanizer option is on; for the two Telex methods this stops a trailing
     * bracket from being forced into the literal-suffix path.
     */
    val hasCustomConfig = settings.enhancedOptions != TelexRomanizer.Options(false, false, false, false)

    /**
     * Feeds text one char at a time into a fresh TelexComposer, calling finish after every char,
     * and returns the composer for the caller to finish again and read. contextBias is passed as
     * the composer's folding flag.
     */
    fun buildEngine(
        text: String,
        mode: TypingMode,
        contextBias: Boolean
    ): TelexComposer {
        val composer =
            TelexComposer(mode, settings.toneStyle, folding = contextBias)

        for (ch in text) {
            synchronized(composer) {
                composer.typeLetter(ch)
                composer.finish()
            }
        }
        return composer
    }

    /**
     * Rebuilds the whole composition from the raw buffer on every key, so earlier frames matter
     * only through the parent frame's literal flag and live snapshot. upperCase is the key's shift
     * state, read later only when brackets are rewritten.
     */
    fun pushKey(ch: Char, upperCase: Boolean): CompositionSnapshot {
        // Any earlier undo record is dropped once a new key arrives, so restorePopped can no
        // longer replay it.
        popped.clear()
        buffer.append(ch)
        // Past 64 chars the key stays in the buffer but gets no stroke or frame, and the raw
        // snapshot from currentSpan is returned; popLast relies on this to decide what to remove.
        if (buffer.length > MAX_BUFFER) {
            return currentSpan()
        }

        strokes.add(Stroke(ch, false, upperCase))
        val rawAscii = buffer.toString()
        // Mixed case such as "iPhone", with a lowercase letter and an uppercase one after the
        // first letter, later yields a raw draft frame.
        val uppercaseTail = rawAscii.hasUppercaseTail()

        // Needs at least two chars, all uppercase: "ASAP" qualifies, while "A" and "A1" do not,
        // since digits are not uppercase.
        val allUpperBase = rawAscii.length >= 2 && rawAscii.all { it.isUpperCase() }
        val pureEng = rawAscii.lowercase(Locale.ROOT)
        // Covers listed acronyms like "URL" and any all-caps text the validator accepts as typed.
        val allCapsAcronym =
            allUpperBase && (rawAscii in UPPERCASE_ACRONYMS || wordValidator.invoke(rawAscii))
        // Tests the lowercased text, so "Coffee" passes through LITERAL_WORDS; any char that is
        // not a letter or digit, such as a bracket, rules it out.
        val wordAcceptable = rawAscii.length >= 2 && rawAscii.all { it.isLetterOrDigit() } &&
            (pureEng in LITERAL_WORDS || wordValidator.invoke(pureEng))
        val knownLiteral = TelexComposer.isLiteralWord(rawAscii)
        // Only all-caps input can be kept literal here; lowercase real words are handled by
        // wordAcceptable instead.
        val keepLiteral = allCapsAcronym || (allUpperBase && (wordAcceptable || knownLiteral))

        val parentFrame = frames.last()
        val method = settings.method

        val tweakActive = tweaks.enabled && method != InputMethod.OFF

        // VNI also gets TELEX here, but the VNI branch builds its own VniComposer and never reads
        // mode.
        val mode = if (method == InputMethod.TELEX_SMART_AUTO) TypingMode.SMART_AUTO else TypingMode.TELEX

        val isTelexMethod = method == InputMethod.TELEX_SMART_AUTO || method == InputMethod.TELEX
        // Only the newest key is checked: "t]" counts and "]t" does not, and a Telex method with
        // custom romanizer options never counts.
        val hasBrackets =
            rawAscii.last() in "[]" && (!isTelexMethod || !hasCustomConfig)

        val newFrame =
            if (uppercaseTail) {
                // Draft frame showing the raw text for both live and finished, without making the
                // suffix literal, so the next key is judged afresh.
                val uniform = CompositionSnapshot(
                    rawStrokes = rawAscii,
                    displayText = rawAscii,
                    isInPlace = false,
                    isAml = false,
                    isComposing = true,
                    isDraft = true,
                    isAllCapsAcronym = false
                )
                Frame(uniform, uniform, false)
            } else if (hasBrackets || parentFrame.keepSuffixLiteral) {
                // Appends only the newest raw char to the parent's finished text, for example "ab"
                // plus ']' gives "ab]". The new frame keeps keepSuffixLiteral set, so every later
                // key also lands here until frames are popped back.
                val finished = parentFrame
                    .finished
                    .copy(
                        rawStrokes = rawAscii,
                        displayText = parentFrame.finished.displayText + rawAscii.last(),
                        isAllCapsAcronym = keepLiteral
                    )
                Frame(finished, finished, true)
            } else if (
                !keepLiteral &&
                !wordAcceptable &&
                !(method == InputMethod.TELEX_SMART_AUTO && knownLiteral) &&
                tweakActive
            ) {
                // Composition runs only for text that is not kept literal, is not an accepted
                // word, is not a known literal under smart auto, and has tweaks active.
                if (method == InputMethod.VNI) {
                    // VNI is retyped from scratch on every key; rendering before and after setting
                    // finished gives the live and final displays.
                    val composer = VniComposer(settings.toneStyle, wordValidator)
                    for (k in 0 until rawAscii.length) {
                        composer.type(rawAscii[k])
                    }
                    val liveDisplay = composer.render()

                    val final = synchronized(composer) {
                        composer.finished = true
                        composer.render()
                    }
                    buildFrame(rawAscii, liveDisplay, final)
                } else {
                    // A bracket anywhere in the raw text, not just in the last key, sends Telex
                    // through the stroke-rewriting variants below.
                    val hasBr = rawAscii.any {
                        it == '[' ||
                            it == ']'
                    }

                    if (hasBr) {
                        // Rebuilds the typed strokes as plain Telex, with ']' as "uw", '[' as "ow"
                        // (or "uow" when forceOW is set) and a "][" pair as "uow".
                        fun getVariantResult(text: String, forceOW: Boolean): LiveResult {
                            // letters ignores brackets, so "T]" has only one letter and is not
                            // treated as all caps.
                            val letters = text.filter { it.isLetter() }
                            val allUpperLetters = letters.length >= 2 && letters.all { it.isUpperCase() }
                            val sb = StringBuilder()
                            var k = 0
                            while (k < strokes.size) {
                                val stroke = strokes[k]
                                // A ']' immediately followed by '[' is consumed as one pair,
                                // advancing k by two.
                                val pair = if (stroke.char == ']') {
                                    strokes.getOrNull(k + 1)?.takeIf { it.char == '[' }
                                } else {
                                    null
                                }
                                k += if (pair != null) 2 else 1

                                // Chars with no rewrite are appended as they are through continue,
                                // skipping the case handling below. Example: strokes t, ], [ give
                                // "tuow"; strokes t, [ give "tow", or "tuow" when forceOW is true.
                                var out = when (stroke.char) {
                                    '[' -> if (forceOW) "uow" else "ow"
                                    ']' -> if (pair == null) "uw" else "uow"
                                    '\u0111' -> "dd"
                                    '\u0110' -> "Dd"
                                    else -> {
                                        sb.append(stroke.char)
                                        continue
                                    }
                                }
                                // Example: with strokes T, H, ] both letters are uppercase, so ']'
                                // becomes "UW"; with t and a shifted ']' it becomes "Uw".
                                if (allUpperLetters) out = out.uppercase(Locale.ROOT)
                                else if ((stroke.isUpperCase || pair?.isUpperCase == true) && out.isNotEmpty()) {
                                    out = out.replaceFirstChar { it.uppercaseChar() }
                                }
                                sb.append(out)
                            }
                            val referenceRaw = sb.toString()
                            val romanized = TelexRomanizer.expand(referenceRaw, settings.enhancedOptions)
                            // If the romanizer output already contains a char at or above U+0080,
                            // the rewritten ASCII is composed instead of the expansion.
                            val source =
                                if (romanized.expanded.any { it >= '\u0080' }) referenceRaw else romanized.expanded
                            // Composes with folding on regardless of the vietnameseContextBias
                            // setting.
                            val composer = buildEngine(source, mode, true)
                            return synchronized(composer) { composer.finish() }
                        }

                        val resDirect = getVariantResult(rawAscii, false)
                        val dText = resDirect.display
                        // Counts as a usable result only when the composer judged it a valid
                        // syllable and it shows non-ASCII text.
                        val bNonAscii = resDirect.validVietnameseSyllable && dText.any { it >= '\u0080' }
                        val isMIf = rawAscii.equals("m[if", ignoreCase = true)
                        // A '[' that does not directly follow a ']'.
                        val hasLoneOpen = rawAscii.indices.any {
                            rawAscii[it] == '[' && (it == 0 || rawAscii[it - 1] != ']')
                        }
                        // The reading of '[' as "uow" is tried only when a lone '[' exists and the
                        // direct reading failed, except for "m[if", which always tries it. It is
                        // kept only if it is a valid syllable containing U+01B0.
                        val owFrame = if (hasLoneOpen && (!bNonAscii || isMIf)) {
                            val resOw = getVariantResult(rawAscii, true)
                            if (resOw.validVietnameseSyllable && resOw.display.contains('\u01b0', ignoreCase = true)) {
                                val owText = resOw.display
                                buildFrame(rawAscii, owText, owText)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        // With no accepted alternative, a failed direct reading shows raw text
                        // live and commits raw text. The exception is a trailing "][" whose
                        // reading ends in U+01B0 U+01A1, which shows that reading live. A lone
                        // "][" and any successful reading use the composed text for both.
                        owFrame ?: if (!bNonAscii && rawAscii != "][") {
                            val liveDisplay =
                                if (!rawAscii.endsWith("][") || !dText.endsWith("\u01b0\u01a1", ignoreCase = true)) {
                                    rawAscii
                                } else {
                                    dText
                                }
                            buildFrame(rawAscii, liveDisplay, rawAscii)
                        } else {
                            buildFrame(rawAscii, dText, dText)
                        }
                    } else {
                        // Without brackets the romanizer runs first; a change that already yields
                        // non-ASCII text is used directly, with no composer.
                        val romanized = TelexRomanizer.expand(rawAscii, settings.enhancedOptions)
                        if (romanized.changed && romanized.expanded.any { it >= '\u0080' }) {
                            buildFrame(rawAscii, romanized.expanded, romanized.expanded)
                        } else {
                            val expandedText = romanized.expanded
                            // Here the vietnameseContextBias setting decides the composer's
                            // folding flag.
                            val composer = buildEngine(expandedText, mode, settings.vietnameseContextBias)
                            val current = synchronized(composer) { composer.finish() }
                            val previous = parentFrame.live
                            // Example: parent raw "xs" shown as "xs", new raw "xss" whose composed
                            // display is "xs". The frame shows "xss" for both and makes the suffix
                            // literal, so following keys are appended verbatim.
                            if (
                                rawAscii.length >= 2 &&
                                rawAscii.last() == rawAscii[rawAscii.lastIndex - 1] &&
                                previous.displayText == previous.rawStrokes &&
                                current.display == previous.rawStrokes
                            ) {
                                val doubled = CompositionSnapshot(
                                    rawAscii,
                                    rawAscii,
                                    false,
                                    false,
                                    true,
                                    false,
                                    false
                                )
                                Frame(doubled, doubled, true)
                            } else {
                                var liveDisplay = current.display
                                // When only the romanizer changed the text and the composer left
                                // it as an invalid syllable, the live display falls back to the
                                // raw keys.
                                if (romanized.changed && liveDisplay == expandedText && !current.validVietnameseSyllable) {
                                    liveDisplay = rawAscii
                                }
                                // Commits the last syllable once, then reads the final result.
                                val committed = synchronized(composer) {
                                    // The guard keeps a composer that already has committedText
                                    // from committing again; finish is still called afterward in
                                    // every case.
                                    if (composer.committedText == null) {
                                        val syllable = composer.syllables.lastOrNull()
                                        if (syllable != null && composer.mode != TypingMode.OFF) {
                                            val rendered = composer.renderSyllable(syllable)
                                            val result = composer.finish()
                                            // Literal syllables and results flagged keepDisplay
                                            // keep the composed display. Otherwise, an untoned
                                            // render ending in U+01B0 U+01A1 goes to withCharAt
                                            // with 'u' and its second-to-last index. An unmodified
                                            // syllable with no pending marks and no leading U+0111
                                            // commits plainText, and anything else commits
                                            // display.
                                            val text = if (!syllable.literal && !result.keepDisplay) {
                                                if (syllable.toneMark == 0 &&
                                                    rendered.endsWith("\u01b0\u01a1", ignoreCase = true)
                                                ) {
                                                    withCharAt('u', rendered, rendered.lastIndex - 1)
                                                } else if (
                                                    !syllable.modified &&
                                                    composer.pendingMarks.isEmpty() &&
                                                    !syllable.text.startsWith("\u0111")
                                                ) {
                                                    result.plainText
                                                } else {
                                                    result.display
                                                }
                                            } else {
                                                result.display
                                            }
                                            composer.committedText = text
                                            if (text == composer.rawBuffer.toString() && text != rendered && syllable.literal) {
                                                syllable.modified
                                            }
                                        }
                                    }
                                    composer.finish()
                                }
                                // The committed display reverts to the raw keys under the same
                                // condition as the live display above.
                                val finalText = committed.display
                                buildFrame(
                                    rawAscii,
                                    liveDisplay,
                                    if (romanized.changed && finalText == expandedText && !committed.validVietnameseSyllable) {
                                        rawAscii
                                    } else {
                                        finalText
                                    }
                                )
                            }
                        }
                    }
                }
            } else {
                // Used when composition is skipped; it records keepLiteral as the acronym flag but
                // does not make the suffix literal, so the next key is evaluated again.
                val literal = CompositionSnapshot(
                    rawStrokes = rawAscii,
                    displayText = rawAscii,
                    isInPlace = false,
                    isAml = false,
                    isComposing = true,
                    isDraft = false,
                    isAllCapsAcronym =
                    keepLiteral
                )
                Frame(literal, literal, false)
            }
        // Frames grow by exactly one per key within the limit, matching the Stroke added above.
        frames.add(newFrame)
        return newFrame.live
    }

    /**
     * Over the limit no frame describes the text, so a raw snapshot is built on each call, with
     * isDraft set by the mixed-case test; otherwise the top frame's live snapshot is returned.
     */
    fun currentSpan(): CompositionSnapshot {
        if (buffer.length > MAX_BUFFER) {
            val buf = buffer.toString()
            return CompositionSnapshot(
                rawStrokes = buf,
                displayText = buf,
                isInPlace = false,
                isAml = false,
                isComposing = true,
                isDraft = buf.hasUppercaseTail(),
                isAllCapsAcronym = false
            )
        }
        return frames.last().live
    }

    /**
     * Records replayed by restorePopped from the last entry to the first; pushKey clears it on
     * every key.
     */
    val popped = ArrayList<Popped>(4)

    /**
     * Removes the newest raw char, plus its frame and stroke only when the buffer was within
     * MAX_BUFFER, since keys past the limit never got them. Example: at length 65 only the char
     * goes; at 64 the frame and stroke go too. On an empty buffer the index access throws.
     */
    fun popLast(): Popped {
        val last = buffer[buffer.length - 1]

        var frame: Frame? = null
        var stroke: Stroke? = null
        if (buffer.length <= MAX_BUFFER) {
            frame = frames.removeAt(frames.size - 1)
            stroke = strokes.removeAt(strokes.size - 1)
        }
        buffer.setLength(buffer.length - 1)

        return Popped(last, stroke, frame)
    }

    /**
     * Replays popped from its end to its start, so entries stored in removal order, newest key
     * first, are re-appended oldest first. Null stroke or frame parts are skipped, the list is
     * then cleared, and the trailing currentSpan result is discarded.
     */
    fun restorePopped() {
        var i = popped.size - 1
        while (i >= 0) {
            val p = popped[i]
            buffer.append(p.char)
            val stroke = p.stroke
            if (stroke != null) strokes.add(stroke)
            val frame = p.frame
            if (frame != null) frames.add(frame)
            i--
        }
        popped.clear()
        currentSpan()
    }

    /**
     * live is what the key shows while typing; finished is the committed form and the base that
     * the literal-suffix path appends to; keepSuffixLiteral makes every later key append verbatim.
     */
    data class Frame(
        val live: CompositionSnapshot,
        val finished: CompositionSnapshot,
        val keepSuffixLiteral: Boolean
    )

    /**
     * pushKey always records isCapsLock as false; isUpperCase is the caller's shift state and
     * drives capitalisation of bracket rewrites.
     */
    data class Stroke(
        val char: Char,
        val isCapsLock: Boolean,
        val isUpperCase: Boolean
    )

    /**
     * stroke and frame are null when the char lay beyond MAX_BUFFER.
     */
    data class Popped(
        val char: Char,
        val stroke: Stroke?,
        val frame: Frame?
    )

    companion object {
        /**
         * Length limit for strokes and frames; chars past it are still buffered raw.
         */
        const val MAX_BUFFER = 64
        /**
         * Parent frame for the first key: empty text and every flag false.
         */
        val EMPTY_SPAN = CompositionSnapshot("", "", false, false, false, false, false)
        /**
         * All-caps raw text listed here is kept literal even when the validator rejects it.
         */
        private val UPPERCASE_ACRONYMS = setOf(
            "AC",
            "ASAP",
            "AWS",
            "CO",
            "DO",
            "GO",
            "IS",
            "IT",
            "NO",
            "OS",
            "RAM",
            "ROI",
            "SO",
            "TO",
            "UI",
            "URL",
            "UX",
            "VAT"
        )
        /**
         * Lowercased raw text listed here counts as an accepted word, which skips composition.
         */
        private val LITERAL_WORDS =
            setOf("aww", "boss", "coffee", "hiss", "off")

        /**
         * isInPlace and isAml are both true exactly when a display differs from the raw keys;
         * neither snapshot is marked composing, draft or acronym, and the suffix is not made
         * literal.
         */
        private fun buildFrame(
            rawAscii: String,
            liveDisplay: String,
            final: String
        ): Frame {
            val live = CompositionSnapshot(
                rawStrokes = rawAscii,
                displayText = liveDisplay,
                isInPlace = liveDisplay != rawAscii,
                isAml =
                liveDisplay != rawAscii,
                isComposing = false,
                isDraft = false,
                isAllCapsAcronym =
                false
            )
            val finished = CompositionSnapshot(
                rawStrokes = rawAscii,
                displayText = final,
                isInPlace = final != rawAscii,
                isAml =
                final != rawAscii,
                isComposing = false,
                isDraft = false,
                isAllCapsAcronym =
                false
            )
            return Frame(live, finished, false)
        }

        // True when the text has a lowercase letter and an uppercase one after its first letter.
        private fun String.hasUppercaseTail(): Boolean {
            // Text with no letter, or with no lowercase char at all like "ABC", returns false.
            // "iPhone" returns true through 'P', while "Abc" returns false because only its first
            // letter is uppercase.
            val head = indexOfFirst { it.isLetter() }.takeIf { it >= 0 } ?: return false
            if (toCharArray().none { it.isLowerCase() }) return false
            for (k in head + 1 until length) {
                if (this[k].isUpperCase()) return true
            }
            return false
        }
    }
}
