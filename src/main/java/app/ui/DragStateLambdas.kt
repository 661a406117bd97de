package app.ui

import app.drag.DragState

/**
 * The value a drag heads for: the drag's target while one runs, else the value the offset would settle at
 * (computeTarget with no velocity), else, before any offset, the current value.
 */
class DerivedValueLambda<T>(@Suppress("unused") private val kind: Int, private val state: DragState<T>) : () -> T {
    override fun invoke(): T {
        state.dragTarget?.let { return it }
        val offset = state.offset
        return if (!offset.isNaN()) state.computeTarget(offset, 0f, state.currentValue) else state.currentValue
    }
}

/** The value whose anchor is nearest to the offset: the drag's target while one runs, else the current value. */
class DerivedTargetLambda<T>(@Suppress("unused") private val kind: Int, private val state: DragState<T>) : () -> T {
    override fun invoke(): T {
        state.dragTarget?.let { return it }
        val offset = state.offset
        return if (!offset.isNaN()) state.anchors.closestAnchor(offset) ?: state.currentValue else state.currentValue
    }
}
