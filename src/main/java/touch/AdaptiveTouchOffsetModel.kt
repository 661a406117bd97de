package touch

/**
 * The user's habitual tap offset per layout, from the centre of the key meant, in key sizes. The
 * letter scores of a word take it off the taps; the tolerance widens while few taps were seen.
 */
class AdaptiveTouchOffsetModel {
    /** A running mean of the offsets over at most 64 taps. */
    class OffsetStats {
        @JvmField var samples = 0
        @JvmField var offsetX = 0f
        @JvmField var offsetY = 0f
    }

    private val layouts = HashMap<String, OffsetStats>()

    /** The stats of [layout], once taps were seen on it; only words of letters a-z are traced. */
    fun profileFor(word: String, layout: String): OffsetStats? =
        if (word.all { it.lowercaseChar() in 'a'..'z' }) layouts[layout]?.takeIf { it.samples > 0 } else null

    companion object {
        /** 1 without a profile or once 64 taps were seen, up to 2 for a profile of one tap. */
        @JvmStatic
        fun scaleOf(profile: OffsetStats?): Float =
            if (profile == null) 1f else 1f + (64 - profile.samples.coerceIn(1, 64)) / 63f
    }
}
