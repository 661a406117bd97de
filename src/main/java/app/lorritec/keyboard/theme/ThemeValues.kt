package app.lorritec.keyboard.theme

import java.util.Locale

/**
 * Pure helpers that encode/decode theme setting values.
 *
 * - Colours travel as a `#`-prefixed hex string: `#RRGGBB` for fully opaque
 *   colours and `#AARRGGBB` otherwise, so the alpha channel is preserved.
 * - Numeric values travel as short decimal strings and are only accepted inside
 *   a caller-given range.
 */
internal object ThemeValues {
    /** Formats a packed 0xAARRGGBB [color] into a `#`-prefixed hex string. */
    fun formatColor(color: Int): String =
        if (color ushr 24 == 0xFF) {
            "#%06X".format(Locale.ROOT, color and 0x00FFFFFF)
        } else {
            "#%08X".format(Locale.ROOT, color)
        }

    /** Parses a `#RRGGBB` (opaque) or `#AARRGGBB` hex string. */
    fun parseColor(hex: String?): Int? {
        // A null input gives null; otherwise surrounding whitespace is ignored.
        val value = hex?.trim() ?: return null
        if (!value.startsWith("#")) return null
        val hexDigits = value.substring(1)
        if (hexDigits.length != 6 && hexDigits.length != 8) return null
        // Checked digit by digit because toLong(16) would also accept a leading sign, so "#-12345"
        // would otherwise parse.
        if (!hexDigits.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) return null
        // Parsed as Long so eight digits above 7FFFFFFF don't overflow; toInt keeps the low 32
        // bits as packed ARGB.
        val argb = hexDigits.toLong(16)
        // Six digits mean opaque, e.g. "#102030" becomes 0xFF102030.
        return if (hexDigits.length == 6) {
            (argb or 0xFF000000L).toInt()
        } else {
            argb.toInt()
        }
    }

    /** Formats a float compactly: whole values lose the trailing `.0`. */
    fun formatFloat(value: Float): String =
        if (value == kotlin.math.round(value) && kotlin.math.abs(value) < 10_000_000f) {
            // Whole values below 1e7 drop the fraction, e.g. 3.0f gives "3".
            value.toLong().toString()
        } else {
            value.toString()
        }

    /** Parses a finite float that falls inside [range], else returns null. */
    fun parseFloat(raw: String?, range: ClosedFloatingPointRange<Float>): Float? {
        val value = raw?.trim()?.toFloatOrNull() ?: return null
        // toFloatOrNull accepts "NaN" and "Infinity", so both are rejected regardless of range.
        if (value.isNaN() || value.isInfinite()) return null
        return if (value in range) value else null
    }

    /** Parses a boolean as `"true"`/`"false"`. */
    fun parseBoolean(raw: String?): Boolean? = when (raw?.trim()?.lowercase(Locale.ROOT)) {
        "true" -> true
        "false" -> false
        else -> null
    }
}
