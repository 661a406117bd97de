package app.vietnamese

/**
 * The planner's answer: the highest tier allowed, the safe worker count, whether the user is
 * idle, what limited the tier, and the thread cap for a rewrite.
 */
data class BrainAllowance(
    @JvmField val tier: ModelTier,
    @JvmField val baseWorkers: Int,
    @JvmField val idle: Boolean,
    @JvmField val limit: ModelLimit,
    @JvmField val threadCap: Int,
) {
    val cpuThreadCap: Int get() = threadCap

    /** An idle user's resident models are dropped. */
    val evictIdleModels: Boolean get() = idle
}
