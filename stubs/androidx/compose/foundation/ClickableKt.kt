// Stand-in for Jetpack Compose foundation's ClickableKt (androidx.compose.foundation.clickable) under its real
// compiled-form class name: clickable(modifier, enabled, onClickLabel, role, onClick, defaults) hands on to g_2.b.
package androidx.compose.foundation

import androidx.compose.ui.Modifier

object ClickableKt {
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: Function0<*>, defaults: Int): Modifier =
        g_2.b(modifier, enabled, onClickLabel, role, onClick, defaults) as Modifier
}
