package app.clipboard

import android.graphics.PointF

/** Which way a row swipe is going: not yet known inside the touch slop, sideways, or a scroll. */
enum class SwipeDirection2 {
    UNDECIDED,
    HORIZONTAL,
    VERTICAL,
}

/** The row swipe's direction under its other name. */
typealias SwipeDirection = SwipeDirection2

/** What a sideways row swipe does: to the left it deletes, to the right it pins. */
enum class SwipeAction {
    DELETE,
    PIN,
}

/**
 * One row swipe in the clipboard list: where it started, which way it goes, how far it has moved
 * and the action it would take if released now. [slop] is the touch slop in pixels inside which
 * the direction stays undecided; a release at [touchSlop] px/s or faster in the swipe's
 * direction is a fling.
 */
class SwipeTracker(
    @JvmField val slop: Int,
    @JvmField val touchSlop: Float,
) {
    /** True from the down event until the swipe ends or is abandoned. */
    @JvmField
    var active = false

    @JvmField
    var direction = SwipeDirection2.UNDECIDED

    /** Horizontal distance from the start, negative to the left. */
    @JvmField
    var offset = 0f

    @JvmField
    var startX = 0f

    @JvmField
    var startY = 0f

    /** The action the row would take if released now, or null. */
    @JvmField
    var lastAction: SwipeAction? = null

    var tracking: Boolean
        get() = active
        set(value) {
            active = value
        }

    val isTracking: Boolean get() = active

    var distance: Float
        get() = offset
        set(value) {
            offset = value
        }

    var origin: PointF?
        get() = if (active) PointF(startX, startY) else null
        set(value) {
            startX = value?.x ?: 0f
            startY = value?.y ?: 0f
        }

    var outcome: SwipeAction?
        get() = lastAction
        set(value) {
            lastAction = value
        }

    var pendingAction: SwipeAction?
        get() = lastAction
        set(value) {
            lastAction = value
        }
}
