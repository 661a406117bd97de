/*
 * Converts between the keyboard layout's `<theme>` element and a ThemeSpec, and splices that
 * element into layout text. parse receives the root tag's attributes and the optional `light` and
 * `dark` attribute maps already split out, checks each value against the ranges and name tables
 * below, and adds a problem line for every value it drops. Grouped settings (preview, hint style,
 * bar, action style) stay null unless at least one of their attributes reads, and then take
 * defaults for the rest. write renders a spec in a fixed attribute order, and replaceInLayout puts
 * that output in place of the first uncommented `<theme>`, removes that element, or inserts a new
 * one after the keyboard element. THEME_ATTRIBUTES is shared with parseColors, so a root key that
 * parse reads but that list lacks is also reported as a problem.
 */
package app.lorritec.keyboard.theme

import app.lorritec.keyboard.findKeyboardElement
import java.util.Locale

/**
 * Reads and writes the `<theme>` element of a layout file.
 *
 * Reading reports bad input and never throws on it: [parse] returns whatever it could read, and
 * adds one line per skipped value to the problems list.
 *
 * Writing is canonical: one attribute per line in the root tag, the `light`/`dark` colour groups
 * on their own lines below it.
 */
object ThemeSpecXml {

    // Geometry.
    const val GAP_HORIZONTAL = "gap_horizontal"
    const val GAP_VERTICAL = "gap_vertical"
    const val CORNER_RADIUS = "corner_radius"
    const val BORDER_WIDTH = "border_width"
    const val SHADOW_DY = "shadow_dy"
    const val LABEL_SCALE = "label_scale"
    const val FUNCTION_LABEL_SCALE = "function_label_scale"
    const val LABEL_WEIGHT = "label_weight"
    const val FUNCTION_CHARS = "function_chars"

    // Key legends.
    const val HINTS = "hints"
    const val PILL_KEYS = "pill_keys"
    const val LETTER_KEYS = "letter_keys"

    // Key preview popup.
    const val PREVIEW = "preview"
    const val PREVIEW_WIDTH = "preview_width"
    const val PREVIEW_HEIGHT = "preview_height"
    const val PREVIEW_LABEL_SCALE = "preview_label_scale"
    const val PREVIEW_CORNER = "preview_corner"
    const val PREVIEW_SHADOW = "preview_shadow"

    // The hint layer's own size and weight.
    const val HINT_SIZE = "hint_size"
    const val HINT_WEIGHT = "hint_weight"

    const val DYNAMIC_COLOR = "dynamic_color"

    // The quick-action bar.
    const val BAR_SLOTS = "bar_slots"
    const val BAR_CENTRE = "bar_centre"
    const val BAR_QUOTE_TYPED = "bar_quote_typed"
    const val BAR_EMPHASIS = "bar_emphasis"

    // The action row's look.
    const val ACTION_ICONS = "action_icons"
    const val ACTION_ACCENT = "action_accent"
    const val ACTION_LOWERCASE = "action_lowercase"
    const val ACTION_ICON_SCALE = "action_icon_scale"

    const val SPACE_LANGUAGE = "space_language"

    const val KEY_LEGENDS = "key_legends"
    // Filled (true) vs outlined (false) shift.
    const val SHIFT_FILLED = "shift_filled"

    const val EQUAL_GAPS = "equal_gaps"
    const val KEY_FILL_OPACITY = "key_fill_opacity"
    const val KEY_BORDER_OPACITY = "key_border_opacity"

    /**
     * A function_chars value longer than this is dropped and reported; only the length is checked,
     * so an empty value is kept.
     */
    const val MAX_FUNCTION_CHARS = 16

    const val NAME = "name"
    /**
     * Used both as the element name that write emits and as the element label in problem lines for
     * every root-level attribute.
     */
    const val TAG = "theme"

    // The child elements carrying the per-variant colour groups.
    const val LIGHT_TAG = "light"
    const val DARK_TAG = "dark"

    /**
     * These ranges are handed to ThemeValues.parseFloat by parseFloatAttr, which reports the raw
     * text whenever that call returns null.
     */
    val GAP_RANGE: ClosedFloatingPointRange<Float> = 0f..0.5f
    val CORNER_RADIUS_RANGE: ClosedFloatingPointRange<Float> = 0f..64f
    val BORDER_WIDTH_RANGE: ClosedFloatingPointRange<Float> = 0f..8f
    val SHADOW_RANGE: ClosedFloatingPointRange<Float> = 0f..8f
    val LABEL_SCALE_RANGE: ClosedFloatingPointRange<Float> = 0.5f..2.0f
    /**
     * Shared by label_weight and hint_weight and checked inclusively in parseIntAttr, so 900 is
     * accepted while 950 is dropped and reported.
     */
    val WEIGHT_RANGE: IntRange = 100..900
    val PREVIEW_SCALE_RANGE: ClosedFloatingPointRange<Float> = 0.5f..3.0f
    val PREVIEW_CORNER_RANGE: ClosedFloatingPointRange<Float> = 0f..1f
    val HINT_SIZE_RANGE: ClosedFloatingPointRange<Float> = 0.1f..1f
    val OPACITY_RANGE: ClosedFloatingPointRange<Float> = 0f..1f

    /** The named-attribute keys of the `<theme>` element that this object reads and writes. */
    val THEME_ATTRIBUTES: List<String> = listOf(
        NAME, GAP_HORIZONTAL, GAP_VERTICAL, CORNER_RADIUS, BORDER_WIDTH, SHADOW_DY,
        LABEL_SCALE, LABEL_WEIGHT, FUNCTION_CHARS, HINTS,
        PILL_KEYS, LETTER_KEYS,
        PREVIEW, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_LABEL_SCALE, PREVIEW_CORNER, PREVIEW_SHADOW,
        HINT_SIZE, HINT_WEIGHT,
        DYNAMIC_COLOR,
        BAR_SLOTS, BAR_CENTRE, BAR_QUOTE_TYPED, BAR_EMPHASIS,
        ACTION_ICONS, ACTION_ACCENT, ACTION_LOWERCASE, ACTION_ICON_SCALE,
        SPACE_LANGUAGE,
        FUNCTION_LABEL_SCALE,
        KEY_LEGENDS,
        SHIFT_FILLED,
        EQUAL_GAPS, KEY_FILL_OPACITY, KEY_BORDER_OPACITY,
    )

    /**
     * Lookup keys are lowercase because parseSetAttr lowercases each token first; write lists
     * names in this map's order, not in the set's order.
     */
    private val PILL_NAMES = mapOf(
        "enter" to LookPillKey.ENTER,
        "action" to LookPillKey.ACTION,
        "numbers" to LookPillKey.NUMBERS,
    )

    /**
     * Same contract as PILL_NAMES, for the letter_keys attribute.
     */
    private val LETTER_NAMES = mapOf(
        "emoji" to LookLetterKey.EMOJI,
    )

    /**
     * Group 1 is the attribute text up to the first '>', group 2 is either `/>` or a body that
     * ends at the first `</theme>`; the `\b` stops a tag such as `<themes` from matching.
     */
    private val THEME_ELEMENT: Regex =
        Regex("<theme\\b([^>]*?)(/>|>[\\s\\S]*?</theme>)")
    /**
     * Lazy, so each comment ends at the first `-->` after its opening.
     */
    private val COMMENT: Regex = Regex("<!--[\\s\\S]*?-->")

    /**
     * Builds a [ThemeSpec] from the `<theme>` element's attributes and its `light`/`dark` colour
     * groups. [problems] receives one line per unreadable value; the rest of the spec still returns.
     */
    fun parse(attributes: Map<String, String>, light: Map<String, String>?, dark: Map<String, String>?, problems: MutableList<String>): ThemeSpec {
        // With top = true, root keys that are theme attributes rather than colour roles are passed
        // over here instead of being reported.
        val colors = parseColors(problems, TAG, attributes, top = true)
        // Each geometry field is null both when its attribute is absent and when it fails to read.
        val geometry = LookGeometry(
            keyGapHorizontal = parseFloatAttr(attributes, problems, GAP_HORIZONTAL, GAP_RANGE),
            keyGapVertical = parseFloatAttr(attributes, problems, GAP_VERTICAL, GAP_RANGE),
            cornerRadiusDp = parseFloatAttr(attributes, problems, CORNER_RADIUS, CORNER_RADIUS_RANGE),
            borderWidthDp = parseFloatAttr(attributes, problems, BORDER_WIDTH, BORDER_WIDTH_RANGE),
            shadowDyDp = parseFloatAttr(attributes, problems, SHADOW_DY, SHADOW_RANGE),
            labelScale = parseFloatAttr(attributes, problems, LABEL_SCALE, LABEL_SCALE_RANGE),
            labelWeight = parseIntAttr(attributes, problems, LABEL_WEIGHT, WEIGHT_RANGE),
            functionLabelScale = parseFloatAttr(attributes, problems, FUNCTION_LABEL_SCALE, LABEL_SCALE_RANGE),
            equalGaps = parseBoolAttr(attributes, problems, EQUAL_GAPS),
            keyFillOpacity = parseFloatAttr(attributes, problems, KEY_FILL_OPACITY, OPACITY_RANGE),
            keyBorderOpacity = parseFloatAttr(attributes, problems, KEY_BORDER_OPACITY, OPACITY_RANGE),
        )
        // Example: a 17-character value fails the check, is reported, and leaves functionChars
        // null.
        val functionChars = attributes[FUNCTION_CHARS]?.let {
            if (it.length <= MAX_FUNCTION_CHARS) it
            else {
                parseBad(problems, TAG, FUNCTION_CHARS, it); null
            }
        }

        val legends = attributes[HINTS]?.let {
            // Matching is trimmed and case-insensitive, so " Digits" gives DIGITS, and anything
            // else is reported and yields null.
            val found = when (it.trim().lowercase(Locale.ROOT)) {
                "digits" -> LookLegends.DIGITS
                "all" -> LookLegends.ALL
                "none" -> LookLegends.NONE
                else -> null
            }
            if (found == null) parseBad(problems, TAG, HINTS, it)
            found
        }

        // The shape must name a LookPreviewShape entry, compared case-insensitively after
        // trimming.
        val preview = attributes[PREVIEW]?.let { shape ->
            val found = LookPreviewShape.entries.find { s -> s.name.equals(shape.trim(), ignoreCase = true) }
            // On an unknown shape the preview sub-attributes are not read at all, so they add no
            // problem lines of their own.
            if (found == null) {
                parseBad(problems, TAG, PREVIEW, shape)
                null
            } else {
                // A sub-attribute that is absent or fails to read falls back to the default beside
                // it, and a failed one is also reported.
                LookPreview(
                    shape = found,
                    widthScale = parseFloatAttr(attributes, problems, PREVIEW_WIDTH, PREVIEW_SCALE_RANGE) ?: 1f,
                    heightScale = parseFloatAttr(attributes, problems, PREVIEW_HEIGHT, PREVIEW_SCALE_RANGE) ?: 1f,
                    labelScale = parseFloatAttr(attributes, problems, PREVIEW_LABEL_SCALE, PREVIEW_SCALE_RANGE) ?: 1f,
                    cornerScale = parseFloatAttr(attributes, problems, PREVIEW_CORNER, PREVIEW_CORNER_RANGE)
                        ?: LookPreview.NONE.cornerScale,
                    shadow = parseBoolAttr(attributes, problems, PREVIEW_SHADOW) ?: false,
                )
            }
        }
        // Preview sub-attributes without the preview shape mean nothing on their own.
        if (attributes[PREVIEW] == null) {
            // Each sub-attribute present here is reported even if its value would otherwise read.
            for (k in listOf(PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_LABEL_SCALE, PREVIEW_CORNER, PREVIEW_SHADOW)) {
                attributes[k]?.let { parseBad(problems, TAG, k, it) }
            }
        }

        val hintSize = parseFloatAttr(attributes, problems, HINT_SIZE, HINT_SIZE_RANGE)
        val hintWeight = parseIntAttr(attributes, problems, HINT_WEIGHT, WEIGHT_RANGE)
        // Either field alone creates the style: hint_weight="500" on its own gives weight 500 with
        // LookHintStyle.DEFAULT's size fraction.
        val hints = if (hintSize == null && hintWeight == null) null
        else LookHintStyle(
            sizeFraction = hintSize ?: LookHintStyle.DEFAULT.sizeFraction,
            weight = hintWeight ?: LookHintStyle.DEFAULT.weight,
        )

        // Inclusive, so 1 and 5 are accepted while 0 or 6 is reported and treated as absent.
        val slots = parseIntAttr(attributes, problems, BAR_SLOTS, 1..5)
        val centre = parseBoolAttr(attributes, problems, BAR_CENTRE)
        val quote = parseBoolAttr(attributes, problems, BAR_QUOTE_TYPED)
        val emphasis = attributes[BAR_EMPHASIS]?.let {
            val found = BarEmphasis.entries.find { e -> e.name.equals(it.trim(), ignoreCase = true) }
            if (found == null) parseBad(problems, TAG, BAR_EMPHASIS, it)
            found
        }
        // An unreadable value counts as absent here, so a lone bar_slots="9" adds a problem and
        // leaves bar null; otherwise the defaults are 3 slots, best-in-centre on, quoting off and
        // COMMIT emphasis.
        val bar = if (slots == null && centre == null && quote == null && emphasis == null) null
        else LookBar(
            slots = slots ?: 3,
            centreBest = centre ?: true,
            quoteTyped = quote ?: false,
            emphasis = emphasis ?: BarEmphasis.COMMIT,
        )

        // parseIcons signals an unreadable list with null, which is reported and leaves icons
        // null.
        val icons = attributes[ACTION_ICONS]?.let {
            val parsed = LookActionKeys.parseIcons(it)
            if (parsed == null) parseBad(problems, TAG, ACTION_ICONS, it)
            parsed
        }
        val accent = attributes[ACTION_ACCENT]?.let {
            val parsed = LookActionKeys.parseKinds(it)
            if (parsed == null) parseBad(problems, TAG, ACTION_ACCENT, it)
            parsed
        }
        val lowercase = parseBoolAttr(attributes, problems, ACTION_LOWERCASE)
        val iconScale = parseFloatAttr(attributes, problems, ACTION_ICON_SCALE, LookActionStyle.ICON_SCALE_RANGE)
        // The style exists once any of its four attributes reads; icons then default to an empty
        // map, lowercase to false and the icon scale to 1.
        val actions = if (icons == null && accent == null && lowercase == null && iconScale == null) null
        else LookActionStyle(
            icons = icons ?: emptyMap(),
            // Null keeps every action glyph in its inherited colour.
            accent = accent,
            lowercase = lowercase ?: false,
            iconScale = iconScale ?: 1f,
        )

        // The name is trimmed and a blank one becomes null; the light and dark maps go through
        // parseColors with top = false, so any non-role key in them is reported.
        return ThemeSpec(
            name = attributes[NAME]?.let { it.trim().takeIf { n -> n.isNotEmpty() } },
            colors = colors,
            light = parseColors(problems, LIGHT_TAG, light, top = false),
            dark = parseColors(problems, DARK_TAG, dark, top = false),
            geometry = geometry,
            functionChars = functionChars,
            legends = legends,
            pillKeys = parseSetAttr(attributes, problems, PILL_KEYS, PILL_NAMES),
            letterKeys = parseSetAttr(attributes, problems, LETTER_KEYS, LETTER_NAMES),
            preview = preview,
            hintStyle = hints,
            // Absent means inherit.
            dynamicColor = parseBoolAttr(attributes, problems, DYNAMIC_COLOR),
            bar = bar,
            action = actions,
            spaceLanguage = parseBoolAttr(attributes, problems, SPACE_LANGUAGE),
            keyLegends = attributes[KEY_LEGENDS]?.let {
                // also passes the parsed value through unchanged and only adds the problem line
                // when LookKeyLegends.parse returns null.
                LookKeyLegends.parse(it).also { p -> if (p == null) parseBad(problems, TAG, KEY_LEGENDS, it) }
            },
            shiftFilled = parseBoolAttr(attributes, problems, SHIFT_FILLED),
        )
    }

    /**
     * A null map (no such child element) gives an empty map; the LinkedHashMap keeps roles in the
     * order their attributes arrive.
     */
    private fun parseColors(problems: MutableList<String>, element: String, attributes: Map<String, String>?, top: Boolean): Map<ThemeColorRole, Int> {
        if (attributes == null) return emptyMap()
        val out = LinkedHashMap<ThemeColorRole, Int>()
        for ((key, value) in attributes) {
            // A null role means the key is not a colour name, which then leads to the top-level
            // test below.
            val role = ThemeColorRole.ofXml(key)
            if (role != null) {
                val parsed = ThemeValues.parseColor(value)
                // A role whose colour does not read is left out and reported, so the map only ever
                // holds parsed colours.
                if (parsed != null) out[role] = parsed else parseBad(problems, element, key, value)
            } else if (!top || key !in THEME_ATTRIBUTES) {
                // Top level: any key that is neither a role nor a theme attribute is a typo. In
                // `light`/`dark`: any key that is not a role is.
                parseBad(problems, element, key, value)
            }
        }
        return out
    }

    /**
     * An absent key returns null without a problem line; only present but unreadable text is
     * reported.
     */
    private fun parseBoolAttr(attributes: Map<String, String>, problems: MutableList<String>, key: String): Boolean? {
        val raw = attributes[key] ?: return null
        val parsed = ThemeValues.parseBoolean(raw)
        if (parsed == null) parseBad(problems, TAG, key, raw)
        return parsed
    }

    private fun parseFloatAttr(attributes: Map<String, String>, problems: MutableList<String>, key: String, range: ClosedFloatingPointRange<Float>): Float? {
        val raw = attributes[key] ?: return null
        val parsed = ThemeValues.parseFloat(raw, range)
        if (parsed == null) parseBad(problems, TAG, key, raw)
        return parsed
    }

    /** A missing value is `null`; an unreadable or out-of-range one is `null` plus the problem. */
    private fun parseIntAttr(attributes: Map<String, String>, problems: MutableList<String>, key: String, range: IntRange): Int? {
        val raw = attributes[key] ?: return null
        // Trimming lets " 400 " read as 400, while "400.0" fails toIntOrNull and is reported.
        val parsed = raw.trim().toIntOrNull()?.takeIf { it in range }
        if (parsed == null) parseBad(problems, TAG, key, raw)
        return parsed
    }

    private fun parseBad(problems: MutableList<String>, element: String, key: String, value: String) {
        // Produces lines such as `<theme> gap_vertical="x"` or `<light> key_fill="..."`, with the
        // raw value inserted as it was given.
        problems.add("<$element> $key=\"$value\"")
    }

    /**
     * Reads a comma- or space-separated list of names against [allowed]. A missing value is `null`;
     * any unknown name makes it `null` plus the problem.
     */
    private fun <T> parseSetAttr(
        attributes: Map<String, String>, problems: MutableList<String>, key: String, allowed: Map<String, T>,
    ): Set<T>? {
        val raw = attributes[key] ?: return null
        // Splitting on both separators leaves empty pieces for "enter, action", which the filter
        // drops; an empty attribute gives an empty set, not null.
        val tokens = raw.split(',', ' ').map { it.trim().lowercase(Locale.ROOT) }.filter { it.isNotEmpty() }
        val parsed = tokens.map { allowed[it] }
        // One unknown name discards the whole list, so "enter, bogus" yields null rather than
        // {ENTER}.
        if (parsed.any { it == null }) {
            parseBad(problems, TAG, key, raw)
            return null
        }
        // Duplicates collapse and the first-appearance order is kept.
        return parsed.filterNotNull().toCollection(LinkedHashSet())
    }

    /** The characters a match covers (a comment's range in the layout text). */
    @JvmStatic
    fun matchRange(match: MatchResult): IntRange = match.range

    /**
     * [text] with the `<theme>` element replaced by [spec], or removed when [spec] is null. Every
     * other byte is kept.
     *
     * A `<theme>` inside a `<!-- ... -->` comment is not an element and is left alone. Without an
     * element, the new one is inserted on a new line after the keyboard element.
     */
    fun replaceInLayout(text: String, spec: ThemeSpec?): String {
        // Comment ranges; a `<theme>` starting inside one is commented out.
        val commented = COMMENT.findAll(text).map { it.range }.toList()
        // A match is skipped only when its first character lies within a comment's inclusive
        // range; for example, with a comment spanning 10..40, a `<theme` at 25 is skipped and the
        // next match is tried.
        val element = THEME_ELEMENT.findAll(text).firstOrNull { r -> commented.none { c -> c.first <= r.range.first && r.range.first <= c.last } }
        // Null spec means removal; otherwise the element is rendered with write's default
        // two-space indent.
        val replacement = spec?.let { write(it) }

        if (element != null) {
            val range = element.range
            return if (replacement == null) {
                // Removal takes the spaces or tabs before the element and one line break after it.
                text.substring(0, range.first).trimEnd(' ', '\t') + text.substring(range.last + 1).removePrefix("\n")
            } else {
                // The written element carries its own indent, so it replaces from the start of its line
                // when only whitespace precedes it there.
                val lineStart = text.lastIndexOf('\n', range.first) + 1
                // Example: for a line "  <theme/>", the prefix "  " is blank, so the replacement
                // starts at the line start and its own indent is not doubled; with other text
                // before it, that text is kept and the element starts where the old one did.
                val start = if (text.substring(lineStart, range.first).isBlank()) lineStart else range.first
                text.substring(0, start) + replacement + text.substring(range.last + 1)
            }
        }

        // No existing element and nothing to write leaves the text unchanged.
        if (replacement == null) return text

        // When findKeyboardElement returns null the spec is not inserted and the text comes back
        // unchanged.
        val anchor = findKeyboardElement(text) ?: return text
        val end = anchor.range.last
        // The element follows a newline placed right after the anchor match's last character, and
        // the text after the anchor then continues directly after the element's closing
        // characters.
        return text.substring(0, end + 1) + "\n" + replacement + text.substring(end + 1)
    }

    /**
     * The `<theme>` element for [spec]. Unset attributes are omitted.
     *
     * [indent] is what the element is written under; its children and attributes are indented
     * further.
     */
    fun write(spec: ThemeSpec, indent: String = "  "): String {
        // The order built here (name, colour roles in enum order, geometry, then the grouped
        // settings) is fixed, so the output does not depend on the order attributes had in the
        // source.
        val attributes = mutableListOf<Pair<String, String>>()
        spec.name?.let { attributes.add(NAME to it) }
        for (role in ThemeColorRole.entries) {
            // Root-level colours only; the light and dark maps are written as child elements
            // further down.
            spec.colors[role]?.let { attributes.add(role.xmlName to ThemeValues.formatColor(it)) }
        }
        spec.geometry.keyGapHorizontal?.let { attributes.add(GAP_HORIZONTAL to ThemeValues.formatFloat(it)) }
        spec.geometry.keyGapVertical?.let { attributes.add(GAP_VERTICAL to ThemeValues.formatFloat(it)) }
        spec.geometry.cornerRadiusDp?.let { attributes.add(CORNER_RADIUS to ThemeValues.formatFloat(it)) }
        spec.geometry.borderWidthDp?.let { attributes.add(BORDER_WIDTH to ThemeValues.formatFloat(it)) }
        spec.geometry.shadowDyDp?.let { attributes.add(SHADOW_DY to ThemeValues.formatFloat(it)) }
        spec.geometry.labelScale?.let { attributes.add(LABEL_SCALE to ThemeValues.formatFloat(it)) }
        spec.geometry.labelWeight?.let { attributes.add(LABEL_WEIGHT to it.toString()) }
        spec.geometry.functionLabelScale?.let { attributes.add(FUNCTION_LABEL_SCALE to ThemeValues.formatFloat(it)) }
        spec.geometry.equalGaps?.let { attributes.add(EQUAL_GAPS to it.toString()) }
        spec.geometry.keyFillOpacity?.let { attributes.add(KEY_FILL_OPACITY to ThemeValues.formatFloat(it)) }
        spec.geometry.keyBorderOpacity?.let { attributes.add(KEY_BORDER_OPACITY to ThemeValues.formatFloat(it)) }
        spec.functionChars?.let { attributes.add(FUNCTION_CHARS to it) }
        spec.legends?.let { attributes.add(HINTS to it.name.lowercase(Locale.ROOT)) }

        // An empty set still writes pill_keys="", which parseSetAttr reads back as an empty set
        // rather than null.
        spec.pillKeys?.let { set ->
            val names = PILL_NAMES.filterValues { it in set }.keys.joinToString(" ")
            attributes.add(PILL_KEYS to names)
        }
        spec.letterKeys?.let { set ->
            val names = LETTER_NAMES.filterValues { it in set }.keys.joinToString(" ")
            attributes.add(LETTER_KEYS to names)
        }

        // All six preview attributes are written even at default values, so parsing the output
        // rebuilds the same LookPreview.
        spec.preview?.let {
            attributes.add(PREVIEW to it.shape.name.lowercase(Locale.ROOT))
            attributes.add(PREVIEW_WIDTH to ThemeValues.formatFloat(it.widthScale))
            attributes.add(PREVIEW_HEIGHT to ThemeValues.formatFloat(it.heightScale))
            attributes.add(PREVIEW_LABEL_SCALE to ThemeValues.formatFloat(it.labelScale))
            attributes.add(PREVIEW_CORNER to ThemeValues.formatFloat(it.cornerScale))
            attributes.add(PREVIEW_SHADOW to it.shadow.toString())
        }

        // Both fields are written so that a re-read does not fall back to DEFAULT for either one.
        spec.hintStyle?.let {
            attributes.add(HINT_SIZE to ThemeValues.formatFloat(it.sizeFraction))
            attributes.add(HINT_WEIGHT to it.weight.toString())
        }

        spec.dynamicColor?.let { attributes.add(DYNAMIC_COLOR to it.toString()) }

        // All four bar attributes are written, so parsing the output does not depend on parse's
        // defaults.
        spec.bar?.let {
            attributes.add(BAR_SLOTS to it.slots.toString())
            attributes.add(BAR_CENTRE to it.centreBest.toString())
            attributes.add(BAR_QUOTE_TYPED to it.quoteTyped.toString())
            attributes.add(BAR_EMPHASIS to it.emphasis.name.lowercase(Locale.ROOT))
        }

        spec.action?.let {
            attributes.add(ACTION_ICONS to LookActionKeys.formatIcons(it.icons))
            // accent is written only when set, because a missing accent reads back as null, which
            // keeps inherited glyph colours.
            it.accent?.let { kinds -> attributes.add(ACTION_ACCENT to LookActionKeys.formatKinds(kinds)) }
            attributes.add(ACTION_LOWERCASE to it.lowercase.toString())
            attributes.add(ACTION_ICON_SCALE to ThemeValues.formatFloat(it.iconScale))
        }

        spec.spaceLanguage?.let { attributes.add(SPACE_LANGUAGE to it.toString()) }
        spec.keyLegends?.let { attributes.add(KEY_LEGENDS to LookKeyLegends.format(it)) }
        spec.shiftFilled?.let { attributes.add(SHIFT_FILLED to it.toString()) }

        // Child elements sit one step deeper than the tag itself.
        val childIndent = indent + "  "

        val sb = StringBuilder()
        sb.append(indent).append('<').append(TAG)
        for ((key, value) in attributes) {
            // Each attribute goes on its own line at childIndent plus two spaces, so the default
            // indent of two spaces gives six; only values are escaped, since keys come from the
            // constants and role names.
            sb.append('\n').append(childIndent).append("  ").append(key).append("=\"").append(escape(value)).append('"')
        }

        // Empty colour groups are left out; when both are empty the element is written
        // self-closing.
        val sections = listOf(
            LIGHT_TAG to spec.light,
            DARK_TAG to spec.dark,
        ).filter { (_, map) -> map.isNotEmpty() }

        // The `/>` goes directly after the last attribute, with no line break in between.
        if (sections.isEmpty()) return sb.append("/>").toString()

        sb.append('>')
        for ((tag, map) in sections) {
            sb.append('\n').append(childIndent).append('<').append(tag)
            for (role in ThemeColorRole.entries) {
                // Colours are written in enum role order on the child's single line.
                map[role]?.let { sb.append(' ').append(role.xmlName).append("=\"").append(ThemeValues.formatColor(it)).append('"') }
            }
            sb.append("/>")
        }
        // The closing tag lines up with the opening tag at indent.
        sb.append('\n').append(indent).append("</").append(TAG).append('>')
        return sb.toString()
    }

    /** Escapes an attribute value for a double-quoted XML attribute. */
    private fun escape(value: String): String {
        // Example: `a>"b"` becomes `a&gt;&quot;b&quot;`.
        val sb = StringBuilder()
        for (c in value) {
            // Escaping '>' keeps a written value from ending THEME_ELEMENT's `[^>]*?` inside an
            // attribute. Characters are handled one at a time, so an existing "&amp;" becomes
            // "&amp;amp;" rather than being left alone.
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
}
