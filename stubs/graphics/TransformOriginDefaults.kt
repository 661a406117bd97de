// Stand-in for Jetpack Compose ui-graphics' TransformOrigin companion (androidx.compose.ui.graphics.TransformOrigin.
// Companion) under its renamed compiled-form name graphics.TransformOriginDefaults: center is TransformOrigin.Center
// packed, stability the class's stability flags ($stable, 0).
package graphics

object TransformOriginDefaults {
    @JvmField val center: Long = androidx.compose.ui.graphics.TransformOrigin.Center.packedValue
    @JvmField val stability: Int = 0
}
