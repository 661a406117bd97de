// Stand-in for Jetpack Compose material3's IconButtonKt (androidx.compose.material3.IconButton) under its shortened
// compiled-form name N.F1_2: a(onClick, modifier, enabled, colors, interactionSource, content, composer, changed,
// defaults), the content taking the composer and the changed flags; bit n of defaults leaves the n-th parameter at
// its default.
package N

import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

@Suppress("UNCHECKED_CAST")
object F1_2 {
    @JvmStatic
    fun a(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, colors: IconButtonColors?,
        interactionSource: Any?, content: Function2<*, *, *>, composer: Composer, changed: Int, defaults: Int,
    ) = IconButton(
        { onClick.invoke() },
        if (defaults and 2 == 0 && modifier != null) modifier as Modifier else Modifier,
        defaults and 4 != 0 || enabled,
        colors ?: IconButtonDefaults.iconButtonColors(),
    ) { (content as Function2<Any?, Any?, Any?>).invoke(ComposerImpl.current(), 0) }
}
