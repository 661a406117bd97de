package app.wave.ui

/** Where a pill drag stands: no finger, down on a pill but not yet classified, dragging toward the space, over it. */
enum class DragState { IDLE, PRESSED, DRAGGING_TO_SPACE, OVER_SPACE }
