package app.lorritec.keyboard.theme

/**
 * One key's legend in a look, e.g. `m:ȵ` or `m:@mic`.
 */
data class LookKeyLegend(
        /** The key this legend relabels. */
        val key: Char,
        /**
         * The legend text, 1..4 characters with no whitespace, not starting
         * with `@`. Null when [glyph] is set instead; exactly one of the two
         * is set.
         */
        val text: String? = null,
        /** An icon legend, `@mic` in the string form. */
        val glyph: LookLegendGlyph? = null,
) {
        init {
                // Exactly one of text and glyph must be set. Both null or both set throws
                // IllegalArgumentException.
                require((text == null) != (glyph == null)) {
                        "a key legend is either text or a glyph"
                }
                if (text != null) {
                        // Banning a leading @ keeps text from reading as a glyph in the string
                        // form. Length counts UTF-16 units, so a surrogate pair uses two of the
                        // four.
                        require(
                                text.length in 1..MAX_TEXT &&
                                        text.none { it.isWhitespace() } &&
                                        !text.startsWith("@"),
                        ) {
                                "key legend text \"$text\" must be 1..$MAX_TEXT " +
                                        "characters without spaces, not starting with @"
                        }
                }
                // A whitespace key would split the space-separated string form.
                require(!key.isWhitespace()) { "a key legend's key cannot be whitespace" }
        }

        companion object {
                /** How many characters a legend text may carry. */
                const val MAX_TEXT = 4
        }
}
