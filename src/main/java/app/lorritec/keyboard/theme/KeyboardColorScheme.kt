package app.lorritec.keyboard.theme

import androidx.compose.ui.graphics.Color

/**
 * Color scheme for the keyboard UI.
 * All colors are stored as Compose Color values for Compose rendering.
 */
data class KeyboardColorScheme(
    /** Default key background color */
    val keyDefault: Color,
    /** Activated/pressed key background */
    val keyActivated: Color,
    /** Locked modifier key background */
    val keyLocked: Color,
    /** Modifier key background */
    val keyModifier: Color,
    /** Special/control key background */
    val keySpecial: Color,
    /** Key label text color */
    val keyLabel: Color,
    /** Sub-label text color */
    val keySubLabel: Color,
    /** Secondary label text color */
    val keySecondaryLabel: Color,
    /** Key border color */
    val keyBorder: Color,
    /** Key border color when activated */
    val keyBorderActivated: Color,
    /** Swipe glide trail color */
    val swipeTrail: Color,
    /** Key ripple effect color */
    val ripple: Color,
    /** Suggestion text color */
    val suggestionText: Color,
    /** Suggestion bar background */
    val suggestionBackground: Color,
    /** High-confidence suggestion */
    val suggestionHighConfidence: Color,
    /** Keyboard background (behind keys) */
    val keyboardBackground: Color,
    /** Primary surface color */
    val keyboardSurface: Color,
    /** Panel background, packed (MonetSeedScheme sets it from the system palette); null when unset */
    val primaryBg: Long? = null,
    /** Panel text colour, packed; null when unset */
    val primaryText: Long? = null,
    /** Key content (label and icon) colour, packed; null when unset */
    val keyContent: Long? = null,
    /** Emoji picker background, packed; null when unset */
    val emojiPickerBg: Long? = null,
    /** Emoji picker accent, packed; null when unset */
    val emojiAccent: Long? = null,
    /** Bottom sheet background, packed; null when unset */
    val sheetBg: Long? = null,
) {
    /**
     * The scheme from packed colours in the primary constructor's order, as Java callers build it
     * (the compiled form's constructor, whose last argument is an unused marker).
     */
    constructor(
        keyDefault: Long, keyActivated: Long, keyLocked: Long, keyModifier: Long, keySpecial: Long, keyLabel: Long,
        keySubLabel: Long, keySecondaryLabel: Long, keyBorder: Long, keyBorderActivated: Long, swipeTrail: Long,
        ripple: Long, suggestionText: Long, suggestionBackground: Long, suggestionHighConfidence: Long,
        keyboardBackground: Long, keyboardSurface: Long, @Suppress("UNUSED_PARAMETER") marker: Any?,
    ) : this(
        Color(keyDefault.toULong()), Color(keyActivated.toULong()), Color(keyLocked.toULong()), Color(keyModifier.toULong()),
        Color(keySpecial.toULong()), Color(keyLabel.toULong()), Color(keySubLabel.toULong()), Color(keySecondaryLabel.toULong()),
        Color(keyBorder.toULong()), Color(keyBorderActivated.toULong()), Color(swipeTrail.toULong()), Color(ripple.toULong()),
        Color(suggestionText.toULong()), Color(suggestionBackground.toULong()), Color(suggestionHighConfidence.toULong()),
        Color(keyboardBackground.toULong()), Color(keyboardSurface.toULong()),
    )

    /** The trail colour, packed, as Java callers read it. */
    fun getSwipeTrail_0d7_KjU(): Long = swipeTrail.value.toLong()
}
