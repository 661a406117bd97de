// Stands in for kotlin.text.CharsKt under a renamed name: isSeparator is Char.isWhitespace.
package chars

object CharCaseUtils {
    @JvmStatic
    fun isSeparator(c: Char): Boolean = c.isWhitespace()
}
