/*
 * Renders a small stroked icon for a clipboard item kind. updateStyle stores the kind, link state
 * and colours, and requests a redraw only when one of them changed. draw scales the grid, wraps
 * the work in a save or alpha layer, and dispatches to one glyph routine. The paints and the RectF
 * are shared by every routine, so each one sets the rect before using it.
 */
package app.lorritec.keyboard

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import app.detect.ClipboardItemKind
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin

/**
 * Draws the glyph of a [ClipboardItemKind] on a 16-unit grid scaled to the drawable's bounds.
 */
class StateIconDrawable(private val size: Float) : Drawable() {
    /**
     * Widths are in grid units because the canvas is scaled: with a 32px bounds height, unitSize
     * is 2 and 1.5 becomes a 3px stroke.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 1.5f
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val bounds = RectF()

    private var state = ClipboardItemKind.TEXT
    private var linkActive = false
    private var foregroundColor = Color.WHITE
    private var accentColor = 0xFFF06449.toInt()
    private var alpha = 255

    fun updateStyle(
        state: ClipboardItemKind,
        linkActive: Boolean,
        @ColorInt foregroundColor: Int,
        @ColorInt accentColor: Int,
    ): Boolean {
        // A withheld sensitive item is drawn with the text glyph.
        val resolvedState = state.takeUnless { it == ClipboardItemKind.SENSITIVE_WITHHELD }
            ?: ClipboardItemKind.TEXT
        // The link highlight is kept only for URL items; any other kind clears it.
        val resolvedLinkActive = linkActive && state == ClipboardItemKind.URL
        if (
            resolvedState == this.state &&
            resolvedLinkActive == this.linkActive &&
            foregroundColor == this.foregroundColor &&
            accentColor == this.accentColor
        ) {
            return false
        }
        this.state = resolvedState
        this.linkActive = resolvedLinkActive
        this.foregroundColor = foregroundColor
        this.accentColor = accentColor
        invalidateSelf()
        return true
    }

    override fun draw(canvas: Canvas) {
        val canvasBounds = getBounds()
        // Scale comes from height alone: 48px bounds give unitSize 3, and bounds wider than tall
        // leave empty space on the right.
        val unitSize = canvasBounds.height() / UnitSize
        // Empty or inverted bounds, or full transparency, skip drawing.
        if (unitSize <= Zero || alpha == 0) return

        // A partial alpha is applied to an offscreen layer, so overlapping strokes fade as one
        // image instead of stacking. Both branches return a count for restoreToCount.
        val saveCount = if (alpha < 255) {
            canvas.saveLayerAlpha(
                canvasBounds.left.toFloat(),
                canvasBounds.top.toFloat(),
                canvasBounds.right.toFloat(),
                canvasBounds.bottom.toFloat(),
                alpha,
            )
        } else {
            canvas.save()
        }

        canvas.translate(canvasBounds.left.toFloat(), canvasBounds.top.toFloat())
        canvas.scale(unitSize, unitSize)
        // Only strokes take the accent colour when the link is active; fills keep the foreground
        // colour.
        strokePaint.color = if (linkActive) accentColor else foregroundColor
        fillPaint.color = foregroundColor

        // Branches follow the enum's declaration order, so reordering ClipboardItemKind changes
        // which glyph each kind gets. Ordinals 4 and 5 share one glyph.
        when (state.ordinal) {
            0 -> drawText(canvas)
            1 -> drawUrl(canvas)
            2 -> drawEmail(canvas)
            3 -> drawPhone(canvas)
            4, 5 -> drawImage(canvas)
            else -> throw NoWhenBranchMatchedException()
        }

        canvas.restoreToCount(saveCount)
    }

    private fun drawText(canvas: Canvas) {
        canvas.drawCircle(4.75f, 8f, 3f, strokePaint)
        canvas.drawLines(SpeakerPoints, strokePaint)
    }

    private fun drawUrl(canvas: Canvas) {
        // A nested save undoes the rotation here without disturbing the scale set in draw.
        val checkpoint = canvas.save()
        canvas.rotate(-45f, 8f, 8f)

        bounds.set(0.75f, 5.5f, 9.75f, 10.5f)
        canvas.drawRoundRect(bounds, 2.5f, 2.5f, strokePaint)
        bounds.set(6.25f, 5.5f, 15.25f, 10.5f)
        canvas.drawRoundRect(bounds, 2.5f, 2.5f, strokePaint)

        canvas.restoreToCount(checkpoint)
    }

    private fun drawEmail(canvas: Canvas) {
        canvas.drawCircle(8f, 8f, 2.5f, strokePaint)
        canvas.drawLine(10.5f, 5.5f, 10.5f, 8f, strokePaint)
        bounds.set(10.5f, 6.25f, 14f, 9.75f)
        canvas.drawArc(bounds, 0f, 180f, false, strokePaint)
        bounds.set(2f, 2f, 14f, 14f)
        // The outer ring sweeps 300 degrees from 60, leaving a gap between 0 and 60 degrees. The
        // small arc ends at (14, 8), where that gap begins.
        canvas.drawArc(bounds, 60f, 300f, false, strokePaint)
    }

    private fun drawPhone(canvas: Canvas) {
        // The oval is a circle of radius 8.5 centred at (12.5, 3.5), and the arc runs from 95 to
        // 175 degrees; LinkFoldPoints marks its two ends.
        bounds.set(4f, -5f, 21f, 12f)
        canvas.drawArc(bounds, 95f, 80f, false, strokePaint)
        // The handset ends are drawn thicker, then the stroke width is restored.
        val strokeWidth = strokePaint.strokeWidth
        strokePaint.strokeWidth = 2.75f
        canvas.drawLines(LinkFoldPoints, strokePaint)
        strokePaint.strokeWidth = strokeWidth
    }

    private fun drawImage(canvas: Canvas) {
        bounds.set(3f, 2.75f, 13f, 15f)
        canvas.drawRoundRect(bounds, 1.75f, 1.75f, strokePaint)
        bounds.set(5.5f, 1f, 10.5f, 4.5f)
        canvas.drawRoundRect(bounds, 1f, 1f, fillPaint)
        canvas.drawLines(LinePoints, strokePaint)
    }

    override fun getAlpha(): Int = alpha

    override fun setAlpha(alpha: Int) {
        if (this.alpha == alpha) return
        this.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        strokePaint.colorFilter = colorFilter
        fillPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Intrinsic size is 16 grid units times size, so a size of 1.5 gives 24 pixels in both
     * dimensions.
     */
    override fun getIntrinsicWidth(): Int = round(UnitSize * size).toInt()

    override fun getIntrinsicHeight(): Int = round(UnitSize * size).toInt()

    override fun onLayoutDirectionChanged(layoutDirection: Int): Boolean = false

    private companion object {
        const val Zero = 0f
        const val UnitSize = 16f
        /**
         * drawLines reads four floats per segment, so each row is one line from (x1, y1) to (x2,
         * y2).
         */
        val SpeakerPoints = floatArrayOf(
            7.75f, 8f, 14.5f, 8f,
            11.75f, 8f, 11.75f, 10.75f,
            14.5f, 8f, 14.5f, 11.25f,
        )
        val LinePoints = floatArrayOf(
            5.75f, 8.25f, 10.25f, 8.25f,
            5.75f, 11.25f, 9f, 11.25f,
        )
        val LinkFoldPoints = computePoints(95f) + computePoints(175f)

        /**
         * Returns a segment that starts on the phone arc's circle at the given angle and runs 2.75
         * units toward its centre. For example, 175 degrees gives roughly (4.03, 4.24) to (6.77,
         * 4.00).
         */
        fun computePoints(angle: Float): FloatArray {
            val radians = Math.toRadians(angle.toDouble())
            val c = cos(radians).toFloat()
            val s = sin(radians).toFloat()
            val ax = 12.5f + 8.5f * c
            val ay = 3.5f + 8.5f * s
            return floatArrayOf(ax, ay, ax - 2.75f * c, ay - 2.75f * s)
        }
    }
}
