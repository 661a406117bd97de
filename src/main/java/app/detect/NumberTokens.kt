package app.detect

/** Number tokens in other scripts' digits (Arabic-Indic, full-width, ...) rewritten with ASCII digits. */
object NumberTokens {
    /** The token with each decimal digit made ASCII and the Arabic decimal separator a dot; null when nothing changed. */
    fun rewrite(token: String): String? {
        val out = StringBuilder(token.length)
        for (c in token) {
            val d = Character.digit(c, 10)
            out.append(if (d >= 0 && c !in '0'..'9') ('0' + d) else if (c == '\u066B') '.' else c)
        }
        val s = out.toString()
        return if (s == token) null else s
    }
}
