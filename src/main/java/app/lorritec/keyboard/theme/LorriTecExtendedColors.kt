package app.lorritec.keyboard.theme

import androidx.compose.ui.graphics.Color

/**
 * Semantic colors kept alongside the Material color scheme: surface fills,
 * the brand fill, the success family and the scrim.
 */
data class LorriTecExtendedColors(
    val isDark: Boolean,
    val canvas: Color,
    val deck: Color,
    val card: Color,
    val sheet: Color,
    val input: Color,
    val hairline: Color,
    /** Brand mark fill; pair it with [brandVermilionInk] for its foreground. */
    val brandVermilionFill: Color,
    val brandVermilionInk: Color,
    val success: Color,
    val onSuccess: Color,
    val successContainer: Color,
    val onSuccessContainer: Color,
    val scrim: Color,
)
