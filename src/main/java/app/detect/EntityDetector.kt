package app.detect

import app.keyboard.fields.FieldProfile
import app.keyboard.fields.FieldType
import app.keyboard.fields.LanguageSelection

/**
 * Classifies a clip for the smart clipboard: a one-time code, a link, an email address, a phone
 * number, a withheld card number or plain text, with the value the chip shows and the value it
 * pastes. One-time codes live 60 s and are never kept in history; the rest live 5 minutes.
 */
object EntityDetector {
    /** The detector, for callers that hold it as a value. */
    @JvmStatic val instance: EntityDetector get() = this

    /** An entity found at [startOffset] of a scanned text; [key] tells duplicates apart. */
    class LocatedEntity(
        @JvmField val startOffset: Int,
        @JvmField val key: String,
        @JvmField val disposition: SmartClipDisposition,
    )

    private val otpWords = Regex("(?iu)(?<![\\p{L}])(otp|code|passcode|m\u00e3|ma xac|x\u00e1c (nh\u1eadn|th\u1ef1c)|verification)(?![\\p{L}])")
    private val otpNumber = Regex("(?<![0-9])[0-9]{4,8}(?![0-9])")
    private val wholeOtp = Regex("[0-9]{3,4}[ -]?[0-9]{1,4}")
    private val email = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")
    private val phone = Regex("\\+?\\(?[0-9][0-9 ().-]{6,}[0-9]")

    /** [text] alone, without a cleaned link; a one-time code only when [allowOtp]. */
    @JvmStatic
    fun classify(text: String, allowOtp: Boolean = true): SmartClipDisposition? =
        analyze(text, null, allowOtp = allowOtp)

    /**
     * What [text] is. [classifiedText] is the link with its tracking stripped, for a text that is
     * one link; with [includePostSpaceUrlFallback], a link after the last space counts too. With
     * [redactSensitive], a card number is withheld. Null for a blank text.
     */
    @JvmStatic
    fun analyze(
        text: String,
        classifiedText: String?,
        includePostSpaceUrlFallback: Boolean = true,
        redactSensitive: Boolean = true,
        allowOtp: Boolean = true,
    ): SmartClipDisposition? {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return null
        val link = if (includePostSpaceUrlFallback) trimmed.substringAfterLast(' ') else trimmed
        if (isUrl(link)) {
            val paste = if (link == trimmed) classifiedText ?: trimmed else link
            return SmartClipDisposition(ClipboardItemKind.URL, paste, paste, true, 300000L, paste != link)
        }
        if (trimmed.length <= 254 && email.matches(trimmed)) {
            return SmartClipDisposition(ClipboardItemKind.EMAIL, trimmed, trimmed, true, 300000L, false)
        }
        val digits = trimmed.filter { it in '0'..'9' }
        if (allowOtp) otp(trimmed, digits)?.let { code ->
            return SmartClipDisposition(ClipboardItemKind.OTP, code, code, false, 60000L, false)
        }
        if (phone.matches(trimmed) && digits.length in 8..15 && (trimmed[0] == '+' || trimmed[0] == '0' || trimmed[0] == '(')) {
            val paste = (if (trimmed[0] == '+') "+" else "") + digits
            return SmartClipDisposition(ClipboardItemKind.PHONE, trimmed, paste, true, 300000L, false)
        }
        if (redactSensitive && digits.length in 13..19 && trimmed.all { it in '0'..'9' || it == ' ' || it == '-' } && luhn(digits)) {
            return SmartClipDisposition(ClipboardItemKind.SENSITIVE_WITHHELD, "", "", false, 0L, false)
        }
        return SmartClipDisposition(ClipboardItemKind.TEXT, condenseWords(trimmed), text, true, 300000L, false)
    }

    /** Whether a chip of [kind] is offered in a field of [type]; a low-trust field takes only codes in PIN and number fields. */
    @JvmStatic
    fun isTypeEnabled(kind: ClipboardItemKind, type: FieldType, lowTrust: Boolean): Boolean = when (kind) {
        ClipboardItemKind.OTP -> type == FieldType.PIN || type == FieldType.NUMBER ||
            !lowTrust && (type == FieldType.PROSE || type == FieldType.UNKNOWN)
        ClipboardItemKind.URL -> !lowTrust && type in setOf(FieldType.URL, FieldType.PROSE, FieldType.SEARCH, FieldType.UNKNOWN)
        ClipboardItemKind.EMAIL -> !lowTrust && type in setOf(FieldType.EMAIL, FieldType.PROSE, FieldType.UNKNOWN)
        ClipboardItemKind.PHONE -> !lowTrust && type in setOf(FieldType.PHONE, FieldType.NUMBER, FieldType.PROSE, FieldType.UNKNOWN)
        ClipboardItemKind.TEXT -> !lowTrust && type != FieldType.PASSWORD && type != FieldType.PIN
        ClipboardItemKind.SENSITIVE_WITHHELD -> false
    }

    /** What a field allows when the service has not worked it out: chips of every kind. */
    @JvmStatic
    val defaultOptions = FieldProfile(LanguageSelection.TEXT, false, false, false, true, true, true, false, true, true, true, true,
        false, true, true, false)

    private val entityPattern = Regex("https?://\\S+|[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}|\\+?\\(?[0-9][0-9 ().-]{6,}[0-9]|(?<![0-9])[0-9]{4,8}(?![0-9])")

    /**
     * Adds to [found] each link, email address, phone number or code in [text] (a window of the
     * clip starting at [offset]) that a field of [type] takes, once per value over all windows
     * ([chipSeen]); a card number is withheld and noted in [redactedSeen]. A match touching a
     * window edge that [hasBefore] or [hasAfter] say goes on is left to the window it lies in whole.
     */
    @JvmStatic
    fun detectEntities(ref: (String) -> Any?, cardHost: Boolean, type: FieldType, chipSeen: HashSet<String>, redactedSeen: HashSet<String>,
                       found: ArrayList<LocatedEntity>, text: String, offset: Int, hasBefore: Boolean, hasAfter: Boolean) {
        for (m in entityPattern.findAll(text)) {
            if (hasBefore && m.range.first == 0 || hasAfter && m.range.last == text.length - 1) continue
            val value = m.value.trimEnd('.', ',', ')', ';', '!', '?')
            val disposition = analyze(value, if (isUrl(value)) ref(value) as String? else null) ?: continue
            if (disposition.kind == ClipboardItemKind.SENSITIVE_WITHHELD) { redactedSeen.add(value); continue }
            if (disposition.kind == ClipboardItemKind.TEXT || !isTypeEnabled(disposition.kind, type, false)) continue
            if (chipSeen.add(disposition.pasteValue)) found.add(LocatedEntity(offset + m.range.first, disposition.pasteValue, disposition))
        }
    }

    /** The entities with a value shown more than once kept once, in order. */
    @JvmStatic
    fun mergeAdjacent(items: List<SmartClipDisposition>): List<SmartClipDisposition> = items.distinctBy { it.pasteValue }

    private fun isUrl(s: String): Boolean = s.length >= 10 && s.none { it.isWhitespace() } &&
        (s.startsWith("https://", ignoreCase = true) || s.startsWith("http://", ignoreCase = true))

    /** The code of a text that is one (a 4-8 digit group, maybe split once), or of a short message that names a code and holds one number of 4-8 digits. */
    private fun otp(text: String, digits: String): String? {
        if (wholeOtp.matches(text) && digits.length in 4..8) return digits
        if (text.length > 300 || !otpWords.containsMatchIn(text)) return null
        return otpNumber.findAll(text).map { it.value }.toList().singleOrNull()
    }

    private fun luhn(digits: String): Boolean = digits.reversed().mapIndexed { i, c ->
        val d = (c - '0') * (if (i % 2 == 1) 2 else 1)
        if (d > 9) d - 9 else d
    }.sum() % 10 == 0
}
