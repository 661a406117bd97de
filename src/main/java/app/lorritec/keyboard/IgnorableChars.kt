package app.lorritec.keyboard

/**
 * Invisible characters that do not make a word different: zero-width space and joiner, word
 * joiner, soft hyphen and the byte-order mark. The half-space (U+200C) is not one of them, since
 * it spells words apart.
 */
object IgnorableChars {
    @JvmField
    val CHARS: Set<Char> = setOf('\u200b', '\u200d', '\u2060', '\u00ad', '\ufeff')
}

/** The same characters as dictionary keys ignore them. */
object IgnoredKeyChars {
    val chars: Set<Char> get() = IgnorableChars.CHARS
}
