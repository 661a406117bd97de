// Stand-in for Jetpack Compose foundation's BackgroundKt (androidx.compose.foundation.background) under its
// shortened compiled-form name androidx.compose.foundation.c_2: b(modifier, color, shape), the colour packed into a
// long.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

object c_2 {
    @JvmStatic
    fun b(modifier: androidx.compose.ui.e_2, color: Long, shape: Shape): androidx.compose.ui.e_2 =
        (modifier as Modifier).background(Color(color.toULong()), shape)
}
