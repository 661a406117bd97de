package app.lorritec.keyboard

/**
 * How the launcher places its two panes: one above the other, side by side, or stacked while the
 * keyboard is up (typing), when the last measured sizes are kept.
 */
enum class KeyboardMode { STACKED, SIDE_BY_SIDE, TYPING }
