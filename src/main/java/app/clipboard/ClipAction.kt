package app.clipboard

/** What the clipboard panel's action menu does with a selection; the menu labels them by this order. */
enum class ClipAction {
    ADD_TO_PINNED,
    ADD_TO_TODOS,
    MERGE,
    CLEAN,
}
