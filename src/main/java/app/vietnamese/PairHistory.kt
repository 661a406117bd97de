package app.vietnamese

/**
 * The ranges of the field that recent edits touched, each with the time it was touched: a middle edit records its
 * replaced range, the end of its text and the caret it restored (ClipboardSyncCallback).
 */
class PairHistory {
    /** One touched range, from [start] to [end], at [timestamp]. */
    class Range(@JvmField val start: Int, @JvmField val end: Int, @JvmField val timestamp: Long)

    private val ranges = ArrayList<Range>()

    fun record(start: Int, end: Int, timestamp: Long) {
        synchronized(ranges) { ranges.add(Range(start, end, timestamp)) }
    }
}
