package app.lorritec.keyboard

/** [s] with the character at [index] replaced by [c], keeping the case of the one replaced. */
fun replaceCharAt(c: Char, s: String, index: Int): String {
    val put = if (s[index].isUpperCase()) c.uppercaseChar() else c
    return s.substring(0, index) + put + s.substring(index + 1)
}

/** The same as [replaceCharAt]. */
fun withCharAt(c: Char, s: String, index: Int): String = replaceCharAt(c, s, index)

/** What a composer gives for the keys typed so far. */
typealias ComposeResult = LiveResult
