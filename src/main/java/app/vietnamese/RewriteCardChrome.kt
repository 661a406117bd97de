/*
 * Holds the display state of a rewrite card as one immutable value: whether it shows, its mode
 * choice, banner, progress, diff spans and proposed text, and which of apply, dismiss and undo
 * appear. Every field but visible defaults to off or empty.
 */
package app.vietnamese

data class RewriteCardChrome(
    val visible: Boolean,
    val modesEnabled: Boolean = false,
    val selectedMode: RewriteMode? = null,
    val banner: RewriteBanner? = null,
    val showProgress: Boolean = false,
    val spans: List<DiffSpan> = emptyList(),
    val proposed: String? = null,
    val changedCount: Int = 0,
    val showApply: Boolean = false,
    val dismiss: DismissAction? = null,
    val showUndo: Boolean = false,
) {
    // Logs sizes rather than text content.
    override fun toString() =
        "RewriteCardChrome(visible=$visible, modesEnabled=$modesEnabled, selectedMode=$selectedMode, banner=$banner, showProgress=$showProgress, spans=${spans.size}, proposed=${proposed?.describeLength()}, changedCount=$changedCount, showApply=$showApply, dismiss=$dismiss, showUndo=$showUndo)"
}
