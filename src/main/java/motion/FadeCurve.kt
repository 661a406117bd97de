package motion

/** Fades a swiped row: [start] less [span] of the swipe's fraction, never under [floor]. */
object FadeCurve {
    fun alpha(start: Float, fraction: Float, span: Float, floor: Float): Float =
        maxOf(floor, start - span * fraction.coerceIn(0f, 1f))
}
