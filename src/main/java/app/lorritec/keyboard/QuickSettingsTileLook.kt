package app.lorritec.keyboard

/**
 * Data class, so tiles with equal fields compare and hash equal.
 */
internal data class QuickSettingsTileLook(
    val role: TileRole,
    val filled: Boolean,
    val outlined: Boolean,
    val cycleMark: Boolean,
    val chevron: Boolean,
    val accessibilityClassName: String,
    val checkable: Boolean,
    val checked: Boolean,
    val contentDescription: String,
)
