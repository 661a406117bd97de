package detect

import kotlin.math.abs

/**
 * Where a drag of a suggestion chip stands: armed (held, not yet moved far enough), dragged outside
 * the strip, or held over the trash above the chip's place.
 */
object DragTracker {
    enum class DragState { IDLE, ARMED, DRAGGING_OUTSIDE, HOVERING_TRASH }

    /** How far (in dp) an armed chip moves before its drag starts. */
    private const val START_SLOP_DP = 8f

    /**
     * The state after the pointer moved to ([x], [y]) from a drag armed at ([anchorX], [anchorY]): an armed chip
     * stays armed within the slop; a started drag is over the trash when at least [thresholdY] above the anchor
     * and within [thresholdX] of it sideways, else outside.
     */
    @JvmStatic
    fun nextState(anchorX: Float, anchorY: Float, x: Float, y: Float, thresholdX: Float, thresholdY: Float,
                  density: Float, current: DragState): DragState {
        if (current == DragState.IDLE) return DragState.IDLE
        val dx = x - anchorX
        val dy = y - anchorY
        val slop = START_SLOP_DP * density
        if (current == DragState.ARMED && abs(dx) < slop && abs(dy) < slop) return DragState.ARMED
        return if (dy <= -thresholdY && abs(dx) <= thresholdX) DragState.HOVERING_TRASH else DragState.DRAGGING_OUTSIDE
    }
}
