package app.lorritec.keyboard

/** What the quick-settings tile does when tapped: show the keyboard, hide it, or let the user pick a keyboard. */
enum class ToolbarState { SHOW, HIDE, PICK_KEYBOARD }
