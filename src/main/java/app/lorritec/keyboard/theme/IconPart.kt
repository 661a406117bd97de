package app.lorritec.keyboard.theme

/** A single mark in an icon glyph: a polyline, optionally closed and filled, or a circle. */
sealed interface IconPart {
    /**
     * Points are ordered (x, y) pairs; the defaults give an open, unfilled polyline.
     */
    data class Path(
        val points: List<Pair<Float, Float>>,
        val closed: Boolean = false,
        val filled: Boolean = false,
    ) : IconPart

    data class Circle(
        val cx: Float,
        val cy: Float,
        val r: Float,
    ) : IconPart
}
