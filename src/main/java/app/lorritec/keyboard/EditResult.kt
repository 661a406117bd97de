package app.lorritec.keyboard

/** How saving an edited clip ended; the pane shows an error for each but Saved. */
sealed class EditResult {
    object Saved : EditResult()
    object Empty : EditResult()
    object Duplicate : EditResult()
    object TooLarge : EditResult()
    object NotFound : EditResult()
    object Failed : EditResult()
}

/**
 * An edit's result, whether the system clipboard followed it (the clean-up's status then notes the copy, as a merge's
 * does), and whether it is still loading (a clip's media, for one).
 */
class EditOutcome(@JvmField val result: EditResult, @JvmField val changed: Boolean) {
    @JvmField val state: UiState = UiState.Ready
}
