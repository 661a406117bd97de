package app.lorritec.keyboard

/**
 * Small string helpers.
 */
object TextHelper {
    /** Returns [text] from [start] on; [label] must not be null. */
    fun substringFrom(label: String, start: Int, labelName: String, text: String, resultName: String): String {
        // Throws IndexOutOfBoundsException if start is negative or past text.length; start equal
        // to the length gives "".
        val result = text.substring(start)
        return result
    }

    /** Appends the formatted entry [i] followed by [c]. */
    fun appendFormatted(formatter: StringFormatter, i: Int, args: Array<out Any?>, builder: StringBuilder, c: Char) {
        val formatted = formatter.format(i, *args)
        builder.append(formatted).append(c)
    }
}
