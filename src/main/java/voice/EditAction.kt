package voice

/** One edit of the field that dictation makes. */
sealed interface EditAction {
    data class Commit(val text: String) : EditAction
    data class SetComposing(val text: String) : EditAction
    data object ClearComposing : EditAction
}
