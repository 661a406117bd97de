package app.lorritec.keyboard

/**
 * Plain value holder whose data-class equality compares all four fields.
 */
data class QuickSettingsTileContent(
    val title: String,
    val value: String,
    val active: Boolean,
    val enabled: Boolean,
)
