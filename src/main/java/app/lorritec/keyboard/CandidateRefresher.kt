package app.lorritec.keyboard

import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.RectF

/**
 * The commit highlight over a tapped suggestion chip of [owner]: the chip's box and the highlight's
 * box inset by [pad], its paints, the word's label and where it is drawn, and the progress of its
 * animation ([FractionUpdateListener], [AnimationEndListener]).
 */
class CandidateRefresher(@JvmField val owner: SuggestionStripView) {
    @JvmField val bounds = RectF()
    /** The highlight's box: [bounds] inset by [pad]. */
    @JvmField val canvas = RectF()
    @JvmField var pad = 0f
    @JvmField val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField var alpha = 255
    @JvmField var textX = 0f
    @JvmField var textY = 0f
    /** The owner's left edge less the scroll of its scroll view. */
    @JvmField var offset = 0
    /** The word drawn in the highlight, or null for none. */
    @JvmField var label: String? = null
    @JvmField var visible = false
    @JvmField var progress = 0f
    @JvmField var animator: ValueAnimator? = null

    /** Takes the highlight away and stops its animation. */
    fun reset() {
        val running = animator
        animator = null
        running?.cancel()
        progress = 0f
        label = null
        visible = false
    }
}
