package app.detect

/** One step of the undo rope. */
sealed class RestoreStep {
    data class RestorePrefix(val text: String, val restoredWords: Int, val totalWords: Int) : RestoreStep()

    data class RestoreAll(val text: String, val viaRope: Boolean) : RestoreStep()

    /**
     * NoRestore carries no data, so one shared object serves every case.
     */
    object NoRestore : RestoreStep()
}
