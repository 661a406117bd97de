package app.detect

/**
 * The compiled form's short name for the mode enum that ToggleDrawable.mode holds. The only
 * constant any caller names is NONE, the toggle's resting mode.
 */
enum class k_2 { NONE }
