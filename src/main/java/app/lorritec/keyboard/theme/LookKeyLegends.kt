package app.lorritec.keyboard.theme

/**
 * The string codec and lookup for [LookKeyLegend]. Holds no state.
 */
object LookKeyLegends {

    /** One legend in string form: `m:ȵ` or `m:@mic`. */
    @JvmStatic
    fun formatLegend(legend: LookKeyLegend): String {
        // The init check makes text non-null whenever glyph is null, so !! cannot throw here.
        val value =
                legend.glyph?.let { "@${it.xmlName}" }
                        ?: legend.text!!
        return "${legend.key}:$value"
    }

    /** Formats legends to a single space-separated line: `m:ȵ n:@mic`. */
    fun format(legends: List<LookKeyLegend>): String =
            legends.joinToString(" ") { formatLegend(it) }

    /** Parses [format]'s output, or null when any part of it is invalid. */
    fun parse(raw: String): List<LookKeyLegend>? {
        val out = ArrayList<LookKeyLegend>()
        // Blank input yields no tokens and parses to an empty list, not null.
        val tokens =
                raw.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        for (token in tokens) {
            // A token needs a one-char key, a colon and at least one value char, e.g. `m:ȵ`. A
            // longer key fails here.
            if (token.length < 3 || token[1] != ':') return null
            val value = token.substring(2)
            val legend =
                    if (value.startsWith("@")) {
                        // An unknown glyph name fails the whole parse.
                        val glyph =
                                LookLegendGlyph.byXmlName(
                                        value.substring(1)
                                )
                                        ?: return null
                        LookKeyLegend(token[0], null, glyph)
                    } else {
                        // runCatching turns the constructor's require failures for bad text into a
                        // null parse.
                        runCatching {
                            LookKeyLegend(token[0], text = value)
                        }.getOrNull()
                                ?: return null
                    }
            // Two legends for the same key make the whole input invalid.
            if (out.any { it.key == legend.key }) return null
            out.add(legend)
        }
        return out
    }

    /**
     * The legend for [key], or null when there is none or it should not be
     * shown: a glyph legend shows when [showGlyph] is set, a text legend
     * when [showText] is set.
     */
    fun legendFor(
            legends: List<LookKeyLegend>,
            legendsPref: LookLegends,
            key: Char?,
            showGlyph: Boolean,
            showText: Boolean,
    ): LookKeyLegend? {
        // With the ALL preference no per-key legend is returned.
        if (legends.isEmpty() || key == null || legendsPref == LookLegends.ALL) {
            return null
        }
        val legend = legends.firstOrNull { it.key == key } ?: return null
        // This exhaustive when needs a new branch for every glyph added to LookLegendGlyph.
        val show = when (legend.glyph) {
            LookLegendGlyph.MIC -> showGlyph
            null -> showText
        }
        return if (show) legend else null
    }
}
