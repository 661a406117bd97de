package app.vietnamese

import kotlin.jvm.internal.Ref

/**
 * Tap kind of the span (start, end). A span with no letter or digit that follows a tapped span
 * takes [TapKind.TAPPED_PLAIN]; any other untapped span ends the run.
 */
class TapFilter(
    val tapped: HashMap<Long, TapKind>,
    val inTappedRun: Ref.BooleanRef,
    val snapshot: TapSnapshot,
) : (Int, Int) -> TapKind? {
    override fun invoke(start: Int, end: Int): TapKind? {
        // Packs start into the high 32 bits and end into the low bits. For example, (2, 5) gives
        // key 8589934597.
        var kind = tapped[(start.toLong() shl 32) or end.toLong()]
        // An empty span (start == end) counts as having no letter or digit.
        val noLetterOrDigit = (start until end).none { snapshot.text[it].isLetterOrDigit() }
        if (kind != null) {
            inTappedRun.element = true
        } else if (noLetterOrDigit && inTappedRun.element) {
            kind = TapKind.TAPPED_PLAIN
        } else {
            inTappedRun.element = false
            kind = null
        }
        return kind
    }
}
