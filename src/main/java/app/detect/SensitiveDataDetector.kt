/*
 * Finds one clipboard entity worth offering for the focused input field. extract first tries the
 * whole clipboard disposition through isAcceptable and NumericParser. Only plain text in email,
 * URL, phone or number fields goes on to a scan of the raw text, in a fixed order: URLs, then
 * emails, then (for number fields) amounts, dates and labelled account numbers, then phone
 * numbers. URLs and emails record the ranges they claim in a shared spans list, so later scanners
 * skip them. Every hit becomes a Candidate tagged with its appearance order. Candidates are
 * filtered by field, normalized and sorted with the field's preferred kind first, and the earliest
 * one is returned.
 */
package app.detect

import app.keyboard.fields.FieldType
import java.util.Locale

/**
 * Holds no mutable state of its own: each call creates its own lists and sets, so only the
 * compiled Regex fields are shared between calls.
 */
internal object SensitiveDataDetector {

    /**
     * Upper bound on the source text length for the embedded-entity scans in extract, and on the
     * length of a whole-text URL candidate; longer clips make that path return null.
     */
    private const val maxSmartClipSourceLengthForOtherEntities = 2000

    /**
     * Bare-number shape searched in the masked text: a digit run, optionally joined to further
     * groups by dots, by spaces or tabs before a 2–4 digit group, or by a hyphen or dash. The
     * lookbehinds stop joining once the eight (dots, dashes) or five (spaces) characters before
     * the separator are all digits. A space-joined group must not be followed by another digit,
     * punctuation plus a digit, a letter, '_', '@', '%' or a currency sign.
     */
    val numberPattern = Regex(
        "[0-9]++(?:(?<![0-9]{8})\\.[0-9]++)++|[0-9]++(?:(?<![0-9]{5})[\\p{Zs}\\t]++[0-9]{2,4}(?![0-9]|[.,/:][0-9]|[\\p{L}\\p{M}_@\u20ac\u20ab\u00a3\u00a5%\$])|(?<![0-9]{8})[\\-\u2010\u2011\u2013][0-9]++)*+",
    )
    /**
     * Amount with a currency sign before the digits, matched case-insensitively with Unicode
     * classes, with optional dot or comma groups and an optional trailing unit word or letter that
     * must end at a word boundary; it cannot start right after a digit.
     */
    val currencyPrefixPattern = Regex(
        "(?iu)(?<![0-9])[\u20ac\u20ab\u00a3\u00a5\$][\\p{Zs}\\t]*+[0-9]++(?:[.,][0-9]++)*+(?:[\\p{Zs}\\t]*+(?:tri\u1ec7u|trieu|ngh\u00ecn|nghin|ng\u00e0n|ngan|tr|t\u1ef7|ty|t\u1ec9|ti|k|m|b)(?![\\p{L}\\p{M}\\p{N}_]))?",
    )
    /**
     * Amount with the unit after the digits, either attached or after spaces or tabs; a trailing
     * sign only counts when no digits follow it, so it is not read as the prefix of the next
     * amount.
     */
    val currencySuffixPattern = Regex(
        "(?iu)(?<![\\p{L}\\p{M}\\p{N}_])[0-9]++(?:[.,][0-9]++)*+(?:(?:vn\u0111|vnd|\u0111\u1ed3ng|dong|tri\u1ec7u|trieu|ngh\u00ecn|nghin|ng\u00e0n|ngan|usd|eur|tr|\u0111|d|k)(?![\\p{L}\\p{M}\\p{N}_])|[\u20ac\u20ab\u00a3\u00a5\$](?![\\p{Zs}\\t]*+[0-9])|[\\p{Zs}\\t]++(?:(?:vn\u0111|vnd|\u0111\u1ed3ng|dong|tri\u1ec7u|trieu|ngh\u00ecn|nghin|ng\u00e0n|ngan|usd|eur|tr|\u0111)(?![\\p{L}\\p{M}\\p{N}_])|[\u20ac\u20ab\u00a3\u00a5\$](?![\\p{Zs}\\t]*+[0-9])))",
    )
    /**
     * Number with at least one dot or comma group, then spaces and a lone d or k letter, for
     * example "1.5 k".
     */
    val shortAmountPattern = Regex(
        "(?iu)(?<![\\p{L}\\p{M}\\p{N}_])[0-9]++(?:[.,][0-9]++)++[\\p{Zs}\\t]++[dk](?![\\p{L}\\p{M}\\p{N}_])",
    )
    /**
     * Used only as a presence test: it gates groupedAmountPattern, so space-grouped digits count
     * as amounts only when some currency word or sign appears anywhere in the text.
     */
    val currencyWordPattern = Regex(
        "(?iu)(?<![\\p{L}\\p{M}_])(?:vn\u0111|vnd|\u0111\u1ed3ng|dong|usd|eur|\u0111|d|k)(?![\\p{L}\\p{M}\\p{N}_])|[\u20ac\u20ab\u00a3\u00a5\$]",
    )
    /**
     * Space-grouped amount made of a 1–3 digit lead and 3-digit groups, ending in a unit word or
     * sign; group 1 holds only the digits. The lookbehind rejects a start right after a word char,
     * dot, comma or dash, so the match cannot begin mid-number.
     */
    val groupedAmountPattern = Regex(
        "(?iu)(?<![\\p{L}\\p{M}\\p{N}_.\\-\u2010\u2011\u2013,])([1-9][0-9]{0,2}(?:[\\p{Zs}\\t]++[0-9]{3})++)(?:(?:vn\u0111|vnd|\u0111\u1ed3ng|dong|usd|eur|\u0111|d|k)(?![\\p{L}\\p{M}\\p{N}_])|[\u20ac\u20ab\u00a3\u00a5\$](?![\\p{Zs}\\t]*+[0-9])|[\\p{Zs}\\t]++(?:(?:vn\u0111|vnd|\u0111\u1ed3ng|dong|usd|eur|\u0111)(?![\\p{L}\\p{M}\\p{N}_])|[\u20ac\u20ab\u00a3\u00a5\$](?![\\p{Zs}\\t]*+[0-9])))",
    )
    /**
     * Comma-thousands number with optional dot decimals, for example 1,234,567.89; it must not run
     * on into more digits or another comma group.
     */
    val commaGroupedPattern = Regex(
        "(?<![\\p{L}\\p{M}\\p{N}_.,])[1-9][0-9]{0,2}(?:,[0-9]{3})++(?:\\.[0-9]++)?(?![0-9]|,[0-9])",
    )
    /**
     * Dot-thousands number with optional comma decimals, for example 1.234.567,5; extract discards
     * pure dot-grouped matches that have more than 7 digits.
     */
    val dotGroupedPattern = Regex(
        "(?<![\\p{L}\\p{M}\\p{N}_.,\\-\u2010\u2011\u2013])[1-9][0-9]{0,2}(?:\\.[0-9]{3})++(?:,[0-9]++)?(?![0-9]|\\.[0-9])",
    )
    /**
     * Day-month-year or year-month-day date joined by a hyphen or dash, with years limited to 19xx
     * and 20xx, months 01–12 and days 01–31; it must not sit inside a longer token or be followed
     * by a dot and a digit.
     */
    val datePattern = Regex(
        "(?<![\\p{L}\\p{M}\\p{N}_.\\-\u2010\u2011\u2013/])(?:(?:0[1-9]|[12][0-9]|3[01])[\\-\u2010\u2011\u2013](?:0[1-9]|1[0-2])[\\-\u2010\u2011\u2013](?:19|20)[0-9]{2}|(?:19|20)[0-9]{2}[\\-\u2010\u2011\u2013](?:0[1-9]|1[0-2])[\\-\u2010\u2011\u2013](?:0[1-9]|[12][0-9]|3[01]))(?![\\p{L}\\p{M}\\p{N}_\\-\u2010\u2011\u2013/]|\\.[0-9])",
    )

    // Group 1 matches phone labels; the other alternatives are account/bank labels.
    val accountPattern = Regex(
        "(?<![\\p{L}\\p{M}\\p{N}_@])(?:(s[\u0111d]t|[\u0111d]t|(?:s[\u1ed1o]\\h+)?[\u0111d]i[\u1ec7e]n\\h+tho[\u1ea1a]i|tel|phone|hotline)|stk|s[\u1ed1o]\\h+tk|t[\u00e0a]i\\h+kho[\u1ea3a]n|account|vcb|vietcombank|tcb|techcombank|mb|mbbank|bidv|acb|vpbank|tpbank|agribuzz|agribank|vietinbank|sacombank|msb|ocb|shb|hdbank|vib|seabank|eximbank|momo)(?![\\p{L}\\p{M}\\p{N}_@])",
        RegexOption.IGNORE_CASE,
    )

    /**
     * Distance between a label and a number; line breaks and separators between them add a penalty.
     * Returns null when the gap is negative or too long.
     */
    fun gapScore(start: Int, end: Int, text: String): Int? {
        // Callers pass the exclusive end of one token and the start of the other, so the gap
        // counts the characters between them. For example, start 10 and end 15 with ", " in
        // between gives 5 + 33 = 38, and a line break instead gives 5 + 66 = 71.
        val gap = end - start
        // A gap of 33 or more characters, or a label that overlaps the number, yields null, which
        // callers treat as having no neighbour.
        if (gap < 0 || gap >= 33) return null
        val between = text.subSequence(start, end)
        // The line-break check is tested first, so text holding both a break and punctuation
        // scores 66, not 99.
        val penalty = when {
            between.any { it == '\n' || it == '\r' } -> 66
            between.any { ",.;|".contains(it) } -> 33
            else -> 0
        }
        return gap + penalty
    }

    /**
     * Linear search that returns the first range in list order containing index, or null. The
     * scanners call it once per character, so the cost grows with the number of spans.
     */
    fun findSpanContaining(index: Int, spans: ArrayList<IntRange>): IntRange? {
        for (span in spans) {
            if (index in span) return span
        }
        return null
    }

    /**
     * Counts needle in text from start up to endExclusive; used to compare the counts of opening
     * and closing brackets inside a URL.
     */
    fun countChar(needle: Char, start: Int, endExclusive: Int, text: String): Int {
        var count = 0
        for (i in start until endExclusive) {
            if (text[i] == needle) count++
        }
        return count
    }

    /**
     * A nonzero raw input type is always returned unchanged. Only when it is 0 are flags derived
     * from the field type's ordinal, and ordinals other than 4, 5 and 6 give 0.
     */
    fun flagsForFieldType(fieldType: FieldType, rawInputType: Int): Int {
        if (rawInputType != 0) return rawInputType
        return when (fieldType.ordinal) {
            4 -> 2
            5 -> 3
            6 -> 4
            else -> 0
        }
    }

    /**
     * True when a number may start at index: at the start of the text, or after a char that is not
     * a word char, '+' or '@'. A '-', '.' or '/' directly after a digit also blocks it, so in
     * "12-3456789" index 3 is not a boundary, while in "a-3456789" it is.
     */
    fun isBoundaryBefore(index: Int, text: String): Boolean {
        if (index == 0) return true
        val prev = text[index - 1]
        if (isWordChar(prev) || prev == '+' || prev == '@') return false
        if ((prev == '-' || prev == '.' || prev == '/') && index >= 2 && text[index - 2] in '0'..'9') {
            return false
        }
        return true
    }

    /**
     * Keep this rule-based and generic: an entity is clipable if it matches the active field.
     * Focused-field flags override the flags derived from the field type.
     */
    fun isAcceptable(
        disposition: SmartClipDisposition,
        fieldType: FieldType,
        privacyMode: Boolean,
        rawInputType: Int,
        requestedNumberFormat: Char? = null,
        context: CharSequence? = null,
        allowSeparatorGuess: Boolean = true,
    ): Boolean {
        // Withheld sensitive items are never offered, in any field.
        if (disposition.kind == ClipboardItemKind.SENSITIVE_WITHHELD) {
            return false
        }

        // Low four bits of the raw input type; they are consulted only for UNKNOWN fields.
        val klass = rawInputType and 0xf
        val value = disposition.pasteValue

        // UNKNOWN fields rely on the raw input type alone: only class 4 is tried, and the value is
        // accepted when NumericParser can normalize it.
        if (fieldType == FieldType.UNKNOWN) {
            if (klass != 4) return false
            return NumericParser.normalizeToFieldFormat(
                rawInputType,
                value,
                requestedNumberFormat,
                context,
                allowSeparatorGuess,
            ) != null
        }

        // These fields are intentionally excluded.
        when (fieldType.ordinal) {
            3, 7, 9, 10, 11 -> return false
        }

        // extract passes flags it has already derived as rawInputType, so on that path this
        // returns them unchanged.
        val numericFlags = flagsForFieldType(fieldType, rawInputType)
        if (privacyMode) {
            // In privacy mode only OTPs are offered.
            return disposition.kind == ClipboardItemKind.OTP &&
                NumericParser.normalizeToFieldFormat(numericFlags, value, requestedNumberFormat, context, allowSeparatorGuess) != null
        }

        val kind = disposition.kind
        // Kind compatibility by field ordinal: 0 and 8 take any kind, the others need a matching
        // kind, and unlisted ordinals reject everything.
        val compatible = when (fieldType.ordinal) {
            0, 8 -> true
            1 -> kind == ClipboardItemKind.EMAIL
            2 -> kind == ClipboardItemKind.URL
            4 -> kind == ClipboardItemKind.OTP || kind == ClipboardItemKind.TEXT
            5 -> kind == ClipboardItemKind.PHONE
            6 -> kind == ClipboardItemKind.TEXT
            else -> false
        }

        if (!compatible) return false

        // Even a compatible kind fails when NumericParser returns null for these flags, so the
        // parser is the final format gate for every field.
        return NumericParser.normalizeToFieldFormat(numericFlags, value, requestedNumberFormat, context, allowSeparatorGuess) != null
    }

    /**
     * A tab or any Unicode space separator counts as a space; line breaks do not.
     */
    fun isSpace(ch: Char): Boolean {
        return ch == '\t' || ch.category == CharCategory.SPACE_SEPARATOR
    }

    /**
     * Letters, digits, non-spacing marks and '_' count as word chars, so a combining accent does
     * not split a word.
     */
    fun isWordChar(ch: Char): Boolean {
        return ch.isLetterOrDigit() || ch.category == CharCategory.NON_SPACING_MARK || ch == '_'
    }

    fun addAmountSpan(
        spans: ArrayList<IntRange>,
        amountSpans: ArrayList<AmountSpan>,
        range: IntRange,
        spaceGrouped: Boolean,
    ) {
        // Two inclusive ranges overlap when each starts no later than the other ends. Only the
        // claimed URL and email spans are checked, not earlier amount spans, so overlapping amount
        // matches can all be kept.
        if (spans.any { span -> span.first <= range.last && range.first <= span.last }) return
        amountSpans.add(AmountSpan(range, spaceGrouped))
    }

    /**
     * Scans for phone-number shapes that are not inside an already detected span.
     */
    fun scanPhoneNumbers(
        text: String,
        spans: ArrayList<IntRange>,
        seenHelperKeys: HashSet<String>,
        skipExact: String?,
        privacyMode: Boolean,
        ttlMs: Long,
        onFound: (SmartClipDisposition) -> Unit,
    ) {
        val length = text.length
        var index = 0
        // Walks the text once, jumping over each claimed span in a single step.
        while (index < length) {
            val span = findSpanContaining(index, spans)
            if (span != null) {
                index = span.last + 1
                continue
            }
            val ch = text[index]
            // A candidate starts at '+' followed by 1–9, at '0' or '1', or at '(' followed by '0',
            // and only at a boundary as isBoundaryBefore defines it.
            val startsCandidate = (ch == '+' && index + 1 < length && text[index + 1] in '1'..'9') ||
                ch == '0' ||
                ch == '1' ||
                (ch == '(' && index + 1 < length && text[index + 1] == '0')
            if (!startsCandidate || !isBoundaryBefore(index, text)) {
                index++
                continue
            }

            // A candidate spans at most 32 characters and stops at the first claimed span.
            val limit = minOf(length, index + 32)
            val next = index + 1
            // lastWasSeparator forbids two separators in a row, so "0912  345" stops before the
            // second space.
            var lastWasSeparator = ch == '('
            var openParens = if (ch == '(') 1 else 0
            var end = next
            while (end < limit && findSpanContaining(end, spans) == null) {
                val c = text[end]
                if (c in '0'..'9') {
                    end++
                    lastWasSeparator = false
                    continue
                }
                if (c == ' ' || c == '-' || c == '.') {
                    if (lastWasSeparator) break
                    end++
                    lastWasSeparator = true
                    continue
                }
                // Only one level of parentheses is allowed: a second '(' while one is open ends
                // the candidate.
                if (c == '(') {
                    if (openParens > 0) break
                    openParens++
                    end++
                    lastWasSeparator = true
                    continue
                }
                // A ')' is accepted only when it closes an open '(' and does not follow a
                // separator; any other character ends the scan.
                if (c != ')' || openParens == 0 || lastWasSeparator) break
                openParens--
                end++
                lastWasSeparator = false
            }
            // Drop trailing separators and unclosed parentheses.
            while (end > index) {
                val prev = text[end - 1]
                if (prev != ' ' && prev != '-' && prev != '.' && prev != '(') break
                // Removing a trailing '(' also undoes its count, so "0912 (" trims back to "0912"
                // with no open parentheses.
                if (prev == '(') openParens--
                end--
            }

            // A candidate with unclosed parentheses is rejected.
            if (openParens == 0) {
                val boundaryAfter = end == length || !(isWordChar(text[end]) || text[end] == '@')
                // Needs at least 8 characters, separators included, and no word char or '@' right
                // after it.
                if (boundaryAfter && end - index >= 8) {
                    val raw = text.substring(index, end)
                    val digits = raw.filter { it in '0'..'9' }
                    // skipExact holds an OTP's digits, so the same code is not offered again as a
                    // phone number.
                    val found: SmartClipDisposition? = if (skipExact == null || digits != skipExact) {
                        // EntityDetector's own phone classification wins, and its copy takes this
                        // call's persistence flag and TTL.
                        val detected = EntityDetector.classify(raw, allowOtp = false)
                        if (detected != null && detected.kind == ClipboardItemKind.PHONE) {
                            detected.copy(allowHistoryPersistence = privacyMode, ttlMs = ttlMs)
                        } else if (!raw.startsWith('+')) {
                            // Fallbacks apply only to numbers without '+'. An 11-digit number
                            // starting "02" is regrouped 3-4-4, so 02812345678 becomes "028 1234
                            // 5678".
                            if (digits.length == 11 && digits.startsWith("02")) {
                                val formatted = digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7)
                                SmartClipDisposition(ClipboardItemKind.PHONE, formatted, raw, privacyMode, ttlMs, false)
                            } else if (digits.length in 8..10 && (digits.startsWith("1800") || digits.startsWith("1900"))) {
                                val display = if (raw.length <= 16) raw else digits
                                SmartClipDisposition(ClipboardItemKind.PHONE, display, raw, privacyMode, ttlMs, false)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    if (found != null) {
                        val pasteValue = found.pasteValue
                        // The dedup key is the digits with any leading '+' kept, so one number
                        // written with different separators is reported once.
                        val key = buildString(pasteValue.length) {
                            if (pasteValue.startsWith('+')) append('+')
                            for (c in pasteValue) {
                                if (c in '0'..'9') append(c)
                            }
                        }
                        if (seenHelperKeys.add(key)) {
                            onFound(found)
                        }
                        // A hit consumes its characters even when it is a duplicate and is not
                        // reported.
                        index = end
                        continue
                    }
                }
            }

            // On a miss that starts with a digit, the whole digit run is skipped so the scan does
            // not restart inside the same number; a '+' or '(' start advances by one.
            if (ch != '+' && ch != '(') {
                while (index < length && text[index] in '0'..'9') index++
                continue
            }
            index = next
        }
    }

    fun extract(
        text: CharSequence?,
        disposition: SmartClipDisposition,
        fieldType: FieldType,
        privacyMode: Boolean,
        rawInputType: Int,
        cheapDispositionAlreadyChecked: Boolean,
        classifyText: (String) -> String,
        requestedNumberFormat: Char? = null,
        context: CharSequence? = null,
        allowSeparatorGuess: Boolean = true,
    ): SmartClipDisposition? {
        // When this flag is true, nothing is extracted at all, whatever the text.
        if (cheapDispositionAlreadyChecked) return null
        if (disposition.kind == ClipboardItemKind.SENSITIVE_WITHHELD) return null
        // Flags are derived once and passed on as rawInputType, so the nested flagsForFieldType
        // calls return them unchanged.
        val flags = flagsForFieldType(fieldType, rawInputType)
        val value = disposition.pasteValue
        // An OTP is only ever offered whole; if it does not fit the field, no fallback scan
        // follows.
        if (disposition.kind == ClipboardItemKind.OTP) {
            val normalized = if (isAcceptable(disposition, fieldType, privacyMode, flags, requestedNumberFormat, context, allowSeparatorGuess)) {
                NumericParser.normalizeToFieldFormat(flags, value, requestedNumberFormat, context, allowSeparatorGuess)
            } else {
                null
            }
            return normalized?.let { disposition.withNormalizedText(it) }
        }
        // Any other acceptable disposition is normalized and returned without scanning, and a null
        // normalization ends the call.
        if (isAcceptable(disposition, fieldType, privacyMode, flags, requestedNumberFormat, context, allowSeparatorGuess)) {
            val normalized = NumericParser.normalizeToFieldFormat(flags, value, requestedNumberFormat, context, allowSeparatorGuess) ?: return null
            return disposition.withNormalizedText(normalized)
        }

        // Plain text is only searched for embedded entities in email, URL, phone and number fields.
        if (privacyMode || disposition.kind != ClipboardItemKind.TEXT) return null
        if (
            fieldType != FieldType.EMAIL &&
            fieldType != FieldType.URL &&
            fieldType != FieldType.PHONE &&
            fieldType != FieldType.NUMBER
        ) return null
        // Null or overlong source text stops here.
        if (text == null || text.length > maxSmartClipSourceLengthForOtherEntities) return null
        when (fieldType.ordinal) {
            3, 7, 9, 10, 11 -> return null
        }

        val raw = text.toString()
        if (raw.isBlank()) return null
        // trimmed feeds only the whole-URL check; the scanners below use the untrimmed raw text,
        // so their ranges match the original.
        val trimmed = raw.trim()
        // A whole-text URL is classified before the embedded scan below.
        val wholeUrlCandidate = trimmed.takeIf { candidate ->
            candidate.length in 10..maxSmartClipSourceLengthForOtherEntities &&
                (candidate.startsWith("https://", ignoreCase = true) || candidate.startsWith("http://", ignoreCase = true)) &&
                candidate.none { it.isWhitespace() }
        }

        // analyze runs on the whole raw text, and classifiedText is supplied only for a whole-text
        // URL; a null result or a withheld kind ends extraction.
        val whole = EntityDetector.analyze(
            text = raw,
            classifiedText = wholeUrlCandidate?.let(classifyText),
            includePostSpaceUrlFallback = false,
        ) ?: return null
        if (whole.kind == ClipboardItemKind.SENSITIVE_WITHHELD) return null

        // flags is already either the raw type or the derived value, so this always equals flags.
        val rawFlagsForOtherEntities = flagsForFieldType(fieldType, flags)
        val isOtp = whole.kind == ClipboardItemKind.OTP
        // Scanner hits are copied with allowHistoryPersistence set to !isOtp and a TTL of 60000 ms
        // for an OTP source, or 300000 ms otherwise.
        val extractedPrivacyMode = !isOtp
        val ttl = if (isOtp) 60000L else 300000L
        val out = ArrayList<Candidate>(8)
        // order counts the calls to add, giving each candidate its position for the final
        // tiebreak.
        var order = 0

        fun add(disposition: SmartClipDisposition) {
            out += Candidate(disposition = disposition, appearanceOrder = order++)
        }

        // A whole-text OTP becomes the first candidate, so it wins ties on appearance order.
        if (isOtp) {
            add(whole)
        }

        // Holds the ranges claimed by URLs and emails; the later scanners skip anything inside
        // them.
        val spans = ArrayList<IntRange>(8)

        // URL and email hits go through this copy so they share the TTL and persistence above;
        // whole and the numbers found below use add directly and keep their own values.
        fun addDisposition(disposition: SmartClipDisposition) {
            val copy = disposition.copy(
                allowHistoryPersistence = extractedPrivacyMode,
                ttlMs = ttl,
            )
            add(copy)
        }

        // Bounded ordered scanner for URLs anywhere inside a larger short clipboard string.
        // Keep scanning after the first URL so several entities can surface.
        val seenUrlPaste = HashSet<String>(4)
        var i = 0
        // A URL needs at least 10 characters from its scheme on, so positions closer to the end
        // are not tried.
        while (i + 10 <= raw.length) {
            val https = raw.regionMatches(i, "https://", 0, 8, ignoreCase = true)
            val detectedScheme = https || raw.regionMatches(i, "http://", 0, 7, ignoreCase = true)
            // The scheme must not follow a word char, so a scheme embedded in a longer token is
            // ignored.
            if (!detectedScheme || (i > 0 && isWordChar(raw[i - 1]))) {
                i++
                continue
            }

            var end = i + (if (https) 8 else 7)
            // The URL runs to the next whitespace, and trailing punctuation is then peeled off.
            while (end < raw.length && !raw[end].isWhitespace()) end++

            // Trim common prose punctuation and unbalanced closing brackets at the end of a URL.
            while (end > i) {
                val ch = raw[end - 1]
                // A closing bracket is kept only if the URL holds at least as many matching
                // opening brackets. A URL wrapped in parentheses therefore loses the outer ')' but
                // keeps a balanced pair of its own.
                val balanced = when (ch) {
                    ')' -> countChar(')', i, end, raw) <= countChar('(', i, end, raw)
                    ']' -> countChar(']', i, end, raw) <= countChar('[', i, end, raw)
                    '}' -> countChar('}', i, end, raw) <= countChar('{', i, end, raw)
                    else -> true
                }
                if (ch !in ".,;:!?'\"<>" && balanced) break
                end--
            }

            // Only URLs of 10 or more characters after trimming are classified, and analyze
            // decides whether each one really is a URL.
            if (end - i >= 10) {
                val rawUrl = raw.substring(i, end)
                val classifiedUrl = classifyText(rawUrl)
                val detected = EntityDetector.analyze(
                    text = rawUrl,
                    classifiedText = classifiedUrl,
                    includePostSpaceUrlFallback = false,
                )
                if (detected != null && detected.kind == ClipboardItemKind.URL) {
                    // The span is claimed even when its paste value was already seen, so a
                    // duplicate still blocks any emails and phones inside it.
                    spans.add(i until end)
                    if (seenUrlPaste.add(detected.pasteValue)) {
                        addDisposition(detected)
                    }
                    i = end
                    continue
                }
            }
            // On a miss, scanning resumes just after the scheme text.
            i += if (https) 8 else 7
        }

        // Bounded ordered scanner for emails. It is intentionally lower priority than URLs so
        // an address inside a URL remains part of the URL instead of becoming a separate candidate.
        val seenEmailPaste = HashSet<String>(4)
        // Characters accepted in the local part of an address, dot included.
        val allowedEmailLocalPunct = "!#\$%&'*+-/=?^_`{|}~."
        fun isEmailLocalStart(ch: Char): Boolean {
            return ch in 'a'..'z' || ch in 'A'..'Z' || ch in '0'..'9' || ch in allowedEmailLocalPunct
        }
        fun isEmailDomainChar(ch: Char): Boolean {
            return ch in 'a'..'z' || ch in 'A'..'Z' || ch in '0'..'9' || ch == '-' || ch == '.'
        }
        // Each '@' is tried as the centre of an address, and one inside a URL span is skipped.
        var at = raw.indexOf('@')
        while (at >= 0) {
            if (findSpanContaining(at, spans) != null) {
                at = raw.indexOf('@', startIndex = at + 1)
                continue
            }

            // The local part extends left by at most 64 characters and stops at a claimed span or
            // a disallowed char.
            val localMin = maxOf(0, at - 64)
            var start = at
            while (start > localMin && findSpanContaining(start - 1, spans) == null && isEmailLocalStart(raw[start - 1])) {
                start--
            }
            // Leading dots are dropped from the local part.
            while (start < at && raw[start] == '.') start++

            val domainStart = at + 1
            var end = domainStart
            // The domain extends right by at most 253 characters after the '@', stopping at a
            // claimed span, and trailing dots are then dropped.
            val domainMax = minOf(raw.length, at + 254)
            while (end < domainMax && findSpanContaining(end, spans) == null && isEmailDomainChar(raw[end])) {
                end++
            }
            while (end > domainStart && raw[end - 1] == '.') end--

            val validStartBoundary = start == 0 || !isWordChar(raw[start - 1]) && raw[start - 1] != '@'
            val validEndBoundary = end == raw.length || !isWordChar(raw[end]) && raw[end] != '@'
            // Both parts must be nonempty and the whole address at most 254 characters before
            // EntityDetector classifies it.
            if (validStartBoundary && validEndBoundary && start < at && end > domainStart && end - start <= 254) {
                val rawEmail = raw.substring(start, end)
                val detected = EntityDetector.classify(rawEmail, allowOtp = false)
                if (detected != null && detected.kind == ClipboardItemKind.EMAIL) {
                    // Every confirmed email is claimed as a span, but only the first of several
                    // case-insensitively equal paste values becomes a candidate.
                    spans.add(start until end)
                    if (seenEmailPaste.add(detected.pasteValue.lowercase(Locale.ROOT))) {
                        addDisposition(detected)
                    }
                }
            }
            at = raw.indexOf('@', startIndex = at + 1)
        }

        // Amount and account-number extraction run only for a NUMBER field whose whole text
        // classified as TEXT.
        if (fieldType == FieldType.NUMBER && whole.kind == ClipboardItemKind.TEXT) {
            val amountSpans = ArrayList<AmountSpan>(4)

            // Capture amounts and dates first so account-number extraction can skip them.
            for (match in currencyPrefixPattern.findAll(raw)) {
                addAmountSpan(spans, amountSpans, match.range, false)
            }
            for (match in currencySuffixPattern.findAll(raw)) {
                addAmountSpan(spans, amountSpans, match.range, false)
            }
            for (match in shortAmountPattern.findAll(raw)) {
                addAmountSpan(spans, amountSpans, match.range, false)
            }
            // Space-grouped amounts count only when the text holds some currency marker.
            if (currencyWordPattern.containsMatchIn(raw)) {
                for (match in groupedAmountPattern.findAll(raw)) {
                    val value = match.groupValues[1]
                    var groups = 0
                    // groups counts the digit runs after the first: "1 500 000" gives 2 and is
                    // kept, while "12 500" gives 1 and is kept only if its last group starts with
                    // 0, as in "12 000".
                    for (index in 1 until value.length) {
                        if (value[index] in '0'..'9' && value[index - 1] !in '0'..'9') {
                            groups++
                        }
                    }
                    if (groups >= 2 || value[value.length - 3] == '0') {
                        addAmountSpan(spans, amountSpans, match.range, true)
                    }
                }
            }
            for (match in commaGroupedPattern.findAll(raw)) {
                addAmountSpan(spans, amountSpans, match.range, false)
            }
            for (match in dotGroupedPattern.findAll(raw)) {
                val value = match.value
                // A dot-grouped value with no comma and more than 7 digits, such as 12.345.678, is
                // left for the number scan rather than treated as an amount.
                if (!value.contains(',') && value.count { it in '0'..'9' } > 7) continue
                addAmountSpan(spans, amountSpans, match.range, false)
            }
            for (match in datePattern.findAll(raw)) {
                addAmountSpan(spans, amountSpans, match.range, false)
            }

            // Without amounts, nextCandidates is the spans list itself. Amount ranges are never
            // added to spans, so the later phone scan does not skip amounts or dates.
            val nextCandidates: ArrayList<IntRange> = if (amountSpans.isEmpty()) {
                spans
            } else {
                val combined = ArrayList<IntRange>(spans.size + amountSpans.size)
                combined.addAll(spans)
                for (amountSpan in amountSpans) {
                    combined.add(amountSpan.range)
                }
                combined
            }

            // Blank out URLs, emails, amounts and dates before looking for bare numbers.
            val masked = if (nextCandidates.isEmpty()) {
                raw
            } else {
                val scrubbed = raw.toCharArray()
                for (range in nextCandidates) {
                    val from = maxOf(0, range.first)
                    val to = minOf(scrubbed.size - 1, range.last)
                    // NUL characters replace the claimed text, so numberPattern cannot match there
                    // while indices stay aligned with raw.
                    for (index in from..to) scrubbed[index] = '\u0000'
                }
                String(scrubbed)
            }
            // Number ranges come in ascending order, which the cursor below relies on.
            val anchoredNumbers = numberPattern.findAll(masked).map { it.range }.toList()
            val extractedNumbers: Set<String> = if (anchoredNumbers.isEmpty()) {
                emptySet()
            } else {
                val accountLabeled = BooleanArray(anchoredNumbers.size)
                val phoneLabeled = BooleanArray(anchoredNumbers.size)
                var numberCursor = 0
                // Labels are searched in raw rather than masked text, and a label that starts
                // inside a claimed range is ignored.
                for (match in accountPattern.findAll(raw)) {
                    if (nextCandidates.any { range -> match.range.first in range }) continue
                    // Moves the cursor to the first number that does not end before the label;
                    // labels also come in ascending order, so the cursor never moves back.
                    while (numberCursor < anchoredNumbers.size && anchoredNumbers[numberCursor].last < match.range.first) {
                        numberCursor++
                    }
                    // Attach the label to the nearer number before or after it.
                    var target = numberCursor - 1
                    // The gap scores run from the previous number's end to the label and from the
                    // label's end to the next number; null means the number is absent or 33 or
                    // more characters away.
                    val nearbyAccount = anchoredNumbers.getOrNull(numberCursor - 1)
                    val nearestAccountGap = nearbyAccount?.let { gapScore(it.last + 1, match.range.first, raw) }
                    val followingAccount = anchoredNumbers.getOrNull(numberCursor)
                    val followingAccountGap = followingAccount?.let { gapScore(match.range.last + 1, it.first, raw) }
                    var hasSpaceAlignedSeparator = false
                    // A ':', '#' or '=' as the first non-whitespace char between the label and the
                    // next number forces attachment forward.
                    if (followingAccountGap != null) {
                        val between = raw.subSequence(match.range.last + 1, anchoredNumbers[numberCursor].first)
                        val separator = between.firstOrNull { !it.isWhitespace() }
                        hasSpaceAlignedSeparator = separator != null && ":#=".contains(separator)
                    }
                    // A label in parentheses right after a number that is within range belongs to
                    // that earlier number.
                    val wrappedInParens =
                        raw.getOrNull(match.range.first - 1) == '(' &&
                            raw.getOrNull(match.range.last + 1) == ')' &&
                            nearestAccountGap != null
                    if (!wrappedInParens) {
                        // Otherwise the following number wins when a separator marks it, when
                        // there is no earlier number, or when its gap is equal or smaller. With
                        // neither neighbour in range the label is dropped. In "STK: 0123456789"
                        // there is no earlier number and the following gap is 2, so that number is
                        // labelled.
                        if (
                            followingAccountGap != null &&
                            (
                                hasSpaceAlignedSeparator ||
                                    nearestAccountGap == null ||
                                    followingAccountGap <= nearestAccountGap
                                )
                        ) {
                            target = numberCursor
                        } else if (nearestAccountGap == null) {
                            continue
                        }
                    }
                    // A group 1 match is a phone label, and a phone label later vetoes the number
                    // even if an account label also points at it.
                    if (match.groups[1] != null) phoneLabeled[target] = true else accountLabeled[target] = true
                }
                // nextStart keeps only the space-grouped amounts, for the adjacency check below.
                val nextStart = ArrayList<AmountSpan>()
                for (amountSpan in amountSpans) {
                    if (amountSpan.spaceGrouped) {
                        nextStart += amountSpan
                    }
                }
                // buildSet keeps first-seen order and drops repeated digit strings.
                buildSet {
                    for ((index, range) in anchoredNumbers.withIndex()) {
                        // Only numbers with an account label and no phone label, starting at a
                        // boundary, are kept.
                        if (!accountLabeled[index] || phoneLabeled[index] || !isBoundaryBefore(range.first, raw)) continue
                        val last = range.last
                        val end = last + 1
                        val after = raw.getOrNull(end)
                        if (after != null && (isWordChar(after) || after == '@')) continue
                        val start = range.first
                        if (nextCandidates.any { span -> span.first <= last && start <= span.last }) continue
                        // A number followed by '/' and a digit is skipped.
                        val attachedSlash = raw.getOrNull(end) == '/' && raw.getOrNull(last + 2)?.let { it in '0'..'9' } == true
                        if (attachedSlash) continue
                        if ((start..last).any { isSpace(raw[it]) }) {
                            // A space-grouped number directly followed by a space-grouped amount is part of the amount.
                            val separatesAmount = nextStart.any { amountSpan ->
                                val amountStart = amountSpan.range.first
                                // Only spaces may lie between the end of the number and the start
                                // of the amount.
                                amountStart > last &&
                                    end < amountStart &&
                                    (end until amountStart).all { isSpace(raw[it]) }
                            }
                            if (separatesAmount) continue
                        }
                        // A number separated from another digit in the masked text by spaces alone
                        // is skipped; this checks the left side.
                        var before = start - 1
                        while (before >= 0 && isSpace(masked[before])) before--
                        if (before < start - 1 && before >= 0 && masked[before] in '0'..'9') continue
                        // The same check on the right side.
                        var afterSpace = end
                        while (afterSpace < masked.length && isSpace(masked[afterSpace])) afterSpace++
                        if (afterSpace > end && afterSpace < masked.length && masked[afterSpace] in '0'..'9') continue
                        val digits = raw.substring(start, end).filter { it in '0'..'9' }
                        // Only 8 to 19 digits, counted after removing separators, are kept; "0123
                        // 456 789" yields 0123456789.
                        if (digits.length in 8..19) {
                            this.add(digits)
                        }
                    }
                }
            }
            // Each number becomes a copy of whole with its display and paste set to the digits,
            // keeping whole's own persistence and TTL.
            for (value in extractedNumbers) {
                add(whole.copy(displayValue = value, pasteValue = value))
            }
        }

        // Phone numbers outside the spans found above.
        val seenHelper = HashSet<String>(4)
        // OTP text passes its paste value as skipExact so those digits are not offered again as a
        // phone. Hits go through add and already carry the persistence and TTL passed here.
        scanPhoneNumbers(
            text = raw,
            spans = spans,
            seenHelperKeys = seenHelper,
            skipExact = if (isOtp) whole.pasteValue else null,
            privacyMode = extractedPrivacyMode,
            ttlMs = ttl,
        ) { add(it) }

        // Candidates are filtered by field ordinal: 0 and 8 accept OTP, URL, phone or email but
        // not the TEXT numbers, and unlisted ordinals accept nothing. Survivors are normalized
        // without separator guessing, a null drops the candidate, and appearance order carries
        // over.
        val compatible = out.filter { candidate ->
            val kind = candidate.disposition.kind
            when (fieldType.ordinal) {
                0, 8 ->
                    kind == ClipboardItemKind.OTP ||
                        kind == ClipboardItemKind.URL ||
                        kind == ClipboardItemKind.PHONE ||
                        kind == ClipboardItemKind.EMAIL

                1 -> kind == ClipboardItemKind.EMAIL
                2 -> kind == ClipboardItemKind.URL
                4 -> kind == ClipboardItemKind.OTP || kind == ClipboardItemKind.TEXT
                5 -> kind == ClipboardItemKind.PHONE
                else -> false
            }
        }.mapNotNull { candidate ->
            NumericParser.normalizeToFieldFormat(
                rawFlagsForOtherEntities,
                candidate.disposition.pasteValue,
                requestedNumberFormat,
                context,
                false,
            )?.let { normalized ->
                Candidate(
                    disposition = candidate.disposition.withNormalizedText(normalized),
                    appearanceOrder = candidate.appearanceOrder,
                )
            }
        }
        // If nothing survives in a NUMBER field, the whole text itself is tried as a number.
        if (
            compatible.isEmpty() &&
            fieldType == FieldType.NUMBER &&
            whole.kind == ClipboardItemKind.TEXT
        ) {
            val normalized = NumericParser.normalizeToFieldFormat(
                rawFlagsForOtherEntities,
                whole.pasteValue,
                requestedNumberFormat,
                context,
                false,
            )
            if (normalized != null) {
                return whole.withNormalizedText(normalized)
            }
        }
        // The field's preferred kind sorts ahead of the rest, and appearance order breaks ties.
        val preferredKind = when (fieldType.ordinal) {
            1 -> ClipboardItemKind.EMAIL
            2 -> ClipboardItemKind.URL
            4 -> ClipboardItemKind.OTP
            5 -> ClipboardItemKind.PHONE
            else -> null
        }

        // Only the first sorted candidate is returned, or null when none remain.
        return compatible
            .sortedWith(
                compareBy<Candidate> { if (it.disposition.kind == preferredKind) 0 else 1 }
                    .thenBy { it.appearanceOrder },
            )
            .take(3)
            .map { it.disposition }
            .firstOrNull()
    }

    fun SmartClipDisposition.withNormalizedText(text: String): SmartClipDisposition {
        // Returns this unchanged when the normalized text already equals the paste value.
        if (text == pasteValue) return this
        val display = when (kind.ordinal) {
            // Six-digit codes are shown as two groups of three.
            0 -> if (text.length == 6 && text.all { it in '0'..'9' }) {
                // For example, "123456" is shown as "123 456".
                text.substring(0, 3) + " " + text.substring(3)
            } else {
                text
            }

            // For kind ordinal 3, the old display is kept when the new text only trims the paste
            // value; otherwise NumericParser formats it.
            3 -> if (text == pasteValue.trim()) displayValue else NumericParser.toDisplayText(text)
            else -> NumericParser.toDisplayText(text)
        }
        // The paste value becomes the normalized text, and every other field carries over through
        // copy.
        return copy(displayValue = display, pasteValue = text)
    }

    /**
     * A claimed amount or date range. spaceGrouped marks groupedAmountPattern matches, which keep
     * a space-grouped number directly before them out of the results.
     */
    data class AmountSpan(val range: IntRange, val spaceGrouped: Boolean)

    /**
     * A candidate paired with its add order, the tiebreak applied after the preferred kind.
     */
    data class Candidate(val disposition: SmartClipDisposition, val appearanceOrder: Int)
}
