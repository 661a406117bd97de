package j2

/**
 * A settings file as read against this device: the preference changes it brings, the keys it
 * skips with why, and the short-swipe, theme and dictionary parts it carries.
 */
data class ImportError(
    val appVersion: String,
    val importedScreen: ScreenMetrics,
    val currentScreen: ScreenMetrics,
    val changes: List<PrefChange>,
    val invalidKeys: List<Engine>,
    val supersededMarginKeys: List<String>,
    val shortSwipeCount: Int,
    val shortSwipeJson: String?,
    val sourceLabel: String? = null,
    val themesCount: Int,
    val themesJson: String?,
    val sourceTag: String?,
    val dictionaryJson: String? = null,
    val dictionaryPreview: DictionaryPreview? = null,
)
