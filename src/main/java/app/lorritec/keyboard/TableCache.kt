package app.lorritec.keyboard

/**
 * The clipboard's concept recall index: for each concept of the emoji lexicon, the rows whose text names it
 * (postings, as row slots, from termOffsets[c] to termOffsets[c + 1]), with each row's id, time and expiry.
 */
class TableCache : ClipTieringPolicy {
    @Volatile
    var snapshot: Snapshot? = null
    var generation = 0L
    var entries: List<ClipboardEntry>? = null

    class Snapshot(
        val generation: Long,
        val rowIds: LongArray,
        val timestamps: LongArray,
        val expiries: LongArray,
        val termOffsets: IntArray,
        val postings: ShortArray,
    )
}
