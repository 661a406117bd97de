package clipboard

/** What merging clips into the pinned or to-do list did with each: [added], [skipped] as already there, [failed]. */
data class MergeCounts(
    @JvmField val added: Int,
    @JvmField val skipped: Int,
    @JvmField val failed: Int,
)
