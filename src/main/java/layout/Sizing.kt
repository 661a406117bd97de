package layout

/** Sizes in pixels from density-independent bounds. */
object Sizing {
    /** [value] kept between [minDp] and [maxDp] at [density]. */
    @JvmStatic
    fun clampedPadding(density: Float, maxDp: Float, value: Float, minDp: Float): Float =
        value.coerceIn(minDp * density, maxOf(minDp, maxDp) * density)
}
