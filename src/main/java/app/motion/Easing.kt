package app.motion

/** Eases a size in with a swipe's progress: from [from] to [to] of [scale] as progress goes from 0 to 1. */
object Easing {
    fun ease(progress: Float, from: Float, to: Float, scale: Float): Float =
        scale * (from + (to - from) * progress.coerceIn(0f, 1f))
}
