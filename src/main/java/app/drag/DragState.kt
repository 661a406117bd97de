/*
 * Holds the state of a draggable that settles on anchors: the current value, a float offset, the
 * anchor set and the value being dragged to, all in Compose snapshot state so readers see changes.
 * Drags go through dragTo or drag, which run the caller's block on dragScope under dragMutex at
 * the given priority. Afterwards, even when the block throws or is cancelled, they make the
 * closest anchor the currentValue if the offset ended within 0.5 of it and canSnap allows it.
 * dispatchDelta moves the offset inside the anchor bounds, and computeTarget picks the anchor a
 * released drag should settle on from offset and velocity.
 */
package app.drag

import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.ui.DerivedTargetLambda
import app.ui.DerivedValueLambda
import kotlin.math.abs

/**
 * Shared drag state for anchored draggable UIs. Tracks the current offset,
 * value, and anchors, and exposes methods for dragging to a target value,
 * applying drag deltas, and computing the value to settle on.
 */
class DragState<T>(
    initialValue: T,
    internal val distanceFn: (distance: Float) -> Float,
    internal val thresholdProvider: () -> Float,
    private val canSnap: (from: T) -> Boolean,
) {
    val dragMutex = DragMutex()
    val dragScope = DragStateScope(this)

    var currentValue: T by mutableStateOf(initialValue)

    val targetState = derivedStateOf(DerivedValueLambda(1, this))
    val closestState = derivedStateOf(DerivedTargetLambda(4, this))

    /**
     * NaN means no offset has been set yet; dispatchDelta and newOffsetForDelta treat it as 0, and
     * requireOffset rejects it.
     */
    var offset by mutableFloatStateOf(Float.NaN)

    var lastVelocity by mutableFloatStateOf(0f)

    var dragTarget: T? by mutableStateOf(null)

    /**
     * Starts with no anchors, so until anchors are set, dragTo finds no anchor and assigns the
     * target directly.
     */
    var anchors: DragAnchors<T> by mutableStateOf(MapDragAnchors(emptyMap()))

    val draggableState = DragStateDraggable(this)

    suspend fun dragTo(
        targetValue: T,
        priority: MutatePriority,
        block: suspend DragStateScope.(anchors: DragAnchors<T>, targetValue: T) -> Unit,
    ) {
        // With no anchor for the target there is nothing to animate, so the value is set at once
        // without taking the mutex.
        if (anchors.hasAnchorFor(targetValue)) {
            try {
                dragMutex.mutate(priority) {
                    dragTarget = targetValue
                    dragScope.block(anchors, targetValue)
                }
            } finally {
                // Runs even if mutate was cancelled or the block threw. A NaN offset never passes
                // the 0.5 check, so nothing snaps before the first offset.
                dragTarget = null
                // Take over the closest anchor when the drag ended on it.
                val closest = anchors.closestAnchor(offset)
                if (closest != null && abs(offset - anchors.positionOf(closest)) <= 0.5f && canSnap(closest)) {
                    currentValue = closest
                }
            }
        } else {
            currentValue = targetValue
        }
    }

    suspend fun drag(
        priority: MutatePriority,
        block: suspend DragStateScope.(anchors: DragAnchors<T>) -> Unit,
    ) {
        try {
            dragMutex.mutate(priority) {
                dragScope.block(anchors)
            }
        } finally {
            // Take over the closest anchor when the drag ended on it.
            val closest = anchors.closestAnchor(offset)
            if (closest != null && abs(offset - anchors.positionOf(closest)) <= 0.5f && canSnap(closest)) {
                currentValue = closest
            }
        }
    }

    /**
     * Example going up: the current anchor is at 0, offset is 60, the upper anchor is at 100 and
     * velocity is below the threshold. If distanceFn(100) returns 50, 60 is not below 50, so the
     * result is the upper anchor. At offset 40 the value would stay.
     */
    fun computeTarget(offset: Float, velocity: Float, currentValue: T): T {
        val currentAnchors = anchors
        val currentAnchorPosition = currentAnchors.positionOf(currentValue)
        val velocityThreshold = thresholdProvider()
        // NaN means currentValue has no anchor, so the value is kept.
        if (currentAnchorPosition == offset || currentAnchorPosition.isNaN()) {
            return currentValue
        }
        return if (currentAnchorPosition < offset) {
            if (velocity >= velocityThreshold) {
                // closestAnchor must return an anchor here, or !! throws.
                currentAnchors.closestAnchor(offset, true)!!
            } else {
                val upper = currentAnchors.closestAnchor(offset, true)!!
                val distance = abs(currentAnchors.positionOf(upper) - currentAnchorPosition)
                if (offset < abs(abs(distanceFn(distance)) + currentAnchorPosition)) currentValue else upper
            }
        } else {
            if (velocity <= -velocityThreshold) {
                currentAnchors.closestAnchor(offset, false)!!
            } else {
                // Example going down: the current anchor is at 100, offset is 40, the lower anchor
                // is at 0 and distanceFn(100) returns 50. The threshold is |100-50| = 50, 40 is
                // not above it, so the result is the lower anchor.
                val lower = currentAnchors.closestAnchor(offset, false)!!
                val distance = abs(currentAnchorPosition - currentAnchors.positionOf(lower))
                val threshold = abs(currentAnchorPosition - abs(distanceFn(distance)))
                val staysPut = if (offset < 0f) abs(offset) < threshold else offset > threshold
                if (staysPut) currentValue else lower
            }
        }
    }

    /** Moves the offset by [delta] within the anchor bounds and returns the distance actually moved. */
    fun dispatchDelta(delta: Float): Float {
        // Example with anchors 0..100: offset 90 and delta 30 clamp to 100, so this returns 10. A
        // NaN offset with delta 30 returns 30.
        val newOffset = newOffsetForDelta(delta)
        val oldOffset = if (offset.isNaN()) 0f else offset
        offset = newOffset
        return newOffset - oldOffset
    }

    fun newOffsetForDelta(delta: Float): Float =
        ((if (offset.isNaN()) 0f else offset) + delta).coerceIn(anchors.minAnchor(), anchors.maxAnchor())

    /**
     * Throws IllegalStateException until the offset has been set, for example by dispatchDelta.
     */
    fun requireOffset(): Float {
        check(!offset.isNaN()) {
            "The offset was read before being initialized. Did you access the offset in a phase before layout, like effects or composition?"
        }
        return offset
    }
}
