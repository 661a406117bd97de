// Stand-in for Jetpack Compose material3's ButtonKt (androidx.compose.material3.TextButton) under the renamed
// compiled-form name material.Buttons: textButton and TextButton take N.k0_2.d's arguments, Button N.k0_2.a's, and
// hand them on.
package material

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Shape

object Buttons {
    @JvmStatic
    fun textButton(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = N.k0_2.d(onClick, modifier, enabled, shape, colors, elevation, border, content, composer, changed, defaults)

    /** TextButton under the lower-case name the dictionary review's Confirm calls (SetFilterContent) */
    @JvmStatic
    fun button(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = textButton(onClick, modifier, enabled, shape, colors, elevation, border, content, composer, changed, defaults)

    /** Button, as the compiled form calls it under this name */
    @JvmStatic
    fun Button(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, contentPadding: Any?, interactionSource: Any?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = N.k0_2.a(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content, composer, changed, defaults)

    /** TextButton, as the compiled form calls it under this name */
    @JvmStatic
    fun TextButton(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = N.k0_2.d(onClick, modifier, enabled, shape, colors, elevation, border, content, composer, changed, defaults)

    /** Button, as the compiled form calls it under this name (no interaction source among its arguments) */
    @JvmStatic
    fun primaryButton(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, contentPadding: Any?, content: Function3<*, *, *, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = N.k0_2.a(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, null, content, composer, changed, defaults or 256)
}
