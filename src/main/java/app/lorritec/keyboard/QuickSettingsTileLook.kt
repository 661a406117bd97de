/*
 * Holds a tile's role, drawing flags and accessibility fields; as a data class, equality compares
 * all nine properties.
 */
package app.lorritec.keyboard

data class QuickSettingsTileLook(
    val role: TileKind,
    val filled: Boolean,
    val outlined: Boolean,
    val cycleMark: Boolean,
    val chevron: Boolean,
    @JvmField val semanticsRole: String,
    @JvmField val selected: Boolean,
    @JvmField val isChecked: Boolean,
    val contentDescription: String,
)
