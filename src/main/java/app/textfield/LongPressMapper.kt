/*
 * Shared one-argument lambdas selected by kind. TO_LONG converts a number to Long. MOVE_CURSOR
 * collapses an entry's selection onto a text break next to its latest offset.
 */
package app.textfield

class LongPressMapper(
    arity: Int,
    val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(arity), (Any?) -> Any? {

    companion object {
        @JvmField
        val TO_LONG = LongPressMapper(1, 0)

        @JvmField
        val MOVE_CURSOR = LongPressMapper(1, 1)
    }

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as Number).toLong()
        else -> {
            val entry = p1 as J.u0_2
            // e.a is cleared before the text is checked, so it is reset even when the text is
            // empty and nothing moves.
            entry.e.a = null
            if (entry.g.e.length > 0) {
                // entry.e() picks the break after the offset, otherwise the one before it.
                if (entry.e()) {
                    entry.e.a = null
                    if (entry.g.e.length > 0) {
                        val selectedText = entry.g.e
                        val latestOffset = entry.f
                        val endIndex = TextBreaks.following(latestOffset.toInt(), selectedText)
                        // A result of -1 leaves the selection unchanged.
                        if (endIndex != -1) {
                            // Start and end are equal, so l gets a zero-length range at the break.
                            entry.l(endIndex, endIndex)
                        }
                    }
                } else {
                    entry.e.a = null
                    if (entry.g.e.length > 0) {
                        val selectedText = entry.g.e
                        val latestOffset = entry.f
                        val startIndex = TextBreaks.preceding(latestOffset.toInt(), selectedText)
                        // The same rule applies here: -1 means no move, and otherwise both ends
                        // are set to the preceding break.
                        if (startIndex != -1) {
                            entry.l(startIndex, startIndex)
                        }
                    }
                }
            }
            Unit
        }
    }
}
