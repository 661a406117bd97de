// Stand-in for Jetpack Compose's BoxKt (androidx.compose.foundation.layout.Box, rememberBoxMeasurePolicy) under its
// shortened compiled-form name B.g_2: c gives a box's measure policy (its children are laid out down), a(modifier)
// emits an empty Box.
package B

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier

object g_2 {
    @JvmStatic
    fun a(modifier: androidx.compose.ui.e_2, composer: androidx.compose.runtime.Composer, changed: Int) = Box(modifier as Modifier)

    @JvmStatic
    fun c(alignment: Any?, propagateMinConstraints: Boolean, composer: androidx.compose.runtime.Composer): w0.e_2.Policy =
        w0.e_2.Policy(true)
}
