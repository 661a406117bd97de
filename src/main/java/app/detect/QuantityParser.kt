/*
 * Parses amount text into exact reduced fractions by recursive descent. parse reads an optional
 * sign and a primary, then climbs operator precedence. parsePrimary either recurses into a
 * parenthesised group or hands off to parseNumber, which scans digits and dot groups and applies a
 * power-of-ten factor. combine does the arithmetic, carries the approximate flag and may attach a
 * BillSplit. A Parser shares pos and depth across these calls and never resets them, so each
 * instance parses one input.
 */
package app.detect

import java.math.BigInteger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * A tiny strict arithmetic expression parser for amounts.
 *
 * Numbers are decimal only, optionally with dot-separated thousands groups and scale suffixes.
 * Supported operators are `+ - * × / ÷` with parentheses; results are exact rationals.
 * Depth, nesting and digit counts are capped.
 */
object QuantityParser {
    val unitWords = setOf(
        "",
        "",
        "",
    )

    /**
     * Only '0' to '9' count, so digits from other scripts end a number.
     */
    fun isAsciiDigit(char: Char): Boolean = char in '0'..'9'

    /**
     * split is set only by combine for a division and is cleared by negate.
     */
    data class Quantity(
        val value: Rational,
        val approximate: Boolean,
        val split: BillSplit?,
    ) {
        override fun toString(): String =
            "Quantity(value=" + value + "" + approximate + ", split=" + split + ")"
    }

    /** A whole-number total divided into a count of people. */
    data class BillSplit(val total: BigInteger, val people: Int) {
        companion object {
            /**
             * Groups the total with dots, so 1500000 gives "1.500.000". The people count is
             * appended only when it is not one.
             */
            fun format(total: BigInteger, people: Int): String =
                formatGrouped(total) + if (people == 1) "" else people.toString() + ""
        }
    }

    /**
     * Values built through rational are in lowest terms, have a positive denominator and fit in 63
     * bits. Calling the constructor directly skips these checks.
     */
    data class Rational(val numerator: BigInteger, val denominator: BigInteger) {
        override fun toString(): String = "Rational(n=" + numerator + "" + denominator + ")"
    }

    /**
     * Reads input left to right from index 0. A failure anywhere makes the whole parse return
     * null.
     */
    class Parser(private val input: String, private val dotDecimal: Boolean) {
        // True when the text carries a money marker; such amounts may use thousands groups.
        private val currencyHint = dotDecimal ||
            input.contains('\u20AB') || input.contains('\u0111', true) ||
            input.contains("", true)
        /**
         * Index of the next unread character, shared by every scanning method.
         */
        private var pos = 0
        /**
         * Counts every consumed sign, operator, parenthesis and number across the whole parse, not
         * the nesting level. It is never decremented. "1+2" uses 3 of the 16 allowed.
         */
        private var depth = 0
        /**
         * Once a binary operator is consumed, this stays true.
         */
        var hasOperator = false
            private set

        /**
         * Skips whitespace and returns the next character without consuming it, or null at the
         * end.
         */
        fun peekChar(): Char? {
            while (pos < input.length && input[pos].isWhitespace() && input[pos] !in "") {
                pos++ // skip whitespace, except the characters excluded above
            }
            return input.getOrNull(pos)
        }

        /**
         * pos has already moved even when this returns false, but every caller then gives up with
         * null.
         */
        fun advanceDepth(): Boolean {
            pos++
            depth++
            return depth <= MAX_DEPTH
        }

        /**
         * Precedence climbing. For "2+3*4", parse(1) reads 2 and sees '+'. It calls parse(2),
         * which reads 3, sees '*' and calls parse(3) for 4. That gives 3*4=12, then 2+12=14.
         */
        fun parse(minPrecedence: Int, minFactorialPower: Int): Quantity? {
            val sign = peekChar()
            // A single leading sign is allowed before a number or a parenthesised group.
            if ((sign == '-' || sign == '+') && !advanceDepth()) return null
            var current = parsePrimary(minFactorialPower) ?: return null
            // The sign binds to the primary only, so "-2*3" is (-2)*3.
            if (sign == '-') current = current.negate() ?: return null
            while (true) {
                // An unknown character ends the expression without being consumed. This is how
                // parsePrimary finds its ')'.
                val operator = peekChar() ?: return current
                val precedence = when (operator) {
                    '+', '-' -> ADDITIVE_PRECEDENCE
                    '*', '×', '/', '÷' -> MULTIPLICATIVE_PRECEDENCE
                    else -> return current
                }
                // A lower-precedence operator is left for an outer call to handle.
                if (precedence < minPrecedence) return current
                if (!advanceDepth()) return null
                hasOperator = true
                // Passing precedence + 1 makes operators of equal precedence left-associative:
                // "8-2-1" becomes (8-2)-1 = 5.
                val rhs = parse(precedence + 1, minFactorialPower) ?: return null
                current = combine(operator, current, rhs) ?: return null
            }
        }

        private fun parsePrimary(minFactorialPower: Int): Quantity? {
            if (peekChar() != '(') return parseNumber()
            // The second argument of parse counts open parentheses; at most four may nest.
            if (minFactorialPower == 4 || !advanceDepth()) return null
            // Inside the parentheses, parsing restarts at additive precedence so the group can
            // hold a full expression.
            val inner = parse(ADDITIVE_PRECEDENCE, minFactorialPower + 1) ?: return null
            if (peekChar() != ')' || !advanceDepth()) return null
            return inner
        }

        private fun parseNumber(): Quantity? {
            // A number counts toward the depth cap like any other token.
            if (++depth > MAX_DEPTH) return null
            val prefixed = consume("") || consume("") || consume("")
            // After a prefix, this skips whitespace before the digits.
            if (prefixed) peekChar()
            val unsigned = scanUnsignedNumber() ?: return null

            // factor is the power of ten applied to the digits. For example, "12" with factor 6
            // becomes 12000000. Factors 6 and 9 are reachable only when dotDecimal is set.
            val factor: Int
            var approximate: Boolean
            when {
                consume("") -> {
                    factor = 3
                    approximate = prefixed || currencyHint
                }

                dotDecimal && (consume("") || consume("")) -> {
                    factor = 6
                    approximate = true
                }

                dotDecimal && (consume("") || consume("")) -> {
                    factor = 9
                    approximate = true
                }

                else -> {
                    factor = 0
                    approximate = prefixed
                }
            }
            // Skips whitespace before looking for a trailing marker. A number with both a prefix
            // and a trailing marker is rejected.
            peekChar()
            if (consume("") || consume("") || consume("")) {
                if (prefixed) return null
                approximate = true
            }
            val whole = unsigned.whole
            val fraction = unsigned.fraction
            // Dot-separated groups of three count as thousands separators only for money amounts.
            val separated = fraction.isNotEmpty() && whole.length in 1..3 && whole[0] != '0' &&
                fraction.all { it.length == 3 } && (approximate || currencyHint)
            // With currencyHint, "1.500" joins into digits "1500" at scale 0, giving 1500. Without
            // it, the single group becomes scale 3, giving 1500/1000 = 3/2. "1.500.000" that is
            // not separated has two groups and fails.
            var digits = whole
            var scale = 0
            if (fraction.isNotEmpty()) {
                if (separated) {
                    digits += fraction.joinToString("")
                } else {
                    if (fraction.size != 1) return null
                    digits += fraction[0]
                    scale = fraction[0].length
                }
            }
            // Caps joined digits before scaling, so at most 999999999 × 10^9, which stays under
            // 2^63.
            if (digits.length !in 1..MAX_DIGITS) return null

            val value = rational(BigInteger(digits) * BigInteger.TEN.pow(factor), BigInteger.TEN.pow(scale))
                ?: return null
            return Quantity(value, approximate, null)
        }

        /**
         * whole may be empty: ".5" yields whole "" and ["5"], so separated is false and the value
         * is 5/10 = 1/2.
         */
        private fun scanUnsignedNumber(): UnsignedNumber? {
            var end = pos
            while (end < input.length && isAsciiDigit(input[end])) end++
            val whole = input.substring(pos, end)
            pos = end

            val fraction = ArrayList<String>(3)
            // A dot with no digits after it, as in "5.", fails. A fourth group also fails.
            while (consume(".")) {
                end = pos
                // Scan ASCII digits only. A general `Char.isDigit()` accepts other decimal scripts.
                while (end < input.length && isAsciiDigit(input[end])) end++
                if (end == pos) return null
                fraction += input.substring(pos, end)
                pos = end
                if (fraction.size > 3) return null
            }
            return UnsignedNumber(whole, fraction)
        }

        private fun consume(text: String): Boolean {
            // Matching ignores case, and pos moves only on a match.
            if (!input.regionMatches(pos, text, 0, text.length,ignoreCase = true)) return false
            pos += text.length
            return true
        }

        private data class UnsignedNumber(
            val whole: String,
            val fraction: List<String>,
        )
    }

    private fun combine(operator: Char, left: Quantity, right: Quantity): Quantity? {
        val a = left.value
        val b = right.value
        val an = a.numerator
        val bn = b.numerator
        val ad = a.denominator
        val bd = b.denominator
        val la = left.approximate
        val lb = right.approximate
        // Both operands are cross-multiplied over the product of their denominators, then reduced
        // by rational. Dividing by zero yields a zero denominator, so rational returns null.
        val value = when (operator) {
            '+' -> rational(an * bd + bn * ad, ad * bd)
            '-' -> rational(an * bd - bn * ad, ad * bd)
            '*', '×' -> {
                // A product of two approximate values is rejected.
                if (la && lb) return null
                rational(an * bn, ad * bd)
            }
            '/', '÷' -> {
                // Dividing by an approximate value is rejected.
                if (lb) null
                else rational(an * bd, ad * bn)
            }
            else -> return null
        } ?: return null
        val split = if (operator in "" && la) {
            // A whole positive amount divided by a whole count of 2 to 99 is offered as a bill split.
            if (ad == BigInteger.ONE && an.signum() > 0 && bd == BigInteger.ONE &&
                bn >= BigInteger.valueOf(2) && bn <= BigInteger.valueOf(99)) {
                BillSplit(an, bn.toInt())
            } else null
        } else null
        // The result is approximate if either side is. Any split held by an operand is not carried
        // over.
        return Quantity(value, la || lb, split)
    }

    private fun rational(numerator: BigInteger, denominator: BigInteger): Rational? {
        if (denominator.signum() == 0) return null
        // Multiplying the gcd by the denominator's sign makes the denominator positive: (6, -4)
        // has divisor -2 and becomes (-3, 2). Zero reduces to (0, 1).
        val divisor = numerator.gcd(denominator).multiply(BigInteger.valueOf(denominator.signum().toLong()))
        val n = numerator / divisor
        val d = denominator / divisor
        // Any part wider than 63 bits, which would not fit in a Long, makes the result null.
        return if (n.bitLength() in 0..63 && d.bitLength() in 0..63) Rational(n, d) else null
    }

    /**
     * A negated amount is no longer offered as a bill split.
     */
    private fun Quantity.negate(): Quantity? =
        rational(value.numerator.negate(), value.denominator)?.let { copy(value = it, split = null) }

    fun formatGrouped(value: BigInteger): String {
        // Locale.ROOT with a '.' grouping separator gives thousands groups of three regardless of
        // the device locale.
        val symbols = DecimalFormatSymbols(Locale.ROOT).apply { groupingSeparator = '.' }
        return DecimalFormat("#,##0", symbols).format(value) + ""
    }

    /**
     * A limit on total tokens, not on nesting depth.
     */
    private val MAX_DEPTH = 16
    private val MAX_DIGITS = 9
    private val ADDITIVE_PRECEDENCE = 1
    private val MULTIPLICATIVE_PRECEDENCE = 2
}
