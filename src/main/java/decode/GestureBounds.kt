/*
 * Holds gesture geometry helpers: a running bounding box grown from key bounds, plus value holders
 * for a scaled letter layout and for a trace point's bounds.
 */
package decode

import app.lexicon.TouchPoint
import kotlin.jvm.internal.Ref
import f2.KeyLayout

object GestureBounds {
    @JvmStatic
    fun updateBounds(
        minLeft: Ref.FloatRef,
        minTop: Ref.FloatRef,
        maxRight: Ref.FloatRef,
        maxBottom: Ref.FloatRef,
        bounds: KeyLayout.KeyBounds,
    ) {
        // Each side moves only outward, so the refs must start at extreme values or at a first
        // key's edges for the box to be right.
        if (bounds.left < minLeft.element) minLeft.element = bounds.left
        if (bounds.top < minTop.element) minTop.element = bounds.top
        if (bounds.right > maxRight.element) maxRight.element = bounds.right
        if (bounds.bottom > maxBottom.element) maxBottom.element = bounds.bottom
    }

    /** Letter keys normalized over their bounds: raw (x, y) is ((x - originX) * scaleX, (y - originY) * scaleY). */
    class ScaledLayout(
        val geometry: lexicon.KeyGeometry,
        val originX: Float,
        val originY: Float,
        val scaleX: Float,
        val scaleY: Float,
        val rowCount: Int,
    )

    class TraceBounds(
        val point: TouchPoint,
        val left: Float,
        val right: Float,
        val top: Float,
        val bottom: Float,
        val index: Int,
    )
}
