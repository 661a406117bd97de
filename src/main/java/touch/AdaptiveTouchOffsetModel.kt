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

    /** A letter key's centre and size on screen, in pixels. */
    class KeyBounds(@JvmField val centerX: Float, @JvmField val centerY: Float, @JvmField val width: Float, @JvmField val height: Float)

    /** Where the letters of [keyRows] sit: the index of each, its bounds, and what counts as a touch on it. */
    object Geometry {
        /** The letter's place in [keyRows] read row after row, -1 for any other character. */
        @JvmStatic
        fun keyIndex(letter: Char): Int = keyRows.joinToString("").indexOf(letter)

        /** The bounds of the letters by [keyIndex], as a layout's geometry lists them; null where a letter is absent. */
        @JvmStatic
        fun keyBounds(bounds: List<*>?): Array<KeyBounds?> =
            Array(keyRows.sumOf { it.length }) { bounds?.getOrNull(it) as? KeyBounds }

        /** An offset in key sizes from the key's centre that still lies on the key. */
        @JvmStatic
        fun isWithinKey(offsetX: Float, offsetY: Float): Boolean = Math.abs(offsetX) <= 0.5f && Math.abs(offsetY) <= 0.5f
    }

    companion object {
        /** The letter rows whose keys offsets are learned for. */
        @JvmField
        val keyRows: List<String> = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")

        /** A layout is tracked under its geometry signature; one without a signature is not. */
        @JvmStatic
        fun isTrackable(signature: String?): Boolean = !signature.isNullOrEmpty()

        /** 1 without a profile or once 64 taps were seen, up to 2 for a profile of one tap. */
        @JvmStatic
        fun scaleOf(profile: OffsetStats?): Float =
            if (profile == null) 1f else 1f + (64 - profile.samples.coerceIn(1, 64)) / 63f
    }
}
