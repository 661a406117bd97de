/*
 * Draws a two-sided pill switch with a label in each half. draw centers a pill of at most 56×28
 * dp, fills each half with knobColor at an opacity interpolated by progress, then draws a divider,
 * an outline and both labels colored by mixColor. Label size is shrunk to fit and cached until its
 * inputs change. Pressed state changes track opacity, and setAlpha scales every color through
 * withAlpha.
 */
package app.lorritec.keyboard

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt
import app.detect.ToggleMode

class ToggleDrawable(val density: Float, textSize: Float) : Drawable() {
    var animator: ValueAnimator? = null
    /**
     * Fraction of the From→To transition, clamped to 0..1 in draw; 1 shows each half at its To
     * value.
     */
    var progress = 1f
    var pressed = false
    /**
     * 0..255; withAlpha multiplies every paint alpha by it, and 0 makes draw return early.
     */
    var alphaLevel = 255
    val fillPaint: Paint
    val strokePaint: Paint
    val trackPaint: Paint
    val textPaint: Paint
    private var textSize = textSize
    private var scaledTextSize = textSize
    /**
     * Cache keys for scaledTextSize; NaN equals nothing, so it forces the next draw to re-measure.
     */
    private var lastMeasuredTextSize = Float.NaN
    private var lastThumbWidth = Float.NaN
    private var lastThumbHeight = Float.NaN
    private var leftText = ""
    private var rightText = ""
    val thumbRect = RectF()

    var mode = ToggleMode.NONE

    /**
     * Knob opacity of each half moves from From to To as progress goes 0 to 1; a value of 0 or
     * less skips that half.
     */
    var leftFrom = 0f
    var leftTo = 0f
    var rightFrom = 0f
    var rightTo = 0f
    var normalTrackColor = 0xffcccccc.toInt()
    var activeStartColor = 0xffffffff.toInt()
    var inactiveStartColor = 0xffcccccc.toInt()
    var knobColor = 0xfff06449.toInt()
    var activeEndColor = 0xffffffff.toInt()
    var inactiveLabelColor = 0xffcccccc.toInt()
    var activeLabelColor = 0xffcccccc.toInt()

    var leftLabel = ""
    var rightLabel = ""

    init {
        lastMeasuredTextSize = Float.NaN
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = max(1, (density).roundToInt()).toFloat()
        }
        trackPaint = Paint().apply {
            style = Paint.Style.FILL
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textSize = textSize
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
    }
    fun drawHalf(canvas: Canvas, left: Float, right: Float, radius: Float, alpha: Float) {
        val save = canvas.save()
        // Clipping a full pill to one side keeps its rounded outer end and a straight inner edge
        // at the gap.
        canvas.clipRect(left, thumbRect.top, right, thumbRect.bottom)
        fillPaint.color = withAlpha(knobColor, (255 * alpha).roundToInt())
        canvas.drawRoundRect(thumbRect, radius, radius, fillPaint)
        canvas.restoreToCount(save)
    }

    // Each channel is blended separately; the shift selects red (16), green (8) or blue (0).
    fun mixColor(active: Float, inactive: Float): Int {
        // inactive (the other half's position) first moves the start color toward
        // inactiveStartColor, then active moves that toward activeEndColor, so a fully lit side
        // ends at activeEndColor.
        val startBlend = inactive.coerceIn(0f, 1f)
        val blendedStart = Color.rgb(
            ColorMath.lerpChannel(activeStartColor, inactiveStartColor, startBlend, 16),
            ColorMath.lerpChannel(activeStartColor, inactiveStartColor, startBlend, 8),
            ColorMath.lerpChannel(activeStartColor, inactiveStartColor, startBlend, 0)
        )
        val endBlend = active.coerceIn(0f, 1f)
        return Color.rgb(
            ColorMath.lerpChannel(blendedStart, activeEndColor, endBlend, 16),
            ColorMath.lerpChannel(blendedStart, activeEndColor, endBlend, 8),
            ColorMath.lerpChannel(blendedStart, activeEndColor, endBlend, 0)
        )
    }

    fun setTextSize(size: Float) {
        // Rejects non-finite, non-positive and unchanged sizes; otherwise clears the cache key so
        // draw re-measures.
        if (size.isInfinite() || size.isNaN() || size <= 0f || size == textSize) return
        textSize = size
        lastMeasuredTextSize = Float.NaN
        invalidateSelf()
    }

    fun cancelAnimation() {
        // Only a started animation is cancelled; progress then snaps to 1 so the halves show their
        // To values.
        if (animator?.isStarted == true) {
            animator?.cancel()
            progress = 1f
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // 2 dp is left on each side; e.g. density 2 and 200×100 px bounds give a 112×56 px pill.
        val thumbWidth = bounds.width().toFloat().let { available -> minOf(56f * density, max(available - 4f * density, 0f)) }
        val thumbHeight = minOf(28f * density, bounds.height() - 4f * density)
        if (thumbWidth <= 0f || thumbHeight <= 0f || alphaLevel == 0) return

        val left = round(bounds.exactCenterX() - thumbWidth / 2f)
        val top = round(bounds.exactCenterY() - thumbHeight / 2f)
        thumbRect.set(left, top, round(thumbWidth) + left, round(thumbHeight) + top)
        val radius = thumbRect.height() / 2f
        val divider = round(thumbRect.centerX())
        val leftPosition = leftFrom + (leftTo - leftFrom) * progress.coerceIn(0f, 1f)
        val rightPosition = rightFrom + (rightTo - rightFrom) * progress.coerceIn(0f, 1f)
        // Track opacity is 61 while pressed and 36 otherwise, before alphaLevel scaling.
        val trackAlpha = if (pressed) 61 else 36
        fillPaint.color = withAlpha(normalTrackColor, trackAlpha)
        canvas.drawRoundRect(thumbRect, radius, radius, fillPaint)

        val strokeInset = strokePaint.strokeWidth / 2f
        // Divider is max(1, round(density)) px wide, e.g. 2 px at density 2, centered on the
        // pill's middle.
        val gap = 1f.let { max(1, (it * density).roundToInt()).toFloat() }
        val gapStart = round(divider - gap / 2f)
        if (leftPosition > 0f) drawHalf(canvas, thumbRect.left, gapStart, radius, leftPosition)
        if (rightPosition > 0f) drawHalf(canvas, gapStart + gap, thumbRect.right, radius, rightPosition)

        // The divider takes the label color of the brighter half.
        val litness = max(leftPosition, rightPosition)
        trackPaint.color = withAlpha(
            if (litness > 0f) Color.rgb(
                ColorMath.lerpChannel(inactiveLabelColor, activeLabelColor, litness, 16),
                ColorMath.lerpChannel(inactiveLabelColor, activeLabelColor, litness, 8),
                ColorMath.lerpChannel(inactiveLabelColor, activeLabelColor, litness, 0)
            ) else inactiveLabelColor, 255
        )
        canvas.drawRect(gapStart, thumbRect.top + strokeInset, gapStart + gap, thumbRect.bottom - strokeInset, trackPaint)
        strokePaint.color = withAlpha(inactiveLabelColor, 255)
        // Insetting by half the stroke keeps the outline inside the pill; the rect is restored
        // because text layout uses its full size.
        thumbRect.inset(strokeInset, strokeInset)
        canvas.drawRoundRect(thumbRect, radius - strokeInset, radius - strokeInset, strokePaint)
        thumbRect.inset(-strokeInset, -strokeInset)

        val textBoxHeight = thumbRect.height()
        // With density 2 and a 112×56 px pill, the inset is max(17, 15.68) = 17, so maxTextWidth
        // is (112 − 2) / 2 − 17 = 38.
        val textInset = max(8.5f * density, 0.28f * textBoxHeight)
        val maxTextWidth = max((((thumbRect.width() - gap) / 2f) - textInset), 1f)
        if (lastMeasuredTextSize != textSize || lastThumbWidth != maxTextWidth || lastThumbHeight != textBoxHeight || leftText != leftLabel || rightText != rightLabel) {
            textPaint.textSize = textSize
            val labelWidth = if (leftLabel.isEmpty()) 0f else textPaint.measureText(leftLabel)
            val labelTail = if (rightLabel.isEmpty()) 0f else textPaint.measureText(rightLabel)
            if (!textSize.isInfinite() && !textSize.isNaN() && textSize > 0f) {
                val baseWidth = maxOf(labelWidth, labelTail)
                val widthScale = if (maxTextWidth > 0f && baseWidth > maxTextWidth) maxTextWidth / baseWidth else 1f
                val heightLimit = max(textBoxHeight * 0.68f, 1f)
                val heightScale = if (textSize > heightLimit) heightLimit / textSize else 1f
                // Only shrinks, to fit the wider label and 68% of the height, with a 1 px floor;
                // e.g. textSize 40 and a 50 px label give min(38/50, 38.08/40) = 0.76, so 30.4.
                scaledTextSize = max(minOf(1f, minOf(widthScale, heightScale)) * textSize, 1f)
            } else {
                scaledTextSize = 1f
            }
            lastMeasuredTextSize = textSize
            lastThumbWidth = maxTextWidth
            lastThumbHeight = textBoxHeight
            leftText = leftLabel
            rightText = rightLabel
        }
        textPaint.textSize = scaledTextSize
        // Ascent is negative, so subtracting the mean of ascent and descent centers the glyphs
        // vertically.
        val baseline = thumbRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f
        // Each label sits at its half's center, nudged toward the divider by at most 1 dp or 10%
        // of maxTextWidth.
        val labelSpacing = min(1f * density, maxTextWidth * 0.1f)
        textPaint.color = withAlpha(mixColor(leftPosition, rightPosition), 255)
        canvas.drawText(leftLabel, (thumbRect.left + gapStart) / 2f + labelSpacing, baseline, textPaint)
        textPaint.color = withAlpha(mixColor(rightPosition, leftPosition), 255)
        canvas.drawText(rightLabel, (gapStart + gap + thumbRect.right) / 2f - labelSpacing, baseline, textPaint)
    }

    /**
     * Keeps RGB and replaces alpha with the clamped alpha scaled by alphaLevel; e.g. 36 at
     * alphaLevel 128 gives 36·128/255 = 18.
     */
    fun withAlpha(color: Int, alpha: Int): Int = color and 0x00FFFFFF or ((min(max(alpha, 0), 255) * alphaLevel / 255) shl 24)

    override fun setAlpha(alpha: Int) {
        if (alphaLevel == alpha) return
        alphaLevel = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        trackPaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Stateful, so a hosting view forwards its state sets to onStateChange.
     */
    override fun isStateful(): Boolean = true

    override fun onStateChange(states: IntArray): Boolean {
        // Only state_pressed is read; true is returned only when it flips, which changes track
        // opacity.
        val now = states.any { it == android.R.attr.state_pressed }
        if (now == pressed) return false
        pressed = now
        invalidateSelf()
        return true
    }

    override fun getAlpha(): Int = alphaLevel
}
