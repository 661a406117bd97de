/*
 * Holds an overlay's position, per-axis scale and alpha as one immutable value with value
 * equality.
 */
package app.lorritec.keyboard.theme

data class OverlayPlacement(
    val x: Float,
    val y: Float,
    val scaleX: Float,
    val scaleY: Float,
    val alpha: Float,
)
