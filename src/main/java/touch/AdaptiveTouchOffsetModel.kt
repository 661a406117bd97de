package touch

/**
 * The user's habitual tap offset from the centre of the key meant, in key sizes, per layout (its
 * name or geometry signature) and scope. The letter scores of a word take it off the taps; the
 * tolerance widens while few taps were seen.
 */
class AdaptiveTouchOffsetModel {
    /** Which keys the offsets were measured over: the whole letter layout. */
    enum class Scope { FULL }

    /** A running mean of the offsets over at most 64 taps. */
    class OffsetStats {
        @JvmField var samples = 0
        @JvmField var offsetX = 0f
        @JvmField var offsetY = 0f
    }

    private val layouts = HashMap<String, OffsetStats>()

    /** The stats of [layout] in [scope], empty until taps are added to them. */
    fun statsFor(layout: String, scope: Scope): OffsetStats = layouts.getOrPut("$scope $layout") { OffsetStats() }

    /** The stats of [layout] in [scope], once taps were seen on it. */
    fun profileFor(layout: String, scope: Scope): OffsetStats? = layouts["$scope $layout"]?.takeIf { it.samples > 0 }

    companion object {
        /** 1 without a profile or once 64 taps were seen, up to 2 for a profile of one tap. */
        @JvmStatic
        fun scaleOf(profile: OffsetStats?): Float =
            if (profile == null) 1f else 1f + (64 - profile.samples.coerceIn(1, 64)) / 63f
    }
}
