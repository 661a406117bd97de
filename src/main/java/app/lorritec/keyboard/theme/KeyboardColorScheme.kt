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
    val keyboardSurface: Color
) {
    /** The trail colour, packed, as Java callers read it. */
    fun getSwipeTrail_0d7_KjU(): Long = swipeTrail.value.toLong()
}
