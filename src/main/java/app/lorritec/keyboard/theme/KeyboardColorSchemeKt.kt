@file:JvmName("KeyboardColorSchemeKt")

package app.lorritec.keyboard.theme

import androidx.compose.ui.graphics.Color

/**
 * Picks the dark or light keyboard scheme for the given primary and secondary colors.
 */
fun keyboardColorSchemeFromMaterial(
    primary: Color,
    secondary: Color,
    isDark: Boolean
): KeyboardColorScheme {
    // Both colors are always passed through, so the light and dark default accents never apply on
    // this path.
    return if (isDark) darkKeyboardColorScheme(
        primary = primary,
        secondary = secondary
    ) else lightKeyboardColorScheme(
        primary = primary,
        secondary = secondary
    )
}

/**
 * Light color scheme: gray keys on a light background, accents derived from primary/secondary.
 */
fun lightKeyboardColorScheme(
    primary: Color = Color(0xFF1976D2),
    secondary: Color = Color(0xFF424242)
): KeyboardColorScheme {
    // Only the accent fields follow primary and secondary; the grays stay fixed whatever colors
    // are passed. copy(alpha) replaces the alpha channel, so keyLocked is primary's RGB at exactly
    // 20% opacity, even if primary was already translucent.
    return KeyboardColorScheme(
        keyDefault = Color(0xFFF5F5F5),
        keyActivated = Color(0xFFE0E0E0),
        keyLocked = primary.copy(alpha = 0.2f),
        keyModifier = primary.copy(alpha = 0.1f),
        keySpecial = secondary.copy(alpha = 0.1f),
        keyLabel = Color(0xFF212121),
        keySubLabel = Color(0xFF757575),
        keySecondaryLabel = Color(0xFF9E9E9E),
        keyBorder = Color(0xFFBDBDBD),
        keyBorderActivated = primary,
        swipeTrail = primary.copy(alpha = 0.6f),
        ripple = primary.copy(alpha = 0.3f),
        suggestionText = Color(0xFF212121),
        suggestionBackground = Color(0xFFFFFFFF),
        suggestionHighConfidence = primary,
        keyboardBackground = Color(0xFFEEEEEE),
        keyboardSurface = Color(0xFFFFFFFF)
    )
}

/** The light scheme for a packed seed colour as its primary. */
fun lightKeyboardColorScheme(seed: Long): KeyboardColorScheme = lightKeyboardColorScheme(primary = Color(seed.toULong()))

/**
 * Dark color scheme: dark gray keys on a near-black background, accents derived from primary/secondary.
 */
fun darkKeyboardColorScheme(
    primary: Color = Color(0xFF64B5F6),
    secondary: Color = Color(0xFFB0B0B0)
): KeyboardColorScheme {
    // The modifier, special, trail and ripple alphas here are higher than in the light scheme
    // (0.15/0.15/0.7/0.4 vs 0.1/0.1/0.6/0.3).
    return KeyboardColorScheme(
        keyDefault = Color(0xFF2C2C2C),
        keyActivated = Color(0xFF3A3A3A),
        keyLocked = primary.copy(alpha = 0.2f),
        keyModifier = primary.copy(alpha = 0.15f),
        keySpecial = secondary.copy(alpha = 0.15f),
        keyLabel = Color(0xFFE0E0E0),
        keySubLabel = Color(0xFFB0B0B0),
        keySecondaryLabel = Color(0xFF808080),
        keyBorder = Color(0xFF424242),
        keyBorderActivated = primary,
        swipeTrail = primary.copy(alpha = 0.7f),
        ripple = primary.copy(alpha = 0.4f),
        suggestionText = Color(0xFFE0E0E0),
        suggestionBackground = Color(0xFF2C2C2C),
        suggestionHighConfidence = primary,
        keyboardBackground = Color(0xFF1E1E1E),
        keyboardSurface = Color(0xFF2C2C2C)
    )
}

/** The dark scheme for a packed seed colour as its primary. */
fun darkKeyboardColorScheme(seed: Long): KeyboardColorScheme = darkKeyboardColorScheme(primary = Color(seed.toULong()))
