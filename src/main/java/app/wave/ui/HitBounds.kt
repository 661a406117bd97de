package app.wave.ui

/** A rectangle in view pixels that a pill or the trigger area takes; EMPTY when it isn't laid out yet. */
data class HitBounds(
    @JvmField val left: Float,
    @JvmField val top: Float,
    @JvmField val right: Float,
    @JvmField val bottom: Float,
) {
    fun isEmpty() = right <= left || bottom <= top

    fun height() = bottom - top

    companion object {
        @JvmField
        val EMPTY = HitBounds(0f, 0f, 0f, 0f)
    }
}

/** A pill's track: the same rectangle. */
typealias TrackBounds = HitBounds
