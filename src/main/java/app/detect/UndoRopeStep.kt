package app.detect

/** One press of the undo rope. */
data class UndoRopeStep(
    val restoredWords: Int,
    val totalWords: Int,
    val textToShow: String,
    val engaged: Boolean,
    val changed: Boolean,
    val reachedFullEnd: Boolean,
)
