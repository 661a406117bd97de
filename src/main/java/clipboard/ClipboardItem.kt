package clipboard

/**
 * What a copy of selected clips to another tab stored: how many clips, and how many characters and previews
 * they hold (0 when not counted). The panel tells it on the tab's title and pulses the tab's icon.
 */
open class ClipboardItem(
    @JvmField val itemCount: Int,
    @JvmField val charCount: Int = 0,
    @JvmField val previewCount: Int = 0,
)
