// Stand-in for Jetpack Compose material3's SwitchKt.Switch (androidx.compose.material3.Switch) under its shortened
// compiled-form name N.R4: a(checked, onCheckedChange, modifier, enabled, thumbContent, colors, composer, changed,
// defaults).
package N

import androidx.compose.material3.Switch
import androidx.compose.ui.Modifier

object R4 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: androidx.compose.ui.e_2?, enabled: Boolean,
          thumbContent: Any?, colors: Any?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) =
        Switch(checked, onCheckedChange, (modifier as Modifier?) ?: Modifier, enabled = enabled)
}
