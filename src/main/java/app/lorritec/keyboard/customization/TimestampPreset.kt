/*
 * Pairs a string resource id for a chip label with the pattern that chip inserts.
 */
package app.lorritec.keyboard.customization

data class TimestampPreset(
    val labelRes: Int,
    val pattern: String,
)
