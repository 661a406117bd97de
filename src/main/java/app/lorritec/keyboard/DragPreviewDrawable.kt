package app.lorritec.keyboard

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The floating picture of a suggestion chip dragged off the strip (KeyDragTouchListener): the chip's [snapshot]
 * at the drag offset, growing in as it appears, and the trash target above the chip's place, lit in [accent]
 * while the chip hovers over it.
 */
class DragPreviewDrawable(
    private val density: Float,
    private val isDark: Boolean,
    private val keyColor: Int,
    private val accent: Int,
    private val touchOffsetX: Float,
    private val touchOffsetY: Float,
    private val chipWidth: Int,
    private val chipHeight: Int,
    private val thresholdX: Float,
    private val thresholdY: Float,
    @JvmField var snapshot: Bitmap?,
) : Drawable() {
    /** Where the chip is drawn, relative to where its drag began. */
    @JvmField var dragOffsetX = 0f
    @JvmField var dragOffsetY = 0f

    /** 0 to 1 while the preview appears, and the animators that move it and the trash's light. */
    @JvmField var appearFraction = 0f
    @JvmField var hoverFraction = 0f
    @JvmField var appearAnimator: ValueAnimator? = null
    @JvmField var hoverAnimator: ValueAnimator? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Lights the trash target when the chip is over it, fading when [animate]. */
    fun setTrashHover(over: Boolean, animate: Boolean) {
        hoverAnimator?.cancel()
        hoverAnimator = null
        val target = if (over) 1f else 0f
        if (!animate) {
            hoverFraction = target
            invalidateSelf()
            return
        }
        hoverAnimator = ValueAnimator.ofFloat(hoverFraction, target).apply {
            duration = 150L
            addUpdateListener(PreviewAnimatorListener(1, this@DragPreviewDrawable))
            start()
        }
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The trash target: a circle above the chip's place, grey until the chip hovers over it.
        val radius = minOf(thresholdX, thresholdY / 2f, 24f * density).coerceAtLeast(4f * density)
        paint.color = if (hoverFraction >= 0.5f) accent else if (isDark) Color.LTGRAY else Color.DKGRAY
        paint.alpha = (96 + 159 * hoverFraction).toInt()
        canvas.drawCircle(b.exactCenterX(), b.top + radius, radius, paint)
        // The chip, where the pointer holds it, scaled in as it appears.
        val left = b.exactCenterX() - chipWidth / 2f + dragOffsetX - touchOffsetX
        val top = b.bottom - chipHeight + dragOffsetY - touchOffsetY
        canvas.save()
        canvas.scale(appearFraction, appearFraction, left + chipWidth / 2f, top + chipHeight / 2f)
        paint.alpha = 255
        val picture = snapshot
        if (picture != null && !picture.isRecycled) {
            canvas.drawBitmap(picture, left, top, paint)
        } else {
            paint.color = keyColor
            canvas.drawRect(left, top, left + chipWidth, top + chipHeight, paint)
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/** Moves the preview on each frame: kind 0 its appearance, any other its trash light. */
class PreviewAnimatorListener(@JvmField val kind: Int, @JvmField val preview: DragPreviewDrawable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        if (kind == 0) preview.appearFraction = value else preview.hoverFraction = value
        preview.invalidateSelf()
    }
}

/** The preview's window went (dismissed by the system or at the drag's end): the keyboard forgets it. */
class PreviewDismissListener(@JvmField val keyboard: KeyboardView, @JvmField val popup: android.widget.PopupWindow) :
    android.widget.PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (keyboard.previewWindow === popup) keyboard.previewWindow = null
    }
}
