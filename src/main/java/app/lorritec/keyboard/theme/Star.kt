package app.lorritec.keyboard.theme

/**
 * One star of a starry background: its position, radius and alpha, whether it
 * glints, an optional [tint] and a rotation [angle].
 */
internal data class Star(
    val x: Float,
    val y: Float,
    val radius: Float,
    val alpha: Int,
    val glint: Boolean,
    val tint: Int = 0,
    val angle: Float = 0f,
)
