package app.lorritec.keyboard

/**
 * What a vibration is for. HapticEngine matches these by ordinal (the setting that gates each,
 * its duration and effect), so the order is fixed: 22 entries, KEY_RELEASE last.
 */
enum class HapticType {
    KEY_PRESS,
    PREDICTION_TAP,
    TRACKPOINT_ACTIVATE,
    LONG_PRESS,
    SWIPE_COMPLETE,
    SLIDER_TICK,
    POPOVER_COMMIT,
    POPOVER_OPEN,
    BACKSPACE_WORD_NOTCH,
    BACKSPACE_DRAG_CANCEL,
    MODIFIER_LATCH,
    UNDO_ROPE_STEP,
    TRACKPOINT_EDGE,
    UNDO_BOOMERANG,
    CANDIDATE_STEP,
    CANDIDATE_COMMIT,
    STRIP_STEP,
    STRIP_COMMIT,
    SWIPE_CANCEL,
    PANEL_SWITCH,
    CURSOR_TICK,
    KEY_RELEASE,
}
