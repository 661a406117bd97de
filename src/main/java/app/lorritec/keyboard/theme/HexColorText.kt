package app.lorritec.keyboard.theme

import java.util.Locale

/**
 * Conversions between visible hex text and ARGB ints for colour hex fields.
 */
internal object HexColorText {
    // The 8-digit branch comes first so a full #AARRGGBB is not cut to its first 6 digits.
    private val PATTERN =
        Regex("""#?([0-9A-Fa-f]{8}|[0-9A-Fa-f]{6})""")

    /** Visible label, prefixed with a left-to-right mark so it keeps its
     * letter order inside an RTL layout. `#AARRGGBB` when [hasAlpha],
     * otherwise `#RRGGBB`. */
    fun display(
        argb: Int,
        hasAlpha: Boolean = true,
    ): String = "\u200E${if (hasAlpha) format(argb) else String.format(Locale.ROOT, "#%06X", argb and 0xFFFFFF)}"

    /** Canonical `#AARRGGBB`. */
    fun format(argb: Int): String = String.format(Locale.ROOT, "#%08X", argb)

    /** Parse a typed hex body (with/without `#`). 6 digits → alpha 0xFF;
     * 8 digits → `#AARRGGBB`. Null when no hex run is found. */
    fun parse(text: String): Int? {
        val body = PATTERN.find(text.trim())?.groupValues?.get(1) ?: return null
        // Goes through Long because eight digits can exceed Int.MAX_VALUE; toInt keeps the low 32
        // bits, so FF000000 becomes a negative ARGB int.
        val value = body.toLong(16).toInt()
        // Six digits carry no alpha, so they are forced opaque.
        return if (body.length == 6) value or (0xFF shl 24) else value
    }

    /**
     * The text to show for [committedArgb], or null if [currentInput] already
     * parses to it.
     */
    fun resyncedText(
        currentInput: String,
        committedArgb: Int,
    ): String? {
        val current = parse(currentInput)
        // Null lets the caller keep what was typed when it already means this colour, e.g.
        // "ff0000" against 0xFFFF0000.
        return if (current == committedArgb) null else format(committedArgb)
    }
}
