/*
 * Checks and reshapes short typed strings against the field kind described by Android InputType
 * flags. condenseWords shortens free text to a 16-character snippet. matchesNumberFormat sends a
 * token, by the flags' class, to the number, phone or date/time checker. normalizeNumber asks
 * matchesNumberFormat first. For number fields it then tries the trimmed token, the
 * NumberTokens.rewrite result and finally a rebuild without space grouping, checking each against
 * matchesDecimalNumber. No state is kept between calls.
 */
@file:JvmName("WordCondenser")
package app.detect

import android.text.InputType

/** Collapses [text] to at most 16 chars: whitespace and control runs
 *  become one space, leading ones are dropped. */
fun condenseWords(text: String): String {
        val out = StringBuilder(16)
        var pendingSpace = false
        var i = 0
        // The walk steps by code point, so a surrogate pair is read whole and advances i by 2.
        while (i < text.length && out.length < 16) {
            val code = Character.codePointAt(text, i)
            i += Character.charCount(code)
            // A separator only marks a space as pending, and only after something was written, so
            // leading runs vanish, any run becomes at most one space, and a trailing run writes
            // nothing.
            if (Character.isWhitespace(code) || Character.isSpaceChar(code) ||
                Character.isISOControl(code)
            ) { if (out.isNotEmpty()) pendingSpace = true }
            else {
                // Measure before emitting: a code point that would cross
                // the budget ends the walk.
                val extra = (if (pendingSpace) 1 else 0) + Character.charCount(code)
                // Example: with 15 chars written and a space pending, the next letter needs 2
                // more, and 17 > 16 ends the walk at 15 without a dangling space. A supplementary
                // character is likewise never split.
                if (out.length + extra > 16) break
                if (pendingSpace) out.append(' '); pendingSpace = false
                out.appendCodePoint(code)
            }
        }
        return out.toString()
    }

/**
 * Whether [token] obeys the number, phone or date/time format of the
 * field described by [classFlags]; other field classes accept anything.
 */
fun matchesNumberFormat(
    classFlags: Int, token: String,
    separator: Char?, grouping: CharSequence?, providerVetoedSign: Boolean,
): Boolean = token.isNotEmpty() && when (classFlags and InputType.TYPE_MASK_CLASS) {
        InputType.TYPE_CLASS_NUMBER -> matchesDecimalNumber(
            token, classFlags and InputType.TYPE_NUMBER_FLAG_SIGNED != 0,
            classFlags and InputType.TYPE_NUMBER_FLAG_DECIMAL != 0,
            separator, grouping, providerVetoedSign,
        )
        InputType.TYPE_CLASS_PHONE -> matchesPhoneNumber(token)
        // An empty token fails the isNotEmpty guard before any class check. Every other class
        // accepts any non-empty token.
        InputType.TYPE_CLASS_DATETIME ->
            matchesDateLike(classFlags and InputType.TYPE_MASK_VARIATION, token)
        else -> true
    }

/** [matchesNumberFormat] with '.' as separator and no grouping hint. */
fun matchesWithDotDecimal(classFlags: Int, token: String): Boolean =
    matchesNumberFormat(classFlags, token, '.', null, providerVetoedSign = false)

// Date variations admit date separators, time variations admit am/pm
// letters, ':' and spaces; the normal variation admits both.
fun matchesDateLike(variation: Int, token: String): Boolean {
        val slashLike: Boolean
        val timeLike: Boolean
        // Example: "12/05" passes the date and normal variations but fails time, while "10:30 pm"
        // passes only time and normal. Digits are required, so "pm" alone fails.
        when (variation) {
            InputType.TYPE_DATETIME_VARIATION_DATE -> { slashLike = true; timeLike = false }
            InputType.TYPE_DATETIME_VARIATION_TIME -> { slashLike = false; timeLike = true }
            InputType.TYPE_DATETIME_VARIATION_NORMAL -> { slashLike = true; timeLike = true }
            else -> return false // unknown variation: reject
        }
        var digits = 0
        for (c in token) when (c) {
            in '0'..'9' -> digits++
            '/', '-', '.' -> if (!slashLike) return false
            'a', 'A', 'm', 'M', 'p', 'P', ':', ' ' -> if (!timeLike) return false
            else -> return false
        }
        return digits > 0
    }

/**
 * Digits with an optional leading sign (when signed and not vetoed) and,
 * in decimal mode, at most one [separator]. A grouping hint that contains
 * '.' or ',' disables the separator.
 */
fun matchesDecimalNumber(
    token: String,
    allowSigned: Boolean,
    allowDot: Boolean,
    separator: Char?,
    grouping: CharSequence?,
    providerVetoedSign: Boolean,
): Boolean {
        if (token.isEmpty()) return false
        // The separator is a decimal point only in decimal mode and only when it is '.' or ','. If
        // the grouping hint holds either character, any occurrence of the separator rejects.
        val decimalMode = allowDot && (separator == '.' || separator == ',')
        val sepIsGrouping = allowDot && grouping != null &&
            grouping.any { it == '.' || it == ',' }
        var i = 0
        if (token[0] == '-' || token[0] == '+') {
            if (!allowSigned || providerVetoedSign) return false
            i++
        }
        var digits = 0
        var separators = 0
        while (i < token.length) {
            // A null separator equals no character, so only digits pass after the optional sign.
            // Example in decimal mode with ',': "3,14" passes, "3,1,4" fails on the second ',',
            // and "3.14" fails at '.'.
            when (token[i]) {
                in '0'..'9' -> digits++
                separator -> if (!decimalMode || sepIsGrouping || ++separators > 1) return false
                else -> return false
            }
            i++
        }
        return digits > 0
    }

/** Digits plus the characters a phone field admits. */
fun matchesPhoneNumber(token: String): Boolean {
        var digits = 0
        for (c in token) when (c) {
            in '0'..'9' -> digits++
            '#', '*', '+', '-', '(', ')', ',', '/', 'N', '.', ';', ' ' -> {}
            else -> return false
        }
        // Any unlisted character rejects, and at least one digit is still needed.
        return digits > 0
    }

/**
 * Returns [token] in a form the field accepts, or null.
 *
 * Number fields try the trimmed token, its rewritten form, and finally a
 * rebuild that drops space-separated three-digit grouping. Phone and
 * date/time fields try the trimmed token.
 */
fun normalizeNumber(
    classFlags: Int, token: String,
    separator: Char?, grouping: CharSequence?, providerVetoedSign: Boolean,
): String? {
        if (token.isEmpty()) return null
        if (matchesNumberFormat(
                classFlags, token, separator, grouping, providerVetoedSign,
            )
        ) return token
        return when (classFlags and InputType.TYPE_MASK_CLASS) {
            InputType.TYPE_CLASS_NUMBER -> {
                val allowSigned = classFlags and InputType.TYPE_NUMBER_FLAG_SIGNED != 0
                val allowDot = classFlags and InputType.TYPE_NUMBER_FLAG_DECIMAL != 0
                // Number fields trim every char up to ' ' plus the no-break space. Phone and
                // date/time fields below use Kotlin's whitespace trim instead.
                val trimmed = token.trim { it <= ' ' || it == '\u00A0' }
                if (trimmed.isEmpty()) return null
                if (matchesDecimalNumber(trimmed, allowSigned, allowDot, separator, grouping, providerVetoedSign)) {
                    return trimmed
                }
                // A null rewrite skips straight to the rebuild. A non-null one must still pass
                // matchesDecimalNumber with the same flags.
                val rewritten = NumberTokens.rewrite(trimmed)
                if (rewritten != null &&
                    matchesDecimalNumber(rewritten, allowSigned, allowDot, separator, grouping, providerVetoedSign)
                ) return rewritten
                // A plain unsigned integer field skips the rebuild and ends with null.
                if (allowSigned || allowDot) {
                    val decimalMode = allowDot && (separator == '.' || separator == ',')
                    val rebuilt = run rebuild@{
                        val sign: Char?
                        val start: Int
                        if (trimmed[0] == '-' || trimmed[0] == '+') {
                            if (!allowSigned || providerVetoedSign) return@rebuild null
                            sign = trimmed[0]
                            start = 1
                        } else {
                            sign = null
                            start = 0
                        }
                        if (start >= trimmed.length) return@rebuild null
                        // Outside decimal mode the separator is never looked for, so a '.' in the
                        // digits fails the space-only group check below.
                        val sepIndex =
                            if (decimalMode && separator != null) trimmed.indexOf(separator, start) else -1
                        // A second decimal separator cannot be rebuilt.
                        if (sepIndex >= 0 && separator != null &&
                            trimmed.indexOf(separator, sepIndex + 1) >= 0
                        ) return@rebuild null
                        val end = if (sepIndex >= 0) sepIndex else trimmed.length
                        val fraction = if (sepIndex >= 0) trimmed.substring(sepIndex + 1) else null
                        // Example: "1 234." has an empty fraction and "1 234.5x" a non-digit, so
                        // both give null.
                        if (fraction != null &&
                            (fraction.isEmpty() || fraction.any { it !in '0'..'9' })
                        ) return@rebuild null
                        val out = StringBuilder(trimmed.length)
                        if (sign != null) out.append(sign)
                        var groups = 0
                        var groupLength = 0
                        // Example: signed decimal field, separator '.', trimmed "-1 234 567.5"
                        // gives sign '-', integer groups 1, 234 and 567, and the result
                        // "-1234567.5".
                        for (k in start until end) {
                            val c = trimmed[k]
                            if (c in '0'..'9') {
                                out.append(c)
                                groupLength++
                            } else {
                                // Only a space may separate groups: the first holds
                                // 1..3 digits, every later one exactly 3.
                                if (c != ' ' && c != '\u00A0' ||
                                    (if (groups == 0) groupLength !in 1..3 else groupLength != 3)
                                ) return@rebuild null
                                groups++
                                groupLength = 0
                            }
                        }
                        // groups == 0 means no space occurred. The last group must also hold
                        // exactly three digits, so "12 34" and "1 2345" give null.
                        if (groups == 0 || groupLength != 3) return@rebuild null
                        if (fraction != null && separator != null) {
                            out.append(separator)
                            out.append(fraction)
                        }
                        val candidate = out.toString()
                        // The candidate is checked again. It still fails when, for example, the
                        // grouping hint holds '.' or ',' and the fraction brought the separator
                        // back.
                        if (matchesDecimalNumber(candidate, allowSigned, allowDot, separator, grouping, providerVetoedSign)) {
                            candidate
                        } else null
                    }
                    if (rebuilt != null) return rebuilt
                }
                null
            }
            InputType.TYPE_CLASS_PHONE -> {
                // Phone and date/time fields get a single retry with the trimmed token.
                val trimmed = token.trim()
                if (trimmed.isNotEmpty() && matchesPhoneNumber(trimmed)) trimmed else null
            }
            InputType.TYPE_CLASS_DATETIME -> {
                val trimmed = token.trim()
                if (trimmed.isNotEmpty() &&
                    matchesDateLike(classFlags and InputType.TYPE_MASK_VARIATION, trimmed)
                ) trimmed else null
            }
            else -> token
        }
    }
