package app.clipboard

/**
 * Plans a row's move in a hand-ordered list (pinned clips, to-dos) whose rows carry a fractional position: the
 * row takes the position halfway between its new neighbours, or, when no room is left between them, every row
 * gets a fresh, evenly spaced position in the new order.
 */
object ReorderPolicy {
    /** Whether the list can be reordered now: it can, it is filtered (so the order is not all shown), or never. */
    enum class ReorderAvailability { AVAILABLE, FILTERED, HIDDEN }

    /** The accessibility actions that move a row. */
    enum class MoveAction { UP, DOWN, TOP }

    /** A stored row: its position and id. */
    data class Weight(val position: Double, val id: Long)

    sealed class ReorderResult {
        /** Only the moved row changes position. */
        data class Move(val id: Long, val position: Double) : ReorderResult()

        /** Every row gets the position given here. */
        data class Reorder(val weights: List<Weight>) : ReorderResult()

        /** The row is where it should be already. */
        object NoOp : ReorderResult()

        /** The row or a neighbour is not in the list. */
        object Rejected : ReorderResult()
    }

    private const val STEP = 1024.0
    private const val MIN_GAP = 1e-6

    /** Where row [id] goes so that it sits after [prevId] and before [nextId] (null: the list's end). */
    fun plan(rows: List<Weight>, id: Long, prevId: Long?, nextId: Long?): ReorderResult {
        val moving = rows.firstOrNull { it.id == id } ?: return ReorderResult.Rejected
        if (prevId == id || nextId == id) return ReorderResult.Rejected
        val prev = if (prevId == null) null else rows.firstOrNull { it.id == prevId } ?: return ReorderResult.Rejected
        val next = if (nextId == null) null else rows.firstOrNull { it.id == nextId } ?: return ReorderResult.Rejected
        if (prev == null && next == null) return ReorderResult.NoOp
        if (prev != null && next != null && next.position - prev.position <= MIN_GAP) {
            return ReorderResult.Reorder(renumber(rows, moving, prev, next))
        }
        val position = when {
            prev == null -> next!!.position - STEP
            next == null -> prev.position + STEP
            else -> (prev.position + next.position) / 2
        }
        return if (position == moving.position) ReorderResult.NoOp else ReorderResult.Move(id, position)
    }

    /** The rows in their new order, numbered STEP apart. */
    private fun renumber(rows: List<Weight>, moving: Weight, prev: Weight?, next: Weight?): List<Weight> {
        val order = rows.sortedWith(compareBy<Weight>({ it.position }, { it.id })).filter { it.id != moving.id }
            .toMutableList()
        val at = if (prev != null) order.indexOf(prev) + 1 else order.indexOf(next)
        order.add(at, moving)
        return order.mapIndexed { i, w -> Weight((i + 1) * STEP, w.id) }
    }
}
