// Stand-in for Jetpack Compose's GraphicsLayerScope (androidx.compose.ui.graphics.GraphicsLayerScope) under its
// shortened compiled-form name colorspace.A_2: d sets alpha, m scaleX, s scaleY. The real-name scope extends it.
package colorspace

interface A_2 {
    fun d(alpha: Float)
    fun m(scaleX: Float)
    fun s(scaleY: Float)
}
