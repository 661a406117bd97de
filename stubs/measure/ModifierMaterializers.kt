// Stand-in for Jetpack Compose's LayoutKt.materializerOf (androidx.compose.ui.layout) under its renamed compiled-form
// name measure.ModifierMaterializers; it hands on to u0.v_2.a.
package measure

object ModifierMaterializers {
    @JvmStatic
    fun materializerOf(modifier: androidx.compose.ui.Modifier): (P.H0_2<*>, androidx.compose.runtime.Composer, Int) -> Unit = u0.v_2.a(modifier)
}
