package app.lorritec.keyboard

import android.graphics.Color

/**
 * The colour of a surface under [textColor]: [background] (made opaque) when the text reads on it at 3:1, else black
 * or white, whichever the text reads better on.
 */
fun pickReadableColor(background: Int, textColor: Int): Int {
    val opaque = background or (0xFF shl 24)
    if (ContrastUtils.contrastRatio(textColor, opaque) >= 3.0) return opaque
    return if (ContrastUtils.contrastRatio(textColor, Color.BLACK) >= ContrastUtils.contrastRatio(textColor, Color.WHITE))
        Color.BLACK else Color.WHITE
}
