// Stand-in for Jetpack Compose foundation's ClickableKt (androidx.compose.foundation.clickable) under its shortened
// compiled-form name androidx.compose.foundation.g_2: b(modifier, enabled, onClickLabel, role, onClick, defaults);
// bit 0 of defaults leaves enabled, bit 1 the label and bit 2 the role at their defaults.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

object g_2 {
    @JvmStatic
    fun b(
        modifier: androidx.compose.ui.e_2, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: Function0<*>,
        defaults: Int,
    ): androidx.compose.ui.e_2 = (modifier as Modifier).clickable(
        defaults and 1 != 0 || enabled,
        if (defaults and 2 != 0) null else onClickLabel,
        if (defaults and 4 != 0) null else role as? Role,
    ) { onClick.invoke() }
}
