package app.lorritec.keyboard

/**
 * What a control of the quick-settings panel asks the service for. The tiles come first, in the
 * panel's tile kinds: modes (0, 1, 4, 6), toggles (2, 3, 5), then the actions.
 */
enum class QuickSettingsAction {
    CYCLE_LIVE_TELEX,
    TOGGLE_VIETLISH,
    TOGGLE_AUTOCORRECT,
    TOGGLE_SWIPE,
    CYCLE_TONE_STYLE,
    TOGGLE_INCOGNITO,
    CYCLE_ONE_HANDED,
    OPEN_EDIT_PANEL,
    OPEN_FULL_SETTINGS,
    CLOSE_KEYBOARD,
    RESET_HEIGHT,
}
