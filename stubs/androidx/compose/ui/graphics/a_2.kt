// Stand-in for Jetpack Compose's GraphicsLayerModifierKt (androidx.compose.ui.graphics.graphicsLayer with its
// defaults) under its shortened compiled-form name androidx.compose.ui.graphics.a_2: b is graphicsLayer$default, whose
// mask names the properties left at their defaults. Nothing is drawn, so the layer hands the modifier on.
package androidx.compose.ui.graphics

import androidx.compose.ui.Modifier

object a_2 {
    /** graphicsLayer(...) with the defaults that mask selects */
    @JvmStatic
    fun b(modifier: androidx.compose.ui.e_2, scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, value: Float,
          shape: Any?, clip: Boolean, mask: Int): androidx.compose.ui.e_2 = (modifier as Modifier).graphicsLayer()
}
