package app.lorritec.keyboard

import java.util.Locale
import java.util.regex.Pattern

/**
 * Parsing, validation and merging of per-key geometry style values, plus the typed [StyleValue]
 * representation and the [Pixels] bundle. Pure Kotlin — no Android dependencies.
 */
object StyleMaps {
    data class Pixels(
        val verticalMargin: Float,
        val horizontalMargin: Float,
        val borderRadius: Float,
        val borderWidth: Float,
        val borderWidthActivated: Float
    )

    /** The border-related geometry keys. */
    @JvmField
    val borderProperties: List<KeyGeometry> = listOf(KeyGeometry.BORDER, KeyGeometry.BORDER_RADIUS, KeyGeometry.BORDER_WIDTH)

    /**
     * Parse a per-key style override string. Locates the tag with [KeyboardTagParser], then reads
     * each [KeyGeometry] attribute (double- or single-quoted) from the tag's attributes.
     */
    fun parseStyleString(style: String): Map<String, String> {
        val sMatch = KeyboardTagParser.findKeyboardTag(style) ?: return emptyMap()
        val attrs = sMatch.attributes
        return KeyGeometry.entries.mapNotNull { prop ->
            val pattern = Pattern.compile("\\s" + prop.key + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")
            val m = pattern.matcher(attrs)
            // Only the first occurrence of each key is read; later repeats are ignored.
            if (!m.find(0)) {
                return@mapNotNull null
            }
            // Group 2 holds a double-quoted value and group 3 a single-quoted one; an empty pair
            // of quotes yields "".
            val value = m.group(2) ?: m.group(3) ?: ""
            prop.key to value
        }.toMap()
    }

    /**
     * Convert string property values to float via [parseStyleValue]. Invalid values are dropped.
     * Flags live in float-space here; the typed view is [parseStyleMap].
     */
    @JvmStatic
    fun toFloatStyles(properties: Map<String, String>?): Map<KeyGeometry, Float> =
        if (properties.isNullOrEmpty()) {
            emptyMap()
        } else {
            KeyGeometry.entries.mapNotNull { prop ->
                parseStyleValue(prop, properties[prop.key])?.let { prop to it }
            }.toMap()
        }

    /**
     * Merge explicit per-key [properties] with [defaults]: [StyleValue.Inherit] leaves the key out,
     * a [StyleValue.Value] overrides, and a missing key takes its default when one exists.
     */
    @JvmStatic
    fun mergeStyles(properties: Map<KeyGeometry, StyleValue>?, defaults: Map<KeyGeometry, Float>): LinkedHashMap<KeyGeometry, Float> {
        val merged = LinkedHashMap<KeyGeometry, Float>()
        for (prop in KeyGeometry.entries) {
            val sv = properties?.get(prop)
            when (sv) {
                // Inherit drops the key even when a default exists, so callers see it as absent
                // rather than defaulted.
                StyleValue.Inherit -> continue
                is StyleValue.Value -> merged[prop] = sv.value
                null -> {
                    val default = defaults[prop]
                    if (default != null) {
                        merged[prop] = default
                    }
                }
            }
        }
        return merged
    }

    /** Format a validated float value as style text. */
    fun formatStyleValue(key: KeyGeometry, v: Float): String =
        if (key.isFlag) {
            (v == 1f).toString()
        } else {
            // Integers without the decimal point; fractional kept as-is.
            if (v == Math.rint(v.toDouble()).toFloat()) {
                v.toLong().toString()
            } else {
                v.toString()
            }
        }

    /**
     * An inline style-map value, typed: `inherit` opts a key back into its inherited default; a
     * number overrides it and is validated against [KeyGeometry.range]; a boolean is valid only for
     * a [KeyGeometry.isFlag] key.
     */
    sealed class StyleValue {
        object Inherit : StyleValue() {
            override fun toString(): String = "Inherit"
        }

        data class Value(val value: Float) : StyleValue()
    }

    /** Parse a typed style map into validated [StyleValue]s. */
    fun parseStyleMap(properties: LinkedHashMap<String, Any>?): Map<KeyGeometry, StyleValue>? {
        if (properties == null) {
            return null
        }
        val result = mutableMapOf<KeyGeometry, StyleValue>()
        for ((k, value) in properties) {
            // Input keys are matched against mapKey, not key; unknown keys are skipped silently.
            val prop = KeyGeometry.entries.firstOrNull { it.mapKey == k } ?: continue
            val sv = when (value) {
                is String -> {
                    // "inherit" is matched ignoring case and surrounding whitespace, so " Inherit
                    // " counts.
                    if (value.trim().equals("inherit", ignoreCase = true)) {
                        StyleValue.Inherit
                    } else {
                        parseStyleValue(prop, value)?.let { StyleValue.Value(it) }
                    }
                }
                is Boolean -> {
                    // Boolean is only accepted for the flag key
                    if (prop.isFlag) {
                        StyleValue.Value(if (value) 1f else 0f)
                    } else {
                        null
                    }
                }
                is Number -> {
                    // Any numeric type is narrowed to Float before the range check; flag keys
                    // accept only 0 or 1 here.
                    validateStyleValue(prop, value.toFloat())?.let { StyleValue.Value(it) }
                }
                else -> null
            } ?: continue
            result[prop] = sv
        }
        // A map whose entries were all rejected comes back as null, not empty.
        return compactStyles(result)
    }

    /** Re-orders [properties] into [KeyGeometry] declaration order; null when null or empty. */
    @JvmStatic
    fun compactStyles(properties: Map<KeyGeometry, StyleValue>?): Map<KeyGeometry, StyleValue>? {
        if (properties.isNullOrEmpty()) {
            return null
        }
        return KeyGeometry.entries.mapNotNull { prop ->
            properties[prop]?.let { prop to it }
        }.toMap()
    }

    /**
     * Flag keys accept "1"/"true" and "0"/"false" in any case; other keys must parse as a float
     * within range. Locale.ROOT keeps lowercasing independent of the device locale.
     */
    @JvmStatic
    fun parseStyleValue(key: KeyGeometry, rawValue: String?): Float? {
        if (rawValue == null) {
            return null
        }
        val trimmedLower = rawValue.trim().lowercase(Locale.ROOT)
        if (key.isFlag) {
            return when (trimmedLower) {
                "1", "true" -> 1f
                "0", "false" -> 0f
                else -> null
            }
        }
        return validateStyleValue(key, trimmedLower.toFloatOrNull())
    }

    /** Validate a numeric style value against its declared [KeyGeometry.range]. */
    @JvmStatic
    fun validateStyleValue(key: KeyGeometry, value: Float?): Float? {
        // toFloatOrNull accepts "NaN" and "Infinity", so they are rejected here before the range
        // check.
        if (value == null || value.isNaN() || value.isInfinite()) {
            return null
        }
        if (key.isFlag) {
            return when (value) {
                0f -> 0f
                1f -> 1f
                else -> null
            }
        }
        return if (key.range.contains(value)) {
            value
        } else {
            null
        }
    }

    /** Keys whose present values fail [parseStyleValue]. */
    @JvmStatic
    fun findInvalidStyleKeys(properties: Map<String, String>?): List<String> =
        KeyGeometry.entries
            .filter { prop ->
                val raw = properties?.get(prop.key)
                // Absent keys are not reported; only keys that are present but unparseable are.
                raw != null && parseStyleValue(prop, raw) == null
            }
            .map { it.key }
}
