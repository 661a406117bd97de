package app.lorritec.keyboard.theme

/** A single translucent aurora glow blob. [cx]/[cy] are the normalized center,
 * [rx]/[ry] normalized ellipse radii, [rotationDeg] the rotation in degrees and [color] the packed color. */
data class AuroraGlow(
    val cx: Float,
    val cy: Float,
    val rx: Float,
    val ry: Float,
    val rotationDeg: Float,
    val color: Int,
)
