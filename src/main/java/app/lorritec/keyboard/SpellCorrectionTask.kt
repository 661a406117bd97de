/*
 * Tokenizes the field text, asks the prediction engine for sure-fix edits, drops edits whose
 * replacement the service suppresses, splices the rest into the text and runs shape checks on the
 * result. Only an accepted rewrite leaves this task, as an AutoCorrectTask posted to the main
 * handler. That task gets the same request id and generation, the original text and the captured
 * connection, delay, editor info, cursor and value supplier, unchanged. An engine
 * RuntimeException, an empty edit list or any rejection ends the run without posting.
 */
package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import app.emphasis.Options
import app.keyboard.fields.FieldFacts
import app.brain.PredictionEngine
import app.vietnamese.BrainDeviceState
import app.vietnamese.CompletionType
import app.vietnamese.OwnedWord
import spelling.RewriteAccepted
import spelling.RewriteRejected
import spelling.RewriteUnchanged
import app.vietnamese.RewriteUtils
import app.vietnamese.SpanIndex
import spelling.TextShape
import app.vietnamese.VietnameseSuggestor

/**
 * Runs the engine's sure-fix spell corrections over the field text and, when a checked rewrite
 * comes out, posts an [AutoCorrectTask] to the service's main handler to apply it. Stale requests
 * (request id or generation changed) do nothing.
 */
class SpellCorrectionTask(
    val reqId: Long,
    val service: InputController,
    val gen: Long,
    val spellEngine: PredictionEngine,
    val fieldText: String,
    val brainState: FieldFacts,
    val settings: BrainDeviceState,
    val adapterHint: Long,
    val res: Options,
    val t0: Long,
    val capturedInputConnection: InputController.SessionState,
    val capturedDelay: Long,
    val capturedInfo: EditorInfo,
    val capturedCursor: Int,
    val caps: ServiceValueSupplier,
) : Runnable {

    override fun run() {
        // Checked only at the start: if either counter moved after the task was built, the
        // captured text no longer matches the field, so no work is done.
        if (reqId != service.sessionGeneration || gen != service.editSequence) return
        val tokens = if (fieldText.isBlank()) emptyList() else {
            val protectedSpans = RewriteUtils.extractLinks(fieldText, res)
            val index = SpanIndex(fieldText, protectedSpans, res)
            // Links found by extractLinks become protected spans, and the classifier lambda
            // ignores its arguments, so every token is tagged AUTO_COMPLETED.
            VietnameseSuggestor.tokenize(index) { _, _ -> CompletionType.AUTO_COMPLETED }
            // only letter-bearing tokens that are not inside a protected span
                .filter { index.findSpan(it.startOffset, it.endOffset) == null
                    && it.surface.any(Char::isLetter) }
                .map { OwnedWord(it.startOffset, it.endOffset, CompletionType.AUTO_COMPLETED) }
        }
        // With no tokens the engine is not called, and an engine failure counts the same as having
        // no edits.
        val edits = if (tokens.isEmpty()) null else try {
            spellEngine.suggestSureFixes(fieldText, tokens, brainState, settings, adapterHint, res)
        } catch (e: RuntimeException) { null }

        // Skip corrections whose replacement the service flags, lowercased or (when it differs)
        // as written.
        val applied = edits?.edits
            ?.filterNot { service.isSuppressed(it.newSurface.lowercase()) || it.newSurface != it.newSurface.lowercase() && service.isSuppressed(it.newSurface) }
            ?.takeIf { it.isNotEmpty() }
            ?.let { corrections ->
                // Splice the replacements in, unless they overlap, run past the text or no longer
                // match the text they replace.
                val corrected = run {
                    if (fieldText.isEmpty() || corrections.isEmpty()) return@run fieldText
                    // Sorting by start lets overlap be found by comparing each start with the
                    // previous end: edits at 0–4 and 3–7 fail because 3 < 4, and the whole batch
                    // is then dropped, not just one edit.
                    val sorted = corrections.sortedBy { it.startOffset }
                    var end = 0
                    for (c in sorted) {
                        if (c.startOffset < end) return@run fieldText
                        end = c.endOffset
                        if (end <= c.startOffset || end > fieldText.length) return@run fieldText
                        // The old surface must fill the range exactly and still match the text
                        // there, so an edit computed against different text never lands.
                        if (end - c.startOffset != c.oldSurface.length) return@run fieldText
                        if (!fieldText.regionMatches(c.startOffset, c.oldSurface, 0, c.oldSurface.length)) return@run fieldText
                    }
                    val builder = StringBuilder(fieldText.length + 16)
                    var last = 0
                    for (c in sorted) {
                        // Copies the untouched text before each edit, then the replacement: for
                        // "teh cat" with edit 0–3 "teh"→"the", this gives "the" + " cat".
                        builder.append(fieldText, last, c.startOffset)
                        builder.append(c.newSurface)
                        last = c.endOffset
                    }
                    builder.append(fieldText, last, fieldText.length).toString()
                }

                // Sanity checks on the rewrite before it may be applied.
                val verdict = when {
                    // Blank input or output is treated as no change, not as a rejection.
                    fieldText.isBlank() || corrected.isBlank() -> RewriteUnchanged
                    '\n' in fieldText || '\r' in fieldText -> RewriteRejected("newline_in_original")
                    '\n' in corrected || '\r' in corrected -> RewriteRejected("newline_in_candidate")
                    else -> {
                        // The text is not blank at this point, so first is a real index. Only the
                        // trimmed core is compared, and the original whitespace is put back around
                        // the candidate at 181.
                        val first = fieldText.indexOfFirst { !it.isWhitespace() }
                        val last = fieldText.indexOfLast { !it.isWhitespace() } + 1
                        val leading = fieldText.substring(0, first)
                        val core = fieldText.substring(first, last)
                        val trailing = fieldText.substring(last)
                        val candidate = corrected.trim()
                        if (candidate.isEmpty()) {
                            RewriteUnchanged
                        } else if (candidate != core && TextShape.comparisonKey(candidate) != TextShape.comparisonKey(core)) {
                            // The reason string uses only the first violation kind, lowercased.
                            val violations = RewriteUtils.compareFacts(core, candidate, res).violations
                            if (violations.isNotEmpty()) {
                                RewriteRejected("protected_span_" + violations.first().kind.name.lowercase())
                            } else {
                                val originalWords = TextShape.splitWords(core)
                                val candidateWords = TextShape.splitWords(candidate)
                                // The lists must be non-empty and the same length, and the
                                // word-like counts must match and be non-zero; otherwise the
                                // result is word_count_changed.
                                if (originalWords.isNotEmpty() && originalWords.size == candidateWords.size) {
                                    val originalCount = originalWords.count { TextShape.isWordLike(it) }
                                    val candidateCount = candidateWords.count { TextShape.isWordLike(it) }
                                    if (originalCount != 0 && originalCount == candidateCount) {
                                        var changed = 0
                                        for (n in 0 until originalWords.size) {
                                            // Words are compared position by position after
                                            // normalizing and stripping diacritics, so an edit
                                            // that only adds or changes tone marks does not count
                                            // as changed.
                                            if (VietnameseSuggestor.stripDiacritics(VietnameseSuggestor.normalizeText(originalWords[n]))
                                                != VietnameseSuggestor.stripDiacritics(VietnameseSuggestor.normalizeText(candidateWords[n]))) {
                                                changed++
                                            }
                                        }
                                        // Changed positions are divided by the word-like count: 2
                                        // of 4 gives 0.5 and passes, 3 of 4 gives 0.75 and is
                                        // rejected.
                                        if (changed.toFloat() / originalCount > 0.5f) {
                                            RewriteRejected("excessive_word_mutation")
                                        } else {
                                            val rewritten = leading + candidate + trailing
                                            if (rewritten == fieldText) RewriteUnchanged else RewriteAccepted(rewritten)
                                        }
                                    } else {
                                        RewriteRejected("word_count_changed")
                                    }
                                } else {
                                    RewriteRejected("word_count_changed")
                                }
                            }
                        } else {
                            RewriteUnchanged
                        }
                    }
                }
                // Only an accepted verdict yields text; unchanged and rejected both give null, so
                // nothing is posted.
                when (verdict) {
                    is RewriteAccepted -> verdict.text
                    RewriteUnchanged, is RewriteRejected -> null
                }
            }

        if (applied != null) service.mainHandler.post(
            AutoCorrectTask(service, reqId, gen, t0, capturedInputConnection, capturedDelay,
                capturedInfo, fieldText, applied, capturedCursor, caps),
        )
    }
}
