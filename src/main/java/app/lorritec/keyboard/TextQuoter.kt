package app.lorritec.keyboard

/** Joins three pieces of text, as string templates do: a prefix, the text and a suffix. */
object TextQuoter {
    @JvmStatic fun concat(a: String?, b: String?, c: String?): String = "$a$b$c"

    @JvmStatic fun join(a: String?, b: String?, c: String?): String = "$a$b$c"

    @JvmStatic fun quote(prefix: String?, text: String?, suffix: String?): String = "$prefix$text$suffix"

    @JvmStatic fun wrap(open: String?, inner: String?, close: String?): String = "$open$inner$close"
}
