package app.lorritec.keyboard

/**
 * The colour of a custom theme that the editor's colour picker is open for, with the label the
 * picker shows. Declared in the order of KeyboardColorScheme's fields: the theme editor maps each
 * ordinal to a field.
 */
enum class ColorTarget(val labelRes: Int) {
    KEY_DEFAULT(R.string.theme_editor_key_default),
    KEY_ACTIVATED(R.string.theme_editor_key_activated),
    KEY_LOCKED(R.string.theme_editor_key_locked),
    KEY_MODIFIER(R.string.theme_editor_key_modifier),
    KEY_SPECIAL(R.string.theme_editor_key_special),
    KEY_LABEL(R.string.theme_editor_key_label),
    KEY_SUB_LABEL(R.string.theme_editor_key_sub_label),
    KEY_SECONDARY_LABEL(R.string.theme_editor_key_secondary_label),
    KEY_BORDER(R.string.theme_editor_key_border),
    KEY_BORDER_ACTIVATED(R.string.theme_editor_key_border_activated),
    SWIPE_TRAIL(R.string.look_color_swipe_trail),
    RIPPLE(R.string.look_color_ripple),
    SUGGESTION_TEXT(R.string.theme_editor_suggestion_text),
    SUGGESTION_BACKGROUND(R.string.theme_editor_suggestion_background),
    SUGGESTION_HIGH_CONFIDENCE(R.string.theme_editor_suggestion_highlight),
    KEYBOARD_BACKGROUND(R.string.theme_editor_keyboard_bg),
    KEYBOARD_SURFACE(R.string.theme_editor_keyboard_surface),
}
