package frequency

/** The frequency index of a word list. */
object FrequencyIndex {
    /**
     * The lookup tables built from a word list: each bucket's winning weight, the real spelling of winners that
     * differ from their bucket, how many words the mapper rejected and how many lost a bucket, and the losers.
     */
    class LookupTables(
        val normalized: Map<String, Double>,
        val realWord: Map<String, String>,
        val collided: Int,
        val duplicateVariants: Int,
        val duplicates: Map<String, Array<FreqDuplicate>>,
    )
}
