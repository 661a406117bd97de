/*
 * Splits numeric spans of a text into typed tokens, such as time, date, phone, amount, percent,
 * version or plain number, and offers checks on tokens that are already in the list. Every method
 * reads the shared text by character index. scanNumber appends to tokens, and the later helpers
 * look tokens up by list position, so tokens must be filled before they run. markRange writes
 * kinds back onto stored tokens and logs multi-token ranges in runs.
 */
package app.emphasis

import java.text.Normalizer

class Tokenizer(
    val text: String,
    val options: Options,
) {
    /**
     * Tokens in the order they were appended; findAdjacentPlainToken and isSpaceBetween treat list
     * neighbours as text neighbours.
     */
    val tokens = ArrayList<Token>()
    /**
     * Character spans of marked ranges that cover two or more tokens.
     */
    val runs = ArrayList<ParseMatch>()

    /**
     * Looks for the next backtick on the same line. It returns -1 when a line break or the end of
     * the text comes first, and also for an empty pair: in "``" at start 0 the match is at 1,
     * which is not past start + 1.
     */
    fun findClosingBacktick(start: Int): Int {
        var p = start + 1
        while (p < text.length && text[p] != '\n' && text[p] != '\r') {
            if (text[p] == '`') return if (p > start + 1) p else -1
            p++
        }
        return -1
    }

    /**
     * Returns start itself when text[start] is not a digit.
     */
    fun skipDigits(start: Int, end: Int): Int {
        var j = start
        while (j < end && text[j].isDigit()) j++
        return j
    }

    /**
     * A letter passes when it is not lowercase, and combining marks are skipped, so "HÀ" in
     * decomposed form passes. At least two letters are needed, so "A" is false; a digit or space
     * anywhere gives false.
     */
    fun isAllCaps(v: Token): Boolean {
        var letters = 0
        for (k in v.start until v.end) {
            val c = text[k]
            if (c.isLetter()) {
                if (c.isLowerCase()) return false
                letters++
            } else if (!VietnameseText.isCombiningMark(c.code)) return false
        }
        return letters >= 2
    }

    /**
     * Both ends are inclusive token indices; a single-token range gets its kind but no run.
     */
    fun markRange(start: Int, end: Int, type: TokenKind) {
        for (k in start..end) tokens[k].kind = type
        if (end > start) runs.add(ParseMatch(tokens[start].start, tokens[end].end, type))
    }

    /**
     * Classifies the number starting at p and returns the end index where the caller resumes
     * scanning.
     */
    fun scanNumber(p: Int, end: Int): Int {
        val sign = text[p] == '+'
        val currencySign = text[p] in "$€£¥₫"
        // A leading '+' or currency sign is left out of numStr but sets sign or currencySign.
        val numStart = if (sign || currencySign) p + 1 else p
        var numEnd = skipDigits(numStart, end)
        // A separator is taken only when a digit follows it, so "1.5." stops before the final dot
        // and "12/05/2024" is read whole.
        while (numEnd + 1 < end && text[numEnd] in ".,:/-" && text[numEnd + 1].isDigit()) numEnd = skipDigits(numEnd + 1, end)
        var suffEnd = numEnd
        if (numEnd < end && text[numEnd].isLetter()) {
            var s = numEnd
            while (s < end && (text[s].isLetter() || VietnameseText.isCombiningMark(text[s].code))) s++
            suffEnd = s
            // Digits after the letters form a compound suffix. For "5g30ph" the letters stop at
            // "g", the digits run "30", and up to two more letters give "ph".
            val afterDigits = skipDigits(s, end)
            if (afterDigits > s) {
                var e = afterDigits
                while (e < end && e - afterDigits < 2 && text[e].isLetter()) e++
                // trailing letters after the digits count only if no letter or digit follows them
                suffEnd = if (e == end || !text[e].isLetterOrDigit()) e else afterDigits
            }
        }
        var end2 = suffEnd
        var postSym = 0.toChar()
        // A trailing '%' or currency sign counts only when there is no letter suffix.
        if (suffEnd < end && suffEnd == numEnd && (text[suffEnd] == '%' || text[suffEnd] in "$€£¥₫")) {
            postSym = text[suffEnd]
            end2 = suffEnd + 1
        }
        val numStr = text.substring(numStart, numEnd)
        val sufStr = text.substring(numEnd, suffEnd)
        val type = when {
            sufStr.isNotEmpty() -> {
                val normalized = Normalizer.normalize(sufStr, Normalizer.Form.NFC).lowercase()
                val suffix = normalized.takeWhile { !it.isDigit() }
                when {
                    // e.g. "8am", "10:30pm"
                    suffix == "am" || suffix == "pm" -> {
                        // Only a bare "am"/"pm" after digits or colons is a time, so "8am" and
                        // "10:30pm" qualify.
                        if (normalized.length == 2 && numStr.all { it.isDigit() || it == ':' }) TokenKind.TIME
                        else if (suffix in VietnameseText.unitWords) TokenKind.AMOUNT else TokenKind.ALPHANUMERIC
                    }
                    // e.g. "10h", "5g30", "5g30ph"
                    numStr.length in 1..2 && (suffix == "h" || suffix == "g" || suffix == "gi\u1EDD") -> {
                        // For "5g30ph": suffix "g", sub "30ph", mins "30", ph "ph", giving TIME;
                        // "10h" leaves both mins and ph empty and is also TIME.
                        val sub = normalized.substring(suffix.length)
                        val mins = sub.takeWhile { it.isDigit() }
                        val ph = sub.substring(mins.length)
                        if (mins.length <= 2 && (ph.isEmpty() || (mins.isNotEmpty() && (ph == "p" || ph == "ph")))) TokenKind.TIME
                        else if (suffix in VietnameseText.unitWords) TokenKind.AMOUNT else TokenKind.ALPHANUMERIC
                    }
                    else -> if (suffix in VietnameseText.unitWords) TokenKind.AMOUNT else TokenKind.ALPHANUMERIC
                }
            }
            postSym == '%' -> TokenKind.PERCENT
            currencySign || postSym != (0).toChar() -> TokenKind.AMOUNT
            else -> {
                // Counts digits only, separators excluded; the phone checks below use this count.
                val sep = numStr.count { it.isDigit() }
                val parts = numStr.split('.', ',', ':', '/', '-')
                when {
                    ':' in numStr ->
                        if (parts.size in 2..3 && parts.all { it.length in 1..2 })
                            TokenKind.TIME else TokenKind.NUMBER
                    '/' in numStr -> when (parts.size) {
                        // "12/05" and "12/2024" are dates.
                        2 -> if (parts[0].length in 1..2 &&
                            (parts[1].length in 1..2 || parts[1].length == 4)
                        ) TokenKind.DATE else TokenKind.NUMBER
                        3 -> if (parts[0].length in 1..2 && parts[1].length in 1..2 &&
                            (parts[2].length == 2 || parts[2].length == 4)
                        ) TokenKind.DATE else TokenKind.NUMBER
                        else -> TokenKind.NUMBER
                    }
                    '-' in numStr -> when {
                        // ISO order such as "2024-05-12".
                        parts.size == 3 && parts[0].length == 4 && parts[1].length == 2 && parts[2].length == 2 -> TokenKind.DATE
                        parts.size == 3 && parts[0].length in 1..2 && parts[1].length in 1..2 &&
                            (parts[2].length == 2 || parts[2].length == 4) -> TokenKind.DATE
                        (sign || numStr[0] == '0') && sep in 9..15 -> TokenKind.PHONE
                        else -> TokenKind.NUMBER
                    }
                    sign && sep in 9..15 -> TokenKind.PHONE
                    // "0912345678" (ten digits, leading zero) is a phone; a dot as the second
                    // character, as in "0.123456789", excludes it.
                    numStr[0] == '0' && sep in 9..11 && ',' !in numStr &&
                        (numStr.getOrNull(1).let { it != '.' }) -> TokenKind.PHONE
                    ',' in numStr -> TokenKind.NUMBER
                    // Dotted day-month-year such as "12.05.2024".
                    parts.size == 3 && parts[0].length in 1..2 && parts[1].length in 1..2 &&
                        parts[2].length == 4 -> TokenKind.DATE
                    // Thousands grouping like "1.234.567" stays a number; "1.2.3" or "01.234.567"
                    // falls through to VERSION.
                    parts.size >= 3 && parts[0].length in 1..3 && (parts[0] == "0" || parts[0][0] != '0') &&
                        parts.drop(1).all { x -> x.length == 3 } -> TokenKind.NUMBER
                    parts.size >= 3 -> TokenKind.VERSION
                    else -> TokenKind.NUMBER
                }
            }
        }
        // a version may continue with a signed suffix such as "-beta.1"
        val type2 = if (type == TokenKind.VERSION) {
            // "1.2.3-beta.1" extends from the end of "1.2.3" past "-beta.1".
            val end3 = skipSignedNumber(end2, end)
            end3
        } else end2
        val t = Token(p, type2, 1, type)
        // Digit count and the sign/zero flag are recorded only for a bare digit run; a leading '+'
        // is allowed, but currency, '%', suffixes and separators are not.
        if (!currencySign && postSym == (0).toChar() && sufStr.isEmpty()) {
            var allDig = true
            for (ch in numStr) if (!ch.isDigit()) { allDig = false; break }
            if (allDig) {
                t.digitCount = numStr.length
                t.hasLeadingSignOrZero = sign || numStr[0] == '0'
            }
        }
        tokens.add(t)
        return type2
    }

    /**
     * Returns p unchanged unless text[p] is '-' or '+' followed by an ASCII letter or digit; after
     * that, a dot is taken only when another letter or digit follows it.
     */
    fun skipSignedNumber(p: Int, end: Int): Int {
        var q = p + 1
        if (q < end && text[p] in "-+" && VietnameseText.isAsciiLetterOrDigit(text[q])) {
            while (q < end) {
                val c = text[q]
                if (VietnameseText.isAsciiLetterOrDigit(c)) q++
                else if (c == '.' && q + 1 < end && VietnameseText.isAsciiLetterOrDigit(text[q + 1])) q++
                else break
            }
            return q
        }
        return p
    }

    /**
     * "Hà" is true, "HA" and single characters are false.
     */
    fun isCapitalized(v: Token): Boolean {
        val c = v.end - v.start
        if (c < 2 || !text[v.start].isUpperCase()) return false
        for (k in v.start + 1 until v.end) {
            if (!text[k].isLowerCase() && !VietnameseText.isCombiningMark(text[k].code)) return false
        }
        return true
    }

    /**
     * Steps from token i by dir. It skips tokens that have a category, a kind or the excluded
     * flag, and returns the first plain one. It gives null at the list edge or when any gap
     * crossed holds sentence or clause punctuation.
     */
    fun findAdjacentPlainToken(i: Int, dir: Int): Token? {
        var cur = i
        while (true) {
            val j = cur + dir
            if (j !in tokens.indices) return null
            // Orders the pair so the gap between them is always scanned from left to right.
            val k0 = if (dir > 0) cur else j
            val k1 = if (dir > 0) j else cur
            // stop at sentence or clause punctuation between neighbouring tokens
            for (k in tokens[k0].end until tokens[k1].start)
                if (text[k] in ".!?;:\n\r…") return null
            val v = tokens[j]
            if (v.category == 0 && v.kind == null && !v.excluded) return v
            cur = j
        }
    }

    /**
     * Needs i + 1 to be a valid index. Touching or overlapping tokens give false, and so does any
     * gap character other than a space, a tab or a no-break space.
     */
    fun isSpaceBetween(i: Int): Boolean {
        if (tokens[i].end >= tokens[i + 1].start) return false
        for (k in tokens[i].end until tokens[i + 1].start)
            if (text[k] != ' ' && text[k] != '\t' && text[k] != '\u00A0') return false
        return true
    }
}
