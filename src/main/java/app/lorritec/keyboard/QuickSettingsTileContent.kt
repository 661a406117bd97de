/*
 * Immutable tile content: a title, a shown value, and highlight and enabled flags.
 */
package app.lorritec.keyboard

data class QuickSettingsTileContent(
    val title: String,
    val displayValue: String,
    val highlight: Boolean,
    val enabled: Boolean,
) {
    /**
     * label, value and active just return title, displayValue and highlight.
     */
    val label: String get() = title
    val value: String get() = displayValue
    val active: Boolean get() = highlight
}
