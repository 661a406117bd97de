/*
 * Holds one layer's motion parameters; only kind, amplitude and periodS lack defaults.
 */
package app.lorritec.keyboard.theme

data class LayerMotion(
    val kind: LayerMotionKind,
    val anchorY: Float = 0f,
    val reach: Float = 1f,
    val amplitude: Float,
    val bias: Float = 0f,
    val periodS: Float,
    val phase: Float = 0f,
    val wavelength: Float = 0f,
    val fade: Float = 0f
)
