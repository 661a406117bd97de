package app.clipboard

/** The clip editor's touch state: whether the finger drags the selection's end handle. */
class SelectionState {
    var draggingEnd: Boolean = false
}
