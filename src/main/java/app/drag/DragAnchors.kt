package app.drag

import androidx.compose.foundation.MutatePriority
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs

/** The positions a [DragState] can settle at, one for each value. */
interface DragAnchors<T> {
    /** The position of [value]'s anchor, NaN when it has none. */
    fun positionOf(value: T): Float

    fun hasAnchorFor(value: T): Boolean

    /** The value whose anchor is nearest to [position], null when there are no anchors. */
    fun closestAnchor(position: Float): T?

    /** The nearest anchor at or above [position] when [searchUpwards], else at or below it. */
    fun closestAnchor(position: Float, searchUpwards: Boolean): T?

    fun minAnchor(): Float

    fun maxAnchor(): Float
}

/** Anchors kept in a map from value to position. */
class MapDragAnchors<T>(private val anchors: Map<T, Float>) : DragAnchors<T> {
    override fun positionOf(value: T): Float = anchors[value] ?: Float.NaN

    override fun hasAnchorFor(value: T): Boolean = anchors.containsKey(value)

    override fun closestAnchor(position: Float): T? =
        anchors.minByOrNull { abs(position - it.value) }?.key

    override fun closestAnchor(position: Float, searchUpwards: Boolean): T? =
        anchors.filter { if (searchUpwards) it.value >= position else it.value <= position }
            .minByOrNull { abs(position - it.value) }?.key

    override fun minAnchor(): Float = anchors.values.minOrNull() ?: Float.NaN

    override fun maxAnchor(): Float = anchors.values.maxOrNull() ?: Float.NaN
}

/** Lets one drag run at a time: a drag waits for the one running to end. */
class DragMutex {
    private val mutex = Mutex()

    @Suppress("UNUSED_PARAMETER")
    suspend fun <R> mutate(priority: MutatePriority, block: suspend () -> R): R = mutex.withLock { block() }
}

/** What a drag's block moves: the state's offset, and the velocity it moved at. */
class DragStateScope(private val state: DragState<*>) {
    fun dragTo(newOffset: Float, lastKnownVelocity: Float = 0f) {
        state.offset = newOffset
        state.lastVelocity = lastKnownVelocity
    }
}

/** The state as a draggable takes deltas: each moves the offset within the anchors. */
class DragStateDraggable(private val state: DragState<*>) {
    fun dispatchRawDelta(delta: Float) {
        state.dispatchDelta(delta)
    }
}
