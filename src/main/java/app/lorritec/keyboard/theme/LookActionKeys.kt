package app.lorritec.keyboard.theme

import java.util.Locale

/**
 * Icon geometry, label casing and the space-separated text forms used by
 * [LookActionStyle]: icon overrides as `kind:glyph` pairs and kind sets as
 * XML names.
 */
object LookActionKeys {
    /** Scale of the glyph box within a key. */
    const val BOX_SCALE = 0.79f

    /** Stroke thickness as a fraction of the box side. */
    const val STROKE = 0.09f

    /**
     * Unit-coordinate geometry inside the glyph box (0..1, y down): the
     * stroke/fill parts for each [ActionGlyph], indexed by ordinal.
     */
    private val PARTS: Array<List<IconPart>> = Array(ActionGlyph.entries.size) { index ->
        when (ActionGlyph.entries[index]) {
            // The exhaustive when forces an entry for every glyph, so indexing by ordinal in parts
            // always finds one.
            ActionGlyph.ARROW -> listOf(
                buildPath(0.12f, 0.5f, 0.86f, 0.5f),           // stem
                buildPath(0.56f, 0.2f, 0.86f, 0.5f, 0.56f, 0.8f), // barbs
            )
            ActionGlyph.ARROW_UP -> listOf(
                buildPath(0.5f, 0.88f, 0.5f, 0.14f),           // shaft
                buildPath(0.2f, 0.44f, 0.5f, 0.14f, 0.8f, 0.44f), // barbs
            )
            ActionGlyph.NEXT -> listOf(
                buildPath(0.10f, 0.50f, 0.70f, 0.50f),         // shaft
                buildPath(0.44f, 0.24f, 0.70f, 0.50f, 0.44f, 0.76f), // chevron barbs
                buildPath(0.88f, 0.20f, 0.88f, 0.80f),         // stop bar
            )
            ActionGlyph.PREVIOUS -> listOf(
                buildPath(0.90f, 0.50f, 0.30f, 0.50f),         // shaft
                buildPath(0.56f, 0.24f, 0.30f, 0.50f, 0.56f, 0.76f), // chevron barbs
                buildPath(0.12f, 0.20f, 0.12f, 0.80f),         // stop bar
            )
            ActionGlyph.DONE -> listOf(
                buildPath(0.14f, 0.52f, 0.40f, 0.78f, 0.88f, 0.26f), // check
            )
            ActionGlyph.RETURN -> listOf(
                buildPath(0.86f, 0.18f, 0.86f, 0.62f, 0.16f, 0.62f), // corner stem
                buildPath(0.40f, 0.38f, 0.16f, 0.62f, 0.40f, 0.86f), // barbs
            )
            ActionGlyph.SEARCH -> listOf(
                IconPart.Circle(0.42f, 0.42f, 0.27f),          // lens
                buildPath(0.62f, 0.62f, 0.88f, 0.88f),         // handle
            )
            ActionGlyph.SEND -> listOf(
                // Filled arrowhead, nose right, with a notched tail.
                buildPath(0.12f, 0.14f, 0.90f, 0.50f, 0.12f, 0.86f, 0.12f, 0.58f, 0.56f, 0.50f, 0.12f, 0.42f, closed = true, filled = true),
            )
            ActionGlyph.SEND_OUTLINE -> listOf(
                // Closed stroked head plus a line from the tail notch to the nose.
                buildPath(0.12f, 0.14f, 0.90f, 0.50f, 0.12f, 0.86f, 0.28f, 0.50f, closed = true),
                buildPath(0.28f, 0.50f, 0.90f, 0.50f),
            )
        }
    }

    /**
     * Icons as `kind:glyph` pairs, space-separated, in [ActionKind.entries]
     * order regardless of insertion order.
     */
    fun formatIcons(icons: Map<ActionKind, ActionGlyph>): String =
        ActionKind.entries
            .filter { it in icons }
            .joinToString(" ") { formatIconEntry(icons, it) }

    /** One icon as its `kind:glyph` pair (MappedKeyLookup kind 1 in the compiled form). */
    @JvmStatic
    fun formatIconEntry(icons: Map<ActionKind, ActionGlyph>, kind: ActionKind): String =
        "${kind.xmlName}:${icons.getValue(kind).xmlName}"

    /** [kinds] as space-separated XML names in [ActionKind.entries] order. */
    fun formatKinds(kinds: Set<ActionKind>): String =
        ActionKind.entries.filter { it in kinds }.joinToString(" ") { it.xmlName }

    /** The icon override for [kind], or null when there is none. */
    fun glyph(style: LookActionStyle?, kind: ActionKind?): ActionGlyph? =
        if (style == null || kind == null) null else style.icons[kind]

    /**
     * Parses the [formatIcons] form; null when an entry is not a single
     * `kind:glyph` pair or names an unknown kind or glyph.
     */
    fun parseIcons(value: String): Map<ActionKind, ActionGlyph>? {
        val icons = LinkedHashMap<ActionKind, ActionGlyph>()
        // Trimming and dropping empties make blank or whitespace-only input give an empty map, not
        // null.
        for (entry in value.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }) {
            // An entry with no colon or more than one, such as "a:b:c", fails the whole parse
            // rather than being skipped.
            val pair = entry.split(':').takeIf { it.size == 2 } ?: return null
            val kind = ActionKind.byXmlName(pair[0]) ?: return null
            val glyph = ActionGlyph.byXmlName(pair[1]) ?: return null
            // A repeated kind keeps its first position but takes the later glyph.
            icons[kind] = glyph
        }
        return icons
    }

    /** Parses the [formatKinds] form; null when any name is unknown. */
    fun parseKinds(value: String): Set<ActionKind>? {
        val kinds = LinkedHashSet<ActionKind>()
        // Duplicate names collapse, and the set keeps first-seen order.
        for (name in value.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }) {
            val kind = ActionKind.byXmlName(name) ?: return null
            kinds.add(kind)
        }
        return kinds
    }

    /** The drawing parts of [glyph]. */
    fun parts(glyph: ActionGlyph): List<IconPart> = PARTS[glyph.ordinal]

    /** [label], lowercased with [locale] when the style asks for lowercase labels. */
    fun text(style: LookActionStyle?, label: String, locale: Locale): String =
        if (style?.lowercase == true) label.lowercase(locale) else label

    /**
     * Whether [kind]'s key takes the action fill: always without a style
     * or without an accent set, otherwise only for kinds in the accent set.
     */
    fun usesActionFill(style: LookActionStyle?, kind: ActionKind?): Boolean {
        if (style == null) return true
        val accent = style.accent ?: return true
        // An empty accent set gives no key the fill, unlike a null set, and a null kind never gets
        // it once a set exists.
        return kind != null && kind in accent
    }
}

/**
 * Points are x, y pairs, so the count must be even; a lone trailing value fails when the last
 * chunk is destructured.
 */
private fun buildPath(vararg points: Float, closed: Boolean = false, filled: Boolean = false): IconPart.Path =
    IconPart.Path(points.asList().chunked(2) { (x, y) -> x to y }, closed, filled)
