/*
 * Immutable value grouping an old key with its new keys and size limits.
 */
package app.lorritec.keyboard

data class Conversion(
    val oldKey: String,
    val newKeys: List<String>,
    val dimensionPx: Int,
    val range: IntRange,
    val fallbackDp: Int
)
