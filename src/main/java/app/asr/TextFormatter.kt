package app.asr

import java.text.Normalizer
import java.util.Locale

/**
 * Turns a transcript's words into the text written into the field: spoken digits become numbers
 * and a sentence starts with a capital. The word lists say where a commit may not split the words.
 */
class TextFormatter(val options: Options = Options()) {
    data class Options(val numbersEnabled: Boolean = true, val extendedWords: Boolean = false)

    enum class TokenKind { WORD, DIGITS, PUNCT }

    data class Token(val text: String, val normalized: String, val kind: TokenKind)

    /** Formats [text] as it follows the already written [context] tokens. */
    fun format(text: String, context: List<String>): String {
        val tokens = tokenize(text).toMutableList()
        if (options.numbersEnabled) convertNumbers(tokens, null, Int.MAX_VALUE)
        val out = StringBuilder()
        var sentenceStart = context.lastOrNull()?.let { it.last() in ".!?" } ?: true
        for (token in tokens) {
            if (out.isNotEmpty() && token.kind != TokenKind.PUNCT) out.append(' ')
            out.append(if (sentenceStart && token.kind == TokenKind.WORD) token.text.replaceFirstChar { it.titlecase(Locale.ROOT) } else token.text)
            if (token.kind != TokenKind.PUNCT || token.text.last() !in ".!?") sentenceStart = false else sentenceStart = true
        }
        return out.toString()
    }

    /**
     * Merges each run of spoken digits into one DIGITS token, keeping [owners] (the word each token
     * came from) in step. Returns the start of a run that reaches [stableLimit] or the end, as it may
     * still grow, else null.
     */
    fun convertNumbers(tokens: MutableList<Token>, owners: MutableList<Int>?, stableLimit: Int): Int? {
        var open: Int? = null
        var i = 0
        while (i < tokens.size) {
            if (tokens[i].normalized !in NUMBER_WORDS) { i++; continue }
            var end = i
            while (end < tokens.size && tokens[end].normalized in NUMBER_WORDS) end++
            val digits = tokens.subList(i, end).joinToString("") { NUMBER_WORDS.getValue(it.normalized) }
            val lastOwner = owners?.get(end - 1)
            if (end >= stableLimit || end == tokens.size) open = open ?: i
            repeat(end - i - 1) { tokens.removeAt(i + 1); owners?.removeAt(i + 1) }
            tokens[i] = Token(digits, digits, TokenKind.DIGITS)
            if (owners != null && lastOwner != null) owners[i] = lastOwner
            i++
        }
        return open
    }

    /** Steps back from [stableTokens] past numbers and words that bind to what follows them. */
    fun safeSplitIndex(stableTokens: Int, tokens: List<Token>): Int {
        var index = minOf(stableTokens, tokens.size)
        while (index > 0 && (isNumeric(tokens[index - 1]) || tokens[index - 1].normalized in HOLD_WORDS ||
                tokens[index - 1].normalized in LINKING_WORDS)) index--
        return index
    }

    companion object {
        /** How many written tokens the next part is formatted after. */
        const val CONTEXT_SIZE = 8

        val NUMBER_WORDS = mapOf(
            "không" to "0", "một" to "1", "hai" to "2", "ba" to "3", "bốn" to "4",
            "năm" to "5", "sáu" to "6", "bảy" to "7", "tám" to "8", "chín" to "9",
        )
        val MAGNITUDE_WORDS = setOf("mươi", "trăm", "nghìn", "ngàn", "triệu", "tỷ")
        val ORDINAL_WORDS = setOf("nhất", "nhì", "tư")
        val DECIMAL_WORDS = setOf("phẩy", "lẻ", "linh")
        val OPERATOR_WORDS = setOf("cộng", "trừ", "nhân", "chia", "bằng")
        val SEPARATOR_WORDS = setOf("gạch", "chéo")
        val LINKING_WORDS = setOf("và", "với", "của")
        val HOLD_WORDS = setOf("số", "ngày", "tháng", "giờ", "phút")
        val OPTIONAL_HOLD_WORDS = setOf("khoảng", "gần")
        val CONTINUATION_WORDS = setOf("rưỡi", "kém")
        val NUMBER_LABELS = setOf("điện thoại", "phòng", "nhà")
        val HOLD_STEMS = setOf("mở ngoặc")
        val CLOSING_STEMS = setOf("đóng ngoặc")
        val HOLD_BIGRAMS = setOf("lúc khoảng", "vào lúc")

        fun normalize(word: String): String = Normalizer.normalize(word, Normalizer.Form.NFC).lowercase(Locale.ROOT)

        fun isNumeric(token: Token): Boolean = token.kind == TokenKind.DIGITS || token.normalized in NUMBER_WORDS

        /** Splits words into word, digit and punctuation tokens. */
        fun tokenize(text: String): List<Token> = Regex("""\d+|[\p{L}\p{M}']+|[^\s\p{L}\p{M}\d]""").findAll(text).map { m ->
            val kind = when {
                m.value[0].isDigit() -> TokenKind.DIGITS
                m.value[0].isLetter() || m.value[0] == '\'' -> TokenKind.WORD
                else -> TokenKind.PUNCT
            }
            Token(m.value, normalize(m.value), kind)
        }.toList()
    }
}
