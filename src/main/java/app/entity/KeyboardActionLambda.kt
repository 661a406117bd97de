/*
 * Bundles many unrelated one-argument callbacks into a single function object. The selector fixed
 * at construction picks the branch that invoke runs, and that branch casts the two captured values
 * and the call argument to the types it needs. The branches filter word usages and bigram entries,
 * count search keys, update observable state, re-register cache loaders, and look up near-miss
 * typo hashes. Others rewrite text segment by segment around detected links, watch the system
 * animation scale, and track word drag-and-delete progress in a text field. The object keeps no
 * state of its own between calls; a branch only changes what it writes into the captured holders.
 */
package app.entity

import P.getValue
import P.setValue
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.bigram.BigramEntry
import app.effects.ContentObserverDisposable
import app.effects.FileEntryHolder
import app.flow.FlowExtensionsKt
import app.lorritec.keyboard.AnimationScaleObserver
import app.lorritec.keyboard.AnimationSettings
import app.lorritec.keyboard.CacheLoader
import app.lorritec.keyboard.CacheLoaderHolder
import app.lorritec.keyboard.ColorHolder
import app.lorritec.keyboard.FieldDefaults
import app.lorritec.keyboard.Keyboard2View
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.Dictionary
import app.lorritec.keyboard.Pointers
import app.lorritec.keyboard.RunnableFactory
import app.lorritec.keyboard.SegmenterRegistry
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SliderStyle
import app.lorritec.keyboard.TextCorrector
import app.lorritec.keyboard.TextFieldDragState
import app.lorritec.keyboard.TypoIndex
import app.lorritec.keyboard.customization.SwipeDirection
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.lorritec.settings.FaqItem
import app.lorritec.settings.SearchKeyCount
import app.lorritec.settings.scrollOffset
import settings.DictionaryScoreLambda
import settings.SettingsActionHandler2
import app.input.keyevent.KeyEventResult
import app.links.LinkDetector
import app.links.LinkMatch
import app.lorritec.typing.PhraseBeamResult
import app.lorritec.keyboard.WordUtils
import j2.LangWord
import java.util.Locale

/**
 * Which types firstArg and secondArg must have depends wholly on selector. If a captured value or
 * the call argument has the wrong type, the branch's cast throws ClassCastException.
 */
class KeyboardActionLambda(
    @JvmField val firstArg: Any?,
    @JvmField val selector: Int,
    @JvmField val secondArg: Any?,
) : (Any?) -> Any? {

    /**
     * Takes the captured values in a different order for callers that pass the second value first;
     * the first captured value must be a String here.
     */
    constructor(secondArg: Any?, firstArg: String, selector: Int) : this(firstArg, selector, secondArg)

    /**
     * Selectors 0 through 12 each have their own branch, and every other value falls to the bigram
     * match at the end. Branches that only act return Unit.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        // Serves as a filter predicate: a usage is kept only if its word differs from firstArg and
        // is not in the captured set.
        0 -> {
            val word = (p1 as PersonalizationModel.StoreWordUsage).word
            word != firstArg as String && word !in (secondArg as Set<*>)
        }
        1 -> {
            val scroll = p1 as KeyEventResult
            val settingId = (secondArg as FaqItem).settingId
            val activity = firstArg as SettingsActivity
            activity.settingOffsets[settingId] = scrollOffset(activity, scroll)
            Unit
        }
        // Increments the hit count for the key in the holder's map; an absent key counts as 0, so
        // its first call stores 1.
        2 -> {
            val holder = secondArg as FileEntryHolder
            val map = holder.map as MutableMap<String, Int>
            val key = firstArg as String
            map[key] = (map[key] ?: 0) + 1
            SearchKeyCount(holder, key)
        }
        // Stores the picked colour in the captured state, then clears the holder's pending colour
        // so that nothing is left pending.
        3 -> {
            val color = p1 as String
            (secondArg as P.c0_2<Any?>).setValue(color)
            (firstArg as ColorHolder).pendingColor.setValue(null)
            Unit
        }
        // The primary slot for the key is always cleared first, and a runnable is registered again
        // only when the factory yields one. A null from the factory therefore leaves the slot
        // empty.
        4 -> {
            val key = p1 as CacheLoader.Key
            val runnable = (firstArg as RunnableFactory).invoke() as Runnable?
            val manager = secondArg as CacheLoaderHolder
            val cacheLoader = manager.cacheLoader
            cacheLoader.clear(CacheLoader.Slot.PRIMARY, key)
            if (runnable != null) {
                cacheLoader.register(CacheLoader.Slot.PRIMARY, key, runnable)
            }
            Unit
        }
        // Pairs firstArg with the incoming string and hands the result to the captured callback,
        // always with false.
        5 -> {
            val word = LangWord(firstArg as String, p1 as String)
            (secondArg as (LangWord, Boolean) -> Unit).invoke(word, false)
            Unit
        }
        // Only words of 3 to 15 characters made of lowercase ASCII letters, digits and spaces are
        // looked up; any other input adds no matches. The full word's hash is matched first, then
        // the hash of each one-character deletion.
        6 -> {
            val pairs = p1 as TypoIndex.MatchCollector
            val map = secondArg as TypoIndex
            val raw = firstArg as String
            val length = raw.length
            if (length in 3..15 && raw.all { it in 'a'..'z' || it in '0'..'9' || it == ' ' }) {
                val seen = HashSet<Int>()
                var suffixHash = raw.hashCode()
                var prefixHash = 0
                TypoIndex.matchTypos(map, pairs, seen, raw, suffixHash)
                // Each step hashes the word with the character at i left out.
                var i = 0
                while (i < raw.length && !pairs.isFull()) {
                    val ch = raw[i]
                    // String.hashCode weights the character at i by 31 to the power of (lastIndex
                    // - i), so subtracting that term leaves only the characters after i in
                    // suffixHash. For "abc" at i = 0, 'a'*961 is removed, leaving the hash of
                    // "bc". At i = 1, 31*'a' + 'c' gives the hash of "ac".
                    val power = TypoIndex.POWERS_OF_31[raw.lastIndex - i]
                    suffixHash -= ch.code * power
                    TypoIndex.matchTypos(map, pairs, seen, raw, power * prefixHash + suffixHash)
                    // The prefix hash grows only after the step, so it never includes the
                    // character currently being left out.
                    prefixHash = prefixHash * 31 + ch.code
                    i++
                }
            }
            Unit
        }
        // Observes the global animator duration scale on the main looper. A failed registration is
        // swallowed by runCatching and does not stop setup.
        7 -> {
            val scope = p1 as P.E_2
            val context = firstArg as Context
            val resolver = context.contentResolver
            val handler = Handler(Looper.getMainLooper())
            val disabled = secondArg as P.c0_2<Any?>
            val observer = AnimationScaleObserver(context, disabled, handler)
            runCatching {
                resolver.registerContentObserver(
                    Settings.Global.getUriFor("animator_duration_scale"),
                    false,
                    observer,
                )
            }
            // Seeds the state from the current setting, so it is right before any change is ever
            // observed.
            disabled.setValue(AnimationSettings.isAnimationsDisabled(context))
            ContentObserverDisposable(scope, resolver, observer)
        }
        // Returns the input unchanged when it is empty or no segmenter is available. Otherwise it
        // returns the rewritten text.
        8 -> {
            val activity = firstArg as TextCorrector
            val detector = secondArg as LinkDetector
            var mode = p1 as String
            if (mode.length != 0) {
                SegmenterRegistry.lock
                val segmenter = SegmenterRegistry.segmenter
                if (segmenter != null) {
                    val wordPredictor = activity.service.wordPredictor
                    Dictionary.Language.VI
                    WordUtils.tokenPattern
                    val segmentScore = SettingsActionHandler2(activity, 4, segmenter)
                    val runScore = DictionaryScoreLambda(segmenter, wordPredictor)
                    val result = if (mode.isEmpty()) {
                        PhraseBeamResult(mode, 0, 0, 0)
                    } else {
                        // Cuts the text into plain runs and link segments. Text between links goes
                        // through addSegment, and each link becomes one segment of its own.
                        val segments = ArrayList<WordUtils.Segment>()
                        var cursor = 0
                        val links = FlowExtensionsKt.extractLinks(mode, detector) as List<LinkMatch>
                        for (link in links) {
                            val start = link.start
                            if (start > cursor) {
                                WordUtils.addSegment(cursor, start, mode, segments)
                            }
                            cursor = link.end
                            val linkText = mode.substring(start, cursor)
                            val segment = if (link.type.isBarrier) {
                                WordUtils.Segment(linkText, WordUtils.Kind.BARRIER, "", WordUtils.Case.LOWER)
                            } else {
                                // A non-barrier link's normalised form is the lowercase text
                                // before its first space, e.g. "Foo bar" gives "foo". Without a
                                // space the whole text is used.
                                val normalizedRaw = linkText.substringBefore(' ', linkText).lowercase(Locale.ROOT)
                                WordUtils.Segment(linkText, WordUtils.Kind.FIXED, normalizedRaw, WordUtils.Case.LOWER)
                            }
                            segments.add(segment)
                        }
                        if (cursor < mode.length) {
                            WordUtils.addSegment(cursor, mode.length, mode, segments)
                        }
                        val replacements = arrayOfNulls<String>(segments.size)
                        val phraseEdits = intArrayOf(0, 0)
                        val pending = ArrayList<Int>()
                        // Segments with kind ordinal 0 or 1 collect into one run. Ordinals 2 and 4
                        // end the run and flush it, while ordinal 3 neither joins nor breaks it,
                        // so one run can span it.
                        for (index in segments.indices) {
                            when (segments[index].kind.ordinal) {
                                0, 1 -> pending.add(index)
                                2, 4 -> {
                                    WordUtils.flush(segments, pending, segmentScore, runScore, replacements, phraseEdits)
                                    pending.clear()
                                }
                                3 -> {}
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        // Flushes whatever run is left after the last segment.
                        WordUtils.flush(segments, pending, segmentScore, runScore, replacements, phraseEdits)
                        val output = StringBuilder(mode.length + 16)
                        for (index in segments.indices) {
                            // Segments that the flushes left without a replacement keep their
                            // original text.
                            val replacement = replacements[index] ?: segments[index].text
                            output.append(replacement)
                        }
                        // Counts the FIXED and BARRIER segments, i.e. the detected links. A
                        // negative count signals overflow and throws.
                        var linkCount = 0
                        if (!segments.isEmpty()) {
                            for (segment in segments) {
                                if (segment.kind == WordUtils.Kind.FIXED || segment.kind == WordUtils.Kind.BARRIER) {
                                    linkCount++
                                    if (linkCount < 0) {
                                        throw ArithmeticException()
                                    }
                                }
                            }
                        }
                        // The two edit counters filled in by flush become the first and last
                        // numbers of the result, with the link count between them.
                        PhraseBeamResult(output.toString(), phraseEdits[0], linkCount, phraseEdits[1])
                    }
                    mode = result.output
                }
            }
            mode
        }
        9 -> {
            val direction = p1 as SwipeDirection
            Keyboard2View.resolveKeySwipe(
                firstArg as KeyboardData.Key,
                secondArg as (SwipeDirection) -> Boolean,
                direction,
            )
        }
        // Records each text-field change against the previous state and stores the new state at
        // the end. The next call therefore always compares against this change.
        10 -> {
            val change = p1 as K0.C_2
            FieldDefaults.scale
            val stateHolder = firstArg as P.c0_2<Any?>
            val previous = stateHolder.getValue() as TextFieldDragState
            val previousValue = previous.value
            val incomingText = change.c
            val messyTextValue = change.a
            // Outside composition, a single digit typed over the selection raises the flag.
            if (incomingText == null) {
                WordUtils.separators
                val previousRaw = previousValue.a.e
                val previousSelection = previousValue.b
                val selectionStart = E0.A_2.e(previousSelection)
                val selectionEnd = E0.A_2.d(previousSelection)
                val newText = messyTextValue.e
                val start = minOf(selectionStart, selectionEnd).coerceIn(0, previousRaw.length)
                val end = maxOf(selectionStart, selectionEnd).coerceIn(0, previousRaw.length)
                // The text counts as one digit typed over the selection only when its length
                // equals the old length minus the selection length plus one, and it equals the old
                // text with that range replaced. For example, "abcd" with "bc" selected becomes
                // "a7d".
                var insertedDigit: Char? =
                    if (newText.length == previousRaw.length - (end - start) + 1) newText.getOrNull(start) else null
                if (insertedDigit != null) {
                    if (insertedDigit !in '0'..'9') {
                        insertedDigit = null
                    }
                    if (insertedDigit == null ||
                        newText != previousRaw.replaceRange(start, end, insertedDigit.toString()).toString()
                    ) {
                        insertedDigit = null
                    }
                }
                if (insertedDigit != null) {
                    (secondArg as P.c0_2<Any?>).setValue(true)
                }
            }
            WordUtils.separators
            val previousText = previousValue.a.e
            E0.A_2.c
            val previousSelection = previousValue.b
            // The packed selection holds its start in the high 32 bits and its end in the low 32
            // bits. A packed value of (5 shl 32) or 8 gives 5 and 8.
            val selectionStart = (previousSelection shr 32).toInt()
            val selectionEnd = (previousSelection and 0xffffffffL).toInt()
            val messyWordSnapshot = WordUtils.FieldSnapshot(previousText, selectionStart, selectionEnd)
            val cleanText = messyTextValue.e
            val cleanSelection = change.b
            val cleanStart = (cleanSelection shr 32).toInt()
            val cleanEnd = (cleanSelection and 0xffffffffL).toInt()
            var dragProgress = previous.progress
            if (!dragProgress.finished) {
                if (cleanText != previousText) {
                    val candidate = dragProgress.deletedText
                    // Matching the stored deleted-text candidate marks the progress as finished.
                    if (candidate != null && cleanText == candidate) {
                        dragProgress = WordUtils.WordDragProgress(null, true, 3)
                    } else {
                        // Checks whether at least two characters were removed as one contiguous
                        // word. The common prefix and suffix are measured, with the suffix bounded
                        // so that the two never overlap. For "hello world" becoming "hello ",
                        // start is 6 and suffix is 0, so isWordRange is asked about 6 to 11.
                        val wordRemoved = if (previousText.length - cleanText.length >= 2) {
                            var start = 0
                            while (start < cleanText.length && previousText[start] == cleanText[start]) {
                                start++
                            }
                            var suffix = 0
                            while (suffix < cleanText.length - start &&
                                previousText[previousText.length - 1 - suffix] == cleanText[cleanText.length - 1 - suffix]
                            ) {
                                suffix++
                            }
                            if (start + suffix == cleanText.length) {
                                WordUtils.isWordRange(start, previousText.length - suffix, previousText)
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                        dragProgress = if (wordRemoved) {
                            WordUtils.WordDragProgress(messyWordSnapshot.text, false, 6)
                        } else {
                            // Any other text change drops the saved selection but keeps the rest
                            // of the progress.
                            WordUtils.WordDragProgress.withSelection(dragProgress, null)
                        }
                    }
                } else {
                    val candidate = dragProgress.snapshot
                    if (candidate == null) {
                        // A snapshot is saved only when a collapsed cursor turns into a non-empty
                        // selection. That selection must end at the old cursor and cover a word
                        // range.
                        val shouldRestore = selectionStart == selectionEnd && cleanStart != cleanEnd &&
                            cleanEnd == selectionEnd && WordUtils.isWordRange(cleanStart, cleanEnd, cleanText)
                        if (shouldRestore) {
                            dragProgress = WordUtils.WordDragProgress.withSelection(dragProgress, messyWordSnapshot)
                        }
                    } else {
                        val selectionWord = candidate.end
                        // The cursor collapsing back at the snapshot's end finishes the progress.
                        // Collapsing anywhere else, or moving the selection end, drops the
                        // snapshot. A non-empty selection ending at the same place keeps it.
                        if (cleanStart == cleanEnd && cleanEnd == selectionWord) {
                            dragProgress = WordUtils.WordDragProgress(null, true, 3)
                        } else if (cleanStart == cleanEnd || cleanEnd != selectionWord) {
                            dragProgress = WordUtils.WordDragProgress.withSelection(dragProgress, null)
                        }
                    }
                }
            }
            stateHolder.setValue(TextFieldDragState(change, dragProgress))
            Unit
        }
        // Delegates to Pointers, passing the captured pointer with the swipe direction.
        11 -> {
            val direction = p1 as SwipeDirection
            Pointers.resolvePointerSwipe(firstArg as Pointers, secondArg as Pointers.Pointer, direction)
        }
        // Forwards the slider value to firstArg, then resets the captured state to null.
        12 -> {
            val value = p1 as Float
            SliderStyle.shape
            (firstArg as P.Z_2).m(value)
            (secondArg as P.c0_2<Any?>).setValue(null)
            Unit
        }
        else -> {
            // Every selector outside 0 to 12 lands here. It is a predicate that is true only when
            // the entry's language equals firstArg and its word equals secondArg.
            val entry = p1 as BigramEntry
            entry.language == firstArg as String && entry.word == secondArg as String
        }
    }
}
