/*
 * Applies a PaintStyle to text paint: a fill sets FILL, and a stroke sets STROKE with width,
 * miter, join and cap, and clears any path effect.
 */
package spans

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawing.FillStyle
import drawing.PaintStyle
import drawing.StrokeStyle
import strokes.JoinStyle
import util.sameInt

internal class PaintStyleSpan(val style: PaintStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint?) {
        // A null paint is ignored, and any other style leaves the paint unchanged.
        val paint = tp ?: return
        when (style) {
            FillStyle -> paint.style = Paint.Style.FILL
            is StrokeStyle -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = style.width
                paint.strokeMiter = style.miter
                // Join codes 0, 1 and 2 map to miter, round and bevel; unknown codes fall back to
                // miter.
                paint.strokeJoin = when {
                    JoinStyle.join(style.join, 0) -> Paint.Join.MITER
                    JoinStyle.join(style.join, 1) -> Paint.Join.ROUND
                    JoinStyle.join(style.join, 2) -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                // Cap codes 0, 1 and 2 map to butt, round and square; unknown codes fall back to
                // butt.
                paint.strokeCap = when {
                    sameInt(style.cap, 0) -> Paint.Cap.BUTT
                    sameInt(style.cap, 1) -> Paint.Cap.ROUND
                    sameInt(style.cap, 2) -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                paint.pathEffect = null
            }
            else -> {}
        }
    }
}
