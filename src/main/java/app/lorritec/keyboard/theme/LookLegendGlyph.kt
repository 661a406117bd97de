package app.lorritec.keyboard.theme

/**
 * The icons a legend can show.
 */
enum class LookLegendGlyph(
        /** The name used for the glyph in a legend string, e.g. `@mic`. */
        val xmlName: String,
        /** The character that paints it in the icon font. */
        val fontChar: Char,
) {
    MIC("mic", '\ue015'),
    ;

    companion object {
        /**
         * This is a linear scan, so if two entries share an xmlName, the first one wins.
         */
        fun byXmlName(name: String): LookLegendGlyph? = entries.firstOrNull { it.xmlName == name }
    }
}
