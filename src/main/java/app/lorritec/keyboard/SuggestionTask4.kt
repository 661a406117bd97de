/*
 * Builds the clipboard suggestion items for the focused field from a snapshot fixed at
 * construction, and posts them through keyboard.postResult together with the timestamp and the
 * request, generation and session ids it was given. computeItems first asks the keyboard for a
 * primary disposition and classifies the field. Unless the clip is an OTP or the field is a
 * password field, it then scans the text with detectFromText and adapts the hits with
 * filterCandidates. When that yields nothing usable, it falls back to a single item from
 * SensitiveDataDetector.extract, filtered for the editor.
 */
package app.lorritec.keyboard

import android.content.ClipboardManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import app.clipboard.ClipboardInputFilters
import app.detect.ClipboardItemKind
import app.detect.EntityDetector
import app.detect.SensitiveDataDetector
import app.detect.SmartClipDisposition
import app.detect.condenseWords
import app.detect.matchesWithDotDecimal
import app.detect.normalizeNumber
import app.entity.DescendingComparator
import app.keyboard.fields.FieldFacts
import app.keyboard.fields.FieldProfile
import app.keyboard.fields.FieldType

/**
 * Works out the clipboard suggestion chips for the current field and posts
 * them back to the keyboard as a [ClipboardHistoryUpdateAction].
 */
class SuggestionTask4(
    private val keyboard: InputController,
    private val text: String?,
    private val composing: Boolean,
    private val editorInfo: EditorInfo,
    private val separator: Char?,
    private val snapshot: InputController.InputSnapshot,
    private val timestamp: Long,
    private val inputConnection: InputConnection,
    private val clipboardManager: ClipboardManager,
    private val requestId: Long,
    private val generation: Long,
    private val sessionId: Long,
) : Runnable {
    override fun run() {
        val items = computeItems()
        // The ids and timestamp are passed on unchanged with the items, which may be an empty
        // list.
        keyboard.postResult(
            ClipboardHistoryUpdateAction(
                timestamp, keyboard, items, editorInfo, inputConnection, clipboardManager, text,
                requestId, generation, sessionId,
            ),
        )
    }

    private fun computeItems(): List<SmartClipDisposition> {
        // A null primary disposition means there is nothing to suggest, so an empty list is
        // posted.
        val primary = keyboard.detectDisposition(text, composing) ?: return emptyList()
        // Withheld secrets never show.
        if (primary.kind == ClipboardItemKind.SENSITIVE_WITHHELD) return emptyList()
        val facts = InputFieldClassifier.classify(
            editorInfo,
            personalized = !keyboard.suggestionsEnabled,
            terminalPackages = keyboard.settings.custom_terminal_packages,
        )
        // OTPs and password fields skip the text scan. Otherwise a text that
        // carries several entities surfaces them all instead of only the
        // primary one.
        if (primary.kind != ClipboardItemKind.OTP && !facts.passwordField) {
            val options = keyboard.fieldProfileOverride ?: EntityDetector.defaultOptions
            val ref = ReferenceAdapter(keyboard.service.inputSession)
            val entities = detectFromText(options, facts.type, ref)
            if (entities.isNotEmpty()) {
                val filtered = filterCandidates(entities, facts.type, facts)
                // A lone filtered hit in a PROSE or SEARCH field, or no filtered hits at all,
                // falls through to the single-item extraction below.
                when {
                    filtered.size >= 2 -> return filtered
                    filtered.size == 1 &&
                        facts.type != FieldType.PROSE && facts.type != FieldType.SEARCH -> return filtered
                }
            } else if (facts.type == FieldType.PHONE) {
                return emptyList() // phone fields show nothing when the scan finds nothing
            }
        }
        // Fallback path: one item is derived from the whole text and the primary disposition, and
        // a null result means nothing fits this field.
        val numbers = SensitiveDataDetector.extract(
            text, primary, facts.type, facts.passwordField, editorInfo.inputType, composing,
            keyboard.service.inputSession::sanitizeUrlForStrip, separator, snapshot.before, snapshot.selected,
        )
        return if (numbers != null) {
            // The editor filter can still drop the item, so this may return an empty list.
            ClipboardInputFilters.filterForEditor(
                listOf(numbers), editorInfo, snapshot.prefix, snapshot.suffix,
            )
        } else {
            emptyList()
        }
    }

    /** Scans the text itself for entities, when the field profile allows it. */
    private fun detectFromText(
        options: FieldProfile,
        type: FieldType,
        ref: ReferenceAdapter,
    ): List<SmartClipDisposition> {
        val source = text
        // The scan runs only for text that is not being composed and is not null, under a profile
        // outside password mode that has secureMode or restricted set.
        if (composing || source == null || options.isPasswordMode() ||
            !(options.secureMode || options.restricted)
        ) return emptyList()
        val effectiveType = if (options.isPasswordMode()) FieldType.PASSWORD else type
        // Field types that never get text chips.
        when (effectiveType.ordinal) {
            3, 7, 9, 10, 11 -> return emptyList()
            else -> Unit
        }
        if (source.length > 524288) return emptyList()
        val rawText = source.toString()
        if (rawText.isBlank()) return emptyList()
        // A single http(s) link without whitespace is also passed through [ref].
        val raw = if (rawText.length in 10..8192) {
            rawText.trim().takeIf { t ->
                (t.startsWith("https://", ignoreCase = true) || t.startsWith("http://", ignoreCase = true)) &&
                    t.none { it.isWhitespace() }
            }
        } else {
            null
        }
        // analyze returns one disposition for the whole text, and a null or withheld result ends
        // the scan with no chips.
        val dot = EntityDetector.instance.analyze(rawText, raw?.let { ref(it) as String }, redactSensitive = false)
        when {
            dot == null -> return emptyList()
            dot.kind == ClipboardItemKind.SENSITIVE_WITHHELD -> return emptyList()
        }
        // OTPs are handled before the restricted check, so a restricted field can still show one
        // when isTypeEnabled allows it with lowTrust set.
        if (dot.kind == ClipboardItemKind.OTP) {
            return when {
                EntityDetector.isTypeEnabled(ClipboardItemKind.OTP, effectiveType, lowTrust = options.restricted) ->
                    listOf(dot)
                else -> emptyList()
            }
        }
        // Restricted fields show only one-time codes.
        if (options.restricted) return emptyList()

        // URL, EMAIL and PHONE results return at most the whole-text disposition and never reach
        // the windowed scan.
        when (dot.kind) {
            ClipboardItemKind.URL, ClipboardItemKind.EMAIL, ClipboardItemKind.PHONE -> {
                return if (EntityDetector.isTypeEnabled(dot.kind, effectiveType, lowTrust = false)) {
                    listOf(dot)
                } else {
                    emptyList()
                }
            }
            else -> Unit
        }
        val value = dot.pasteValue
        // In DATETIME fields the trimmed value must match pattern 4. When trimming removed
        // whitespace, a trimmed copy replaces dot.
        if (effectiveType == FieldType.DATETIME) {
            val datelike = value.trim()
            return if (matchesWithDotDecimal(4, datelike)) {
                listOf(if (datelike == value) dot else dot.copy(displayValue = condenseWords(datelike), pasteValue = datelike))
            } else {
                emptyList()
            }
        }

        // maxFound is always 5, and cap = maxOf(5, 2) is therefore also 5.
        val maxFound = 5.coerceIn(1, 5)
        val cardHost = effectiveType == FieldType.PROSE || effectiveType == FieldType.SEARCH ||
            effectiveType == FieldType.NUMBER
        val cap = maxOf(maxFound, 2)

        // The same list and seen-sets are passed to every detectEntities call, so hits accumulate
        // across windows.
        val windows = ArrayList<EntityDetector.LocatedEntity>(8)
        val chipSeen = HashSet<String>(8)
        val redactedSeen = HashSet<String>(8)
        if (rawText.length > 4096) {
            // Long texts are scanned in overlapping windows of at most 4000 chars.
            val span = minOf(rawText.length, 16384)
            val step = 3000
            var winX = 0
            while (winX < span) {
                val winY = minOf(winX + 4000, span)
                val renderer = rawText.substring(winX, winY)
                // The two flags tell the detector whether this window starts after the beginning
                // of the text and whether it ends before the end of the text.
                EntityDetector.detectEntities(
                    ref,
                    cardHost,
                    effectiveType,
                    chipSeen,
                    redactedSeen,
                    windows,
                    renderer,
                    winX,
                    winX > 0,
                    winY < rawText.length,
                )
                if (windows.size >= cap || winY >= span) break
                winX += step
            }
        } else {
            EntityDetector.detectEntities(
                ref,
                cardHost,
                effectiveType,
                chipSeen,
                redactedSeen,
                windows,
                rawText,
                0,
                false,
                false,
            )
        }
        when {
            windows.size > 1 -> windows.sortWith(DescendingComparator(4))
        }
        // At most cap (5) entities are kept, in sorted order when there was more than one.
        val results = (if (windows.size <= cap) windows else windows.subList(0, cap)).map { it.disposition }
        // Outside PROSE and SEARCH, any hits are merged and returned. A NUMBER field with no hits
        // instead falls back to the trimmed whole value when it matches pattern 12290.
        if (effectiveType != FieldType.PROSE && effectiveType != FieldType.SEARCH) {
            if (results.isNotEmpty()) return EntityDetector.mergeAdjacent(results.take(maxFound))
            if (effectiveType == FieldType.NUMBER) {
                val number = value.trim()
                if (matchesWithDotDecimal(12290, number)) {
                    return listOf(
                        if (number == value) dot else dot.copy(displayValue = condenseWords(number), pasteValue = number),
                    )
                }
            }
            return emptyList()
        }
        // In PROSE and SEARCH fields, fewer than two hits return the whole-text disposition
        // instead.
        return if (results.size >= 2) EntityDetector.mergeAdjacent(results.take(maxFound)) else listOf(dot)
    }

    /** Adapts each candidate to the field and keeps up to five distinct ones that still fit it. */
    private fun filterCandidates(
        candidates: List<SmartClipDisposition>,
        fieldType: FieldType,
        facts: FieldFacts,
    ): List<SmartClipDisposition> {
        val filtered = ArrayList<SmartClipDisposition>(candidates.size)
        val seen = HashSet<String>(candidates.size * 2)
        for (candidate in candidates) {
            if (candidate.kind == ClipboardItemKind.SENSITIVE_WITHHELD) continue
            // A candidate that normalizeNumber rejects with null is dropped.
            val normalized = normalizeNumber(
                editorInfo.inputType, candidate.pasteValue, separator, snapshot.before, snapshot.selected,
            ) ?: continue
            var acceptable = candidate
            // Only TEXT candidates get a new display value; other kinds keep theirs and change
            // only the paste value.
            if (normalized != candidate.pasteValue) {
                acceptable = candidate.copy(
                    displayValue = if (candidate.kind == ClipboardItemKind.TEXT) {
                        condenseWords(normalized)
                    } else {
                        candidate.displayValue
                    },
                    pasteValue = normalized,
                )
            }
            if (!SensitiveDataDetector.isAcceptable(
                    acceptable, fieldType, facts.passwordField, editorInfo.inputType,
                    separator, snapshot.before, snapshot.selected,
                )
            ) continue
            // The editor filter runs on each candidate alone, and an empty result drops it.
            val adjusted = ClipboardInputFilters.filterForEditor(
                listOf(acceptable),
                editorInfo,
                snapshot.prefix,
                snapshot.suffix,
            ).firstOrNull() ?: continue
            // Duplicates are checked on the final paste value, so two candidates that normalize to
            // the same value show only once. The loop stops at five.
            if (seen.add(adjusted.pasteValue)) {
                filtered.add(adjusted)
                if (filtered.size >= 5) break
            }
        }
        return filtered
    }
}
