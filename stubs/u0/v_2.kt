// Stand-in for Jetpack Compose's LayoutKt.materializerOf (androidx.compose.ui.layout) under its shortened
// compiled-form name u0.v_2: a(modifier) gives the block that puts the modifier on the node being emitted.
package u0

import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.ViewModifiers

object v_2 {
    @JvmStatic
    fun a(modifier: androidx.compose.ui.e_2): (P.H0_2<Any?>, Composer, Int) -> Unit = { _, composer, _ ->
        composer.apply<Modifier, Any?>(modifier as Modifier) { m -> if (this is View) ViewModifiers.apply(this, m) }
    }
}
