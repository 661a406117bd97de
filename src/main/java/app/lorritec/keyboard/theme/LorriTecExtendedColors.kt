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
) {
    /** For Java callers: the colours as packed longs, in the same order (the last argument is unused). */
    constructor(isDark: Boolean, canvas: Long, deck: Long, card: Long, sheet: Long, input: Long, hairline: Long,
                brandVermilionFill: Long, brandVermilionInk: Long, success: Long, onSuccess: Long, successContainer: Long,
                onSuccessContainer: Long, scrim: Long, unused: Any?) : this(isDark, Color(canvas.toULong()),
        Color(deck.toULong()), Color(card.toULong()), Color(sheet.toULong()), Color(input.toULong()),
        Color(hairline.toULong()), Color(brandVermilionFill.toULong()), Color(brandVermilionInk.toULong()),
        Color(success.toULong()), Color(onSuccess.toULong()), Color(successContainer.toULong()),
        Color(onSuccessContainer.toULong()), Color(scrim.toULong()))
}
