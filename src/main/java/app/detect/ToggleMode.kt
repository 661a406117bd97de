package app.detect

/**
 * The mode enum that ToggleDrawable.mode holds. The only
 * constant any caller names is NONE, the toggle's resting mode.
 */
enum class ToggleMode { NONE }
