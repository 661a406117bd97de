/*
 * Immutable preview settings: a shape with scale factors, a shadow flag and background alpha.
 */
package app.lorritec.keyboard.theme

data class LookPreview(
    val shape: LookPreviewShape,
    val widthScale: Float = 1f,
    val heightScale: Float = 1f,
    val labelScale: Float = 1f,
    val cornerScale: Float = 0.20f,
    val shadow: Boolean = false,
    /** The alpha of the preview's background image. */
    val bgImageAlpha: Float = 1f,
) {
    companion object {
        /**
         * Sets only the shape, so every scale and the alpha keep their defaults.
         */
        val NONE = LookPreview(shape = LookPreviewShape.NONE)
    }
}
