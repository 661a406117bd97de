/*
 * Converts theme specs to and from org.json objects. fromJson reads the top-level keys and the
 * nested geometry, preview, hintStyle, bar and action blocks, building each nested value only when
 * its object is present, and finally passes the spec through sanitize, which checks bounded fields
 * against the ThemeSpecXml ranges. toJson writes only non-null fields and omits empty colour maps
 * and an empty geometry object, so a null field is written as an absent key and read back as null.
 * Floats are widened through num so their short decimal form is written.
 */
package app.lorritec.keyboard.theme

import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON read/write for [ThemeSpec]. Unknown fields are ignored; bounded values are checked
 * by [sanitize] after parsing.
 */
object ThemeSpecJson {

    /**
     * A null object yields an empty map, and roles whose key is absent are left out of the map
     * rather than given a default.
     */
    private fun colors(obj: JSONObject?): Map<ThemeColorRole, Int> {
        if (obj == null) return emptyMap()
        return buildMap {
            for (role in ThemeColorRole.entries) {
                if (obj.has(role.jsonKey)) put(role, obj.getInt(role.jsonKey))
            }
        }
    }

    /**
     * Writes only the roles present in the map, in ThemeColorRole declaration order.
     */
    private fun colorsJson(map: Map<ThemeColorRole, Int>): JSONObject = JSONObject().apply {
        for (role in ThemeColorRole.entries) {
            map[role]?.let { put(role.jsonKey, it) }
        }
    }

    /** Parse a string array, keeping only the entries naming a known constant. Returns null
     *  when the field is absent. */
    private inline fun <reified T : Enum<T>> JSONObject.enumSet(
        key: String,
        entries: Array<T>,
    ): Set<T>? {
        // Names must match a constant exactly; unmatched names are skipped, duplicates collapse,
        // and the LinkedHashSet keeps the array's order. An empty array yields an empty set, which
        // stays distinct from the null returned for an absent key.
        val arr = optJSONArray(key) ?: return null
        return LinkedHashSet<T>().apply {
            for (i in 0 until arr.length()) {
                entries.firstOrNull { it.name == arr.getString(i) }?.let(::add)
            }
        }
    }

    /**
     * The nullable receiver lets callers pass an absent block such as geometry directly and get
     * null for every field.
     */
    private fun JSONObject?.floatOrNull(key: String): Float? =
        if (this != null && has(key)) getDouble(key).toFloat() else null

    /**
     * Like floatOrNull, but reads the value with getInt.
     */
    private fun JSONObject?.intOrNull(key: String): Int? =
        if (this != null && has(key)) getInt(key) else null

    /** Widens through the float's decimal string, so e.g. 0.1f is written as 0.1. */
    private fun Float.num(): Double = toString().toDouble()

    /**
     * Blocks are validated differently. A preview with an unmatched shape is dropped whole, and a
     * bar with an out-of-range slot count is dropped whole. Hint style and action are built
     * whenever their object exists, with missing fields defaulted, and the range checks in
     * sanitize run last on the whole spec.
     */
    @Suppress("CyclomaticComplexMethod")
    fun fromJson(obj: JSONObject): ThemeSpec {
        val g = obj.optJSONObject("geometry")
        val p = obj.optJSONObject("preview")
        val h = obj.optJSONObject("hintStyle")
        val preview = p?.let {
            // The shape key is read with getString, so the preview block needs it. Missing scales
            // default to 1f, and a missing corner takes LookPreview.NONE's corner scale.
            val shape = LookPreviewShape.entries.firstOrNull { s -> s.name == p.getString("shape") }
                ?: return@let null
            LookPreview(
                shape = shape,
                widthScale = p.floatOrNull("width") ?: 1f,
                heightScale = p.floatOrNull("height") ?: 1f,
                labelScale = p.floatOrNull("labelScale") ?: 1f,
                cornerScale = p.floatOrNull("corner") ?: LookPreview.NONE.cornerScale,
                shadow = p.optBoolean("shadow", false),
            )
        }
        // Each missing field falls back to the DEFAULT value on its own. Range checking happens
        // later in sanitize, which drops the whole style if either field is out of range.
        val hintStyle = h?.let {
            LookHintStyle(
                sizeFraction = h.floatOrNull("size") ?: LookHintStyle.DEFAULT.sizeFraction,
                weight = h.intOrNull("weight") ?: LookHintStyle.DEFAULT.weight,
            )
        }
        // The bar block is validated as a whole, like the preview: an out-of-range slot count
        // drops the block.
        val b = obj.optJSONObject("bar")
        val bar = b?.let {
            // A missing slots key means 3. A present value such as 6 fails the 1..5 check and
            // discards the bar entirely. An unmatched emphasis name falls back to COMMIT.
            val slots = b.intOrNull("slots") ?: 3
            if (slots !in 1..5) return@let null
            LookBar(
                slots = slots,
                centreBest = b.optBoolean("centre", true),
                quoteTyped = b.optBoolean("quoteTyped", false),
                emphasis = BarEmphasis.entries
                    .firstOrNull { it.name == b.optString("emphasis") }
                    ?: BarEmphasis.COMMIT,
            )
        }
        // Unknown icon and accent tokens are skipped before the remaining ones are parsed.
        val a = obj.optJSONObject("action")
        val action = a?.let {
            // The icons key is required. Each whitespace-separated token is tried alone with
            // parseIcons, and only accepted tokens are rejoined and parsed together, so one bad
            // token does not void the rest; if the combined parse still returns null, icons is an
            // empty map.
            val icons = a.getString("icons").split(Regex("\\s+"))
                .filter { token -> LookActionKeys.parseIcons(token) != null }
                .joinToString(" ")
                .let(LookActionKeys::parseIcons)
                ?: emptyMap()
            // An absent accent key gives null, kept distinct from a present but filtered list.
            // Tokens are kept only if ActionKind.byXmlName recognises them before parseKinds runs.
            val accent = if (a.has("accent")) {
                a.getString("accent").split(Regex("\\s+"))
                    .filter { token -> ActionKind.byXmlName(token) != null }
                    .joinToString(" ")
                    .let(LookActionKeys::parseKinds)
            } else {
                null
            }
            // An icon scale outside ICON_SCALE_RANGE is replaced by 1f here rather than dropped,
            // so iconScale is never null.
            LookActionStyle(
                icons = icons,
                accent = accent,
                lowercase = a.optBoolean("lowercase", false),
                iconScale = a.floatOrNull("iconScale")
                    ?.takeIf { s -> s in LookActionStyle.ICON_SCALE_RANGE }
                    ?: 1f,
            )
        }
        // Optional top-level fields are checked with has, so an absent key becomes null. With no
        // geometry block, g is null and geometry is built with every field null.
        return ThemeSpec(
            name = if (obj.has("name")) obj.getString("name") else null,
            colors = colors(obj.optJSONObject("colors")),
            light = colors(obj.optJSONObject("light")),
            dark = colors(obj.optJSONObject("dark")),
            geometry = LookGeometry(
                keyGapHorizontal = g.floatOrNull("gapHorizontal"),
                keyGapVertical = g.floatOrNull("gapVertical"),
                cornerRadiusDp = g.floatOrNull("cornerRadiusDp"),
                borderWidthDp = g.floatOrNull("borderWidthDp"),
                shadowDyDp = g.floatOrNull("shadowDyDp"),
                labelScale = g.floatOrNull("labelScale"),
                labelWeight = g.intOrNull("labelWeight"),
                functionLabelScale = g.floatOrNull("functionLabelScale"),
                equalGaps = if (g != null && g.has("equalGaps")) g.optBoolean("equalGaps") else null,
                keyFillOpacity = g.floatOrNull("keyFillOpacity"),
                keyBorderOpacity = g.floatOrNull("keyBorderOpacity"),
            ),
            functionChars = if (obj.has("functionChars")) obj.getString("functionChars") else null,
            legends = if (obj.has("hints")) {
                // A hints name matching no LookLegends constant becomes null, the same as an
                // absent key.
                LookLegends.entries.firstOrNull { it.name == obj.getString("hints") }
            } else {
                null
            },
            pillKeys = obj.enumSet("pillKeys", LookPillKey.entries.toTypedArray()),
            letterKeys = obj.enumSet("letterKeys", LookLetterKey.entries.toTypedArray()),
            preview = preview,
            hintStyle = hintStyle,
            dynamicColor = if (obj.has("dynamicColor")) obj.getBoolean("dynamicColor") else null,
            bar = bar,
            action = action,
            spaceLanguage = if (obj.has("spaceLanguage")) obj.getBoolean("spaceLanguage") else null,
            keyLegends = obj.takeIf { it.has("keyLegends") }
                ?.getString("keyLegends")
                ?.let(LookKeyLegends::parse),
            shiftFilled = if (obj.has("shiftFilled")) obj.getBoolean("shiftFilled") else null,
        ).sanitize()
    }

    /**
     * Null, NaN and out-of-range values all become null, so a bad bounded value is treated as
     * unset rather than raising an error.
     */
    private fun Float?.within(range: ClosedFloatingPointRange<Float>): Float? {
        val v = this
        return if (v != null && !v.isNaN() && v in range) v else null
    }

    /**
     * NaN maps to the range start. For a range of 0.5..2.0, 3.0 becomes 2.0, 0.1 becomes 0.5, and
     * NaN becomes 0.5.
     */
    private fun Float.clamp(range: ClosedFloatingPointRange<Float>): Float = when {
        isNaN() -> range.start
        this < range.start -> range.start
        this > range.endInclusive -> range.endInclusive
        else -> this
    }

    /**
     * Range-check bounded fields: out-of-range geometry values and hint styles become null,
     * preview scales are clamped, and function chars longer than 16 are dropped.
     */
    fun ThemeSpec.sanitize(): ThemeSpec {
        // Geometry is rebuilt field by field and equalGaps is copied unchecked. A functionChars
        // string of 17 characters is discarded whole rather than truncated. Preview scales are
        // clamped, so the preview keeps its shape and shadow even when its numbers are off.
        val g = geometry
        return copy(
            geometry = LookGeometry(
                keyGapHorizontal = g.keyGapHorizontal.within(ThemeSpecXml.GAP_RANGE),
                keyGapVertical = g.keyGapVertical.within(ThemeSpecXml.GAP_RANGE),
                cornerRadiusDp = g.cornerRadiusDp.within(ThemeSpecXml.CORNER_RADIUS_RANGE),
                borderWidthDp = g.borderWidthDp.within(ThemeSpecXml.BORDER_WIDTH_RANGE),
                shadowDyDp = g.shadowDyDp.within(ThemeSpecXml.SHADOW_RANGE),
                labelScale = g.labelScale.within(ThemeSpecXml.LABEL_SCALE_RANGE),
                labelWeight = g.labelWeight?.takeIf { w -> w in ThemeSpecXml.WEIGHT_RANGE },
                functionLabelScale = g.functionLabelScale.within(ThemeSpecXml.LABEL_SCALE_RANGE),
                equalGaps = g.equalGaps,
                keyFillOpacity = g.keyFillOpacity.within(ThemeSpecXml.OPACITY_RANGE),
                keyBorderOpacity = g.keyBorderOpacity.within(ThemeSpecXml.OPACITY_RANGE),
            ),
            functionChars = functionChars?.takeIf { it.length <= 16 },
            preview = preview?.copy(
                widthScale = preview.widthScale.clamp(ThemeSpecXml.PREVIEW_SCALE_RANGE),
                heightScale = preview.heightScale.clamp(ThemeSpecXml.PREVIEW_SCALE_RANGE),
                labelScale = preview.labelScale.clamp(ThemeSpecXml.PREVIEW_SCALE_RANGE),
                cornerScale = preview.cornerScale.clamp(ThemeSpecXml.PREVIEW_CORNER_RANGE),
            ),
            hintStyle = hintStyle?.takeIf {
                // The whole hint style is dropped if its size is NaN or outside HINT_SIZE_RANGE,
                // or if its weight is outside WEIGHT_RANGE. The same WEIGHT_RANGE bounds the
                // geometry label weight.
                !it.sizeFraction.isNaN() &&
                    it.sizeFraction in ThemeSpecXml.HINT_SIZE_RANGE &&
                    it.weight in ThemeSpecXml.WEIGHT_RANGE
            },
        )
    }

    fun toJson(spec: ThemeSpec): JSONObject = JSONObject().apply {
        spec.name?.let { put("name", it) }
        // Empty colour maps are omitted, and fromJson reads an absent block back as an empty map,
        // so the two forms are equivalent.
        if (spec.colors.isNotEmpty()) put("colors", colorsJson(spec.colors))
        if (spec.light.isNotEmpty()) put("light", colorsJson(spec.light))
        if (spec.dark.isNotEmpty()) put("dark", colorsJson(spec.dark))
        val g = spec.geometry
        // The geometry object is filled first and attached only if at least one field was written.
        val geometryJson = JSONObject().apply {
            g.keyGapHorizontal?.let { put("gapHorizontal", it.num()) }
            g.keyGapVertical?.let { put("gapVertical", it.num()) }
            g.cornerRadiusDp?.let { put("cornerRadiusDp", it.num()) }
            g.borderWidthDp?.let { put("borderWidthDp", it.num()) }
            g.shadowDyDp?.let { put("shadowDyDp", it.num()) }
            g.labelScale?.let { put("labelScale", it.num()) }
            g.labelWeight?.let { put("labelWeight", it) }
            g.functionLabelScale?.let { put("functionLabelScale", it.num()) }
            g.equalGaps?.let { put("equalGaps", it) }
            g.keyFillOpacity?.let { put("keyFillOpacity", it.num()) }
            g.keyBorderOpacity?.let { put("keyBorderOpacity", it.num()) }
        }
        // When all geometry fields are null, no geometry key is written; on reading, the null
        // block yields an all-null geometry again.
        if (geometryJson.length() > 0) put("geometry", geometryJson)
        spec.functionChars?.let { put("functionChars", it) }
        spec.legends?.let { put("hints", it.name) }
        // Sets are written as name arrays in iteration order. An empty set writes an empty array,
        // which fromJson reads back as an empty set rather than null.
        spec.pillKeys?.let { put("pillKeys", JSONArray(it.map(Enum<*>::name))) }
        spec.letterKeys?.let { put("letterKeys", JSONArray(it.map(Enum<*>::name))) }
        // All six preview fields are written, including values that equal the defaults fromJson
        // would supply.
        spec.preview?.let { p ->
            put("preview", JSONObject().apply {
                put("shape", p.shape.name)
                put("width", p.widthScale.num())
                put("height", p.heightScale.num())
                put("labelScale", p.labelScale.num())
                put("corner", p.cornerScale.num())
                put("shadow", p.shadow)
            })
        }
        spec.hintStyle?.let { h ->
            put("hintStyle", JSONObject().apply {
                put("size", h.sizeFraction.num())
                put("weight", h.weight)
            })
        }
        spec.dynamicColor?.let { put("dynamicColor", it) }
        // Slots are written as stored; fromJson drops the bar on reading if the value is outside
        // 1..5.
        spec.bar?.let { b ->
            put("bar", JSONObject().apply {
                put("slots", b.slots)
                put("centre", b.centreBest)
                put("quoteTyped", b.quoteTyped)
                put("emphasis", b.emphasis.name)
            })
        }
        spec.action?.let { a ->
            put("action", JSONObject().apply {
                put("icons", LookActionKeys.formatIcons(a.icons))
                // Accent is omitted when null, so it reads back as null rather than as a parsed
                // empty string.
                a.accent?.let { put("accent", LookActionKeys.formatKinds(it)) }
                put("lowercase", a.lowercase)
                // The icon scale is always written because LookActionStyle holds a non-null value.
                put("iconScale", a.iconScale.num())
            })
        }
        spec.spaceLanguage?.let { put("spaceLanguage", it) }
        spec.keyLegends?.let { put("keyLegends", LookKeyLegends.format(it)) }
        spec.shiftFilled?.let { put("shiftFilled", it) }
    }
}
