package events

import kotlin.math.abs

/** Small easing helpers of the key popover's selection animation, and the comparators' null-safe compare. */
object Closeables {
    /** [a] against [b], a null before any value (kotlin.comparisons.compareValues). */
    @JvmStatic
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

    /** The same compare under the name the comparators call. */
    @JvmStatic
    fun <T : Comparable<*>> compare(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

    /**
     * How far the point ([x], [y]) has come from ([fromX], [fromY]) towards ([toX], [toY]), from 0
     * to 1, measured along that line; 1 when the move is not between [adjacent] cells.
     */
    @JvmStatic
    fun interpolate(x: Float, y: Float, fromX: Float, fromY: Float, toX: Float, toY: Float, adjacent: Boolean): Float {
        val dx = toX - fromX
        val dy = toY - fromY
        val length = dx * dx + dy * dy
        if (!adjacent || abs(length) < 1e-6f) return 1f
        return (((x - fromX) * dx + (y - fromY) * dy) / length).coerceIn(0f, 1f)
    }

    /** The cubic a·t³ + b·t² + c·t of [t] clamped to 0..1; with a + b + c = 1 it runs from 0 to 1. */
    @JvmStatic
    fun easeBetween(a: Float, b: Float, c: Float, t: Float): Float {
        val p = t.coerceIn(0f, 1f)
        return ((a * p + b) * p + c) * p
    }

    /** The stronger of two reasons to offer no chip: the one later in [app.vietnamese.AbstainReason]'s order. */
    @JvmStatic
    fun mergeReason(current: app.vietnamese.AbstainReason, other: app.vietnamese.AbstainReason): app.vietnamese.AbstainReason =
        if (other.ordinal > current.ordinal) other else current

    /** A word inserted in the gap after a token of [slate] as a text edit: empty range at the token's end, a space before it. */
    @JvmStatic
    fun gapToEdit(slate: app.vietnamese.TokenSlate, insertion: app.vietnamese.CpetGapInsertion): app.vietnamese.ProposedEdit {
        if (insertion.afterTokenIndex < 0) {
            val at = slate.starts.firstOrNull() ?: 0
            return app.vietnamese.ProposedEdit(at, at, insertion.insertWord + " ")
        }
        val at = slate.ends[insertion.afterTokenIndex]
        return app.vietnamese.ProposedEdit(at, at, " " + insertion.insertWord)
    }

    /** Size(width, height) of the drawing helpers, packed as geometry.Sizes packs it. */
    @JvmStatic
    fun size(width: Float, height: Float): Long = geometry.Sizes.size(width, height)
}
