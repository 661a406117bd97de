// Stand-in for Jetpack Compose material3's ButtonKt (OutlinedButton, TextButton) under the renamed compiled-form
// name app.drag.Buttons, with N.k0_2's arguments; each hands on to N.k0_2.
package app.drag

import N.k0_2
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Shape

object Buttons {
    @JvmStatic
    fun outlinedButton(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, contentPadding: Any?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = k0_2.c(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content, composer, changed, defaults)

    /**
     * Takes no contentPadding, so the padding cannot be set here, unlike material3's TextButton.
     */
    @JvmStatic
    fun textButton(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = k0_2.d(onClick, modifier, enabled, shape, colors, elevation, border, content, composer, changed, defaults)
}
