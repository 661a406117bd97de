/*
 * Carries a raw trace, key-area pixel extents, layout and dictionary for predict.
 */
package app.lorritec.swipe

data class GeometricSwipeRequest(
    val points: List<TracePoint>,
    val keyAreaWidthPx: Float,
    val keyAreaHeightPx: Float,
    val layout: KeyboardLayout,
    val dictionary: WordCandidate,
)
