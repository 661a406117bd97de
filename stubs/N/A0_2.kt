// Stand-in for Jetpack Compose material3's CheckboxKt.Checkbox (androidx.compose.material3.Checkbox) under its
// shortened compiled-form name N.A0_2: a(checked, onCheckedChange, modifier, enabled, colors, interactionSource,
// composer, changed).
package N

import androidx.compose.material3.Checkbox
import androidx.compose.ui.Modifier

object A0_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(checked: Boolean, onCheckedChange: Function1<Boolean, *>?, modifier: androidx.compose.ui.e_2?, enabled: Boolean,
          colors: Any?, interactionSource: Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        Checkbox(checked, onCheckedChange?.let { f -> { v: Boolean -> f.invoke(v); Unit } }, (modifier as Modifier?) ?: Modifier, enabled)

    /** The short form a setting row (TitleBodyContent) calls: the box and its change handler only. */
    @JvmStatic
    fun a(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?) = Checkbox(checked, onCheckedChange)
}
