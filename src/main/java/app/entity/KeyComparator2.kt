/*
 * Sorts objects by an integer kind fixed at construction; each kind casts both arguments to its
 * own expected type, so any other type throws ClassCastException.
 */
package app.entity

import androidx.compose.ui.node.LayoutNode
import app.lexicon.CaseInsensitiveMatcher
import app.vietnamese.CpetTokenEdit
import java.util.Comparator

/** Several comparators in one class, selected by [kind]. */
class KeyComparator2(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // Arguments are swapped, so kinds 0 to 2 sort descending, with the highest value first.
        0 -> compareValues((b as WordStats.Entry).recency, (a as WordStats.Entry).recency)
        1 -> compareValues((b as CaseInsensitiveMatcher).entry.frequency, (a as CaseInsensitiveMatcher).entry.frequency)
        2 -> compareValues((b as CpetTokenEdit).pointerMargin, (a as CpetTokenEdit).pointerMargin)
        // Ascending by third minus second, so (x, 2, 7) with span 5 precedes (y, 0, 9) with span
        // 9.
        3 -> compareValues(
            ((a as Triple<*, *, *>).third as Number).toInt() - (a.second as Number).toInt(),
            ((b as Triple<*, *, *>).third as Number).toInt() - (b.second as Number).toInt(),
        )
        else -> {
            val l = a as LayoutNode
            val r = b as LayoutNode
            // Every kind outside 0 to 3 lands here: shallower depth first, with ties broken by
            // hashCode.
            val c = l.depth.compareTo(r.depth)
            if (c != 0) c else l.hashCode().compareTo(r.hashCode())
        }
    }
}
