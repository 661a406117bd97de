package app.clipboard

/**
 * How cleaning a selection ended (ClipboardHistoryView.cleanSelection), as the panel's status line reads it
 * (SettingsActionHandler): whether any row changed, the rows still loading, the rows left unchanged, the media rows
 * skipped, and the rows cleaned.
 */
class SyncResponse(
    @JvmField val hasMore: Boolean,
    @JvmField val total: Int,
    @JvmField val start: Int?,
    @JvmField val end: Int?,
    @JvmField val remaining: Int,
)
