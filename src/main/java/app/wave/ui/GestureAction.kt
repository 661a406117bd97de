package app.wave.ui

// ─── Per-event gesture action ───

internal sealed class GestureAction {
    /**
     * Sealed, so a when expression over actions must cover all four cases.
     */
    data class PreviewChanged(@JvmField val activePill: WavePill?, @JvmField val overSpace: Boolean) : GestureAction()
    data class CommitWord(val word: String, val rank: Int) : GestureAction()
    /** Let the normal key/swipe handling take over. */
    data object YieldToNormalGesture : GestureAction()
    data object NoChange : GestureAction()
}
