// Stand-in for Jetpack Compose ui's ScaleFactor (androidx.compose.ui.layout.ScaleFactor) under its renamed
// compiled-form name units.DensityScale: the scale on each axis.
package units

data class DensityScale(val scaleX: Float, val scaleY: Float)
