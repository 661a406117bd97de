package app.lorritec.keyboard

/**
 * What the quick-settings tile does when tapped: let the user pick a keyboard, hide it, or show it. The tile
 * reads the ordinals in this order (0 opens the picker, 1 hides, 2 shows).
 */
enum class ToolbarState { PICK_KEYBOARD, HIDE, SHOW }
