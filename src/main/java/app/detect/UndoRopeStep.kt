package app.detect

/** One press of the undo rope. */
data class UndoRopeStep(
    val engaged: Boolean,
    val restoredWords: Int,
    val totalWords: Int,
    val textToShow: String,
    val changed: Boolean,
    val reachedFullEnd: Boolean,
)
