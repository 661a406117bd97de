package app.lorritec.keyboard.theme

/**
 * One colour of a theme.
 *
 * [xmlName] is the role's name in XML themes; [jsonKey] is its key in JSON
 * theme files. [diy] splits the roles into [DIY] and [LOOK_ONLY].
 */
enum class ThemeColorRole(
    val xmlName: String,
    val jsonKey: String,
    val diy: Boolean,
) {
    /**
     * DIY and LOOK_ONLY follow this declaration order, so reordering entries reorders both lists.
     */
    KEY("key", "keyDefault", diy = true),
    KEY_PRESSED("key_pressed", "keyActivated", diy = true),
    KEY_LOCKED("key_locked", "keyLocked", diy = true),
    KEY_MODIFIER("key_modifier", "keyModifier", diy = true),
    KEY_SPECIAL("key_special", "keySpecial", diy = true),
    LABEL("label", "keyLabel", diy = true),
    SUB_LABEL("sub_label", "keySubLabel", diy = true),
    SECONDARY_LABEL("secondary_label", "keySecondaryLabel", diy = true),
    /**
     * Lookups go by these strings, not by the entry names. Changing a string changes which stored
     * name resolves to the role.
     */
    KEY_BORDER("border_color", "keyBorder", diy = true),
    KEY_BORDER_PRESSED("border_color_pressed", "keyBorderActivated", diy = true),
    SWIPE_TRAIL("swipe_trail", "swipeTrail", diy = true),
    RIPPLE("ripple", "ripple", diy = true),
    BAR_TEXT("bar_text", "suggestionText", diy = true),
    BAR_BACKGROUND("bar_background", "suggestionBackground", diy = true),
    BAR_HIGHLIGHT("bar_highlight", "suggestionHighConfidence", diy = true),
    KEYBOARD_BACKGROUND("keyboard_background", "keyboardBackground", diy = true),
    SURFACE("surface", "keyboardSurface", diy = true),
    LABEL_PRESSED("label_pressed", "labelPressed", diy = false),
    LOCKED_LABEL("locked_label", "lockedLabel", diy = false),
    ENTER_KEY("enter_key", "enterKey", diy = false),
    ENTER_LABEL("enter_label", "enterLabel", diy = false),
    ACTION_KEY("action_key", "actionKey", diy = false),
    ACTION_LABEL("action_label", "actionLabel", diy = false),
    MODIFIER_LABEL("modifier_label", "modifierLabel", diy = false),
    KEY_SHADOW("key_shadow", "keyShadow", diy = false),
    BAR_SEPARATOR("bar_separator", "barSeparator", diy = false),
    POPUP("popup", "popup", diy = false),
    POPUP_LABEL("popup_label", "popupLabel", diy = false),
    POPUP_SELECTED("popup_selected", "popupSelected", diy = false),
    POPUP_SELECTED_LABEL("popup_selected_label", "popupSelectedLabel", diy = false),
    LATCHED_KEY("latched_key", "latchedKey", diy = false),
    LATCHED_LABEL("latched_label", "latchedLabel", diy = false),
    ;

    companion object {
        /**
         * associateBy keeps the last entry for a repeated key. Each xmlName and each jsonKey must
         * stay unique, or an earlier role can no longer be looked up.
         */
        private val BY_XML = entries.associateBy { it.xmlName }
        private val BY_JSON = entries.associateBy { it.jsonKey }

        /** The roles with [diy] set. */
        val DIY: List<ThemeColorRole> = entries.filter { it.diy }

        /** The roles without [diy]. */
        val LOOK_ONLY: List<ThemeColorRole> = entries.filterNot { it.diy }

        /**
         * Matching is exact and case-sensitive, and an unknown name gives null.
         */
        fun ofXml(xml: String): ThemeColorRole? = BY_XML[xml]

        fun ofJson(json: String): ThemeColorRole? = BY_JSON[json]

        /** The scheme a new custom theme starts from: the dark one, as the custom theme editor seeds it. */
        fun getDefaultDefaultScheme(): KeyboardColorScheme = darkKeyboardColorScheme()
    }
}
