package app.text

import app.emphasis.Options
import app.emphasis.ParseMatch
import app.emphasis.Token
import app.emphasis.TokenKind
import app.emphasis.Tokenizer
import app.emphasis.VietnameseText

private val LINK = Regex("""(?:https?://|www\.)\S+|[\w.+-]+@[\w-]+(?:\.[\w-]+)+""")

/**
 * The runs of this text that a rewrite must keep whole, in start order: links and e-mail
 * addresses, and the numbers, times, dates, phone numbers and amounts that [Tokenizer] reads.
 */
fun String.extractLinks(options: Options): List<ParseMatch> {
    val tokenizer = Tokenizer(this, options)
    val links = LINK.findAll(this).map { ParseMatch(it.range.first, it.range.last + 1, TokenKind.LINK) }.toList()
    var p = 0
    while (p < length) {
        val link = links.firstOrNull { p >= it.start && p < it.end }
        val c = this[p]
        p = when {
            link != null -> link.end
            c.isDigit() || (c == '+' || c in "$€£¥₫") && getOrNull(p + 1)?.isDigit() == true -> tokenizer.scanNumber(p, length)
            c.isLetterOrDigit() -> {
                var e = p
                while (e < length && (this[e].isLetterOrDigit() || VietnameseText.isCombiningMark(this[e].code))) e++
                tokenizer.tokens.add(Token(p, e, 0, null))
                e
            }
            else -> p + 1
        }
    }
    val numbers = tokenizer.tokens.mapNotNull { t -> t.kind?.let { ParseMatch(t.start, t.end, it) } }
    return (links + numbers).sortedBy { it.start }
}
