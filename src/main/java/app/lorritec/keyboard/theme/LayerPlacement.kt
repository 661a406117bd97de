/*
 * Pairs a layer's integer position and size with its motion.
 */
package app.lorritec.keyboard.theme

data class LayerPlacement(
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int,
    val motion: LayerMotion
)
