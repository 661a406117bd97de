// Stand-in for Jetpack Compose material3's SurfaceKt.Surface (androidx.compose.material3.Surface) under its shortened
// compiled-form name N.E4: a(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content,
// composer, changed, defaults), the colours packed; content takes the composer and the changed flags.
package N

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object E4 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(modifier: androidx.compose.ui.e_2?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float,
          shadowElevation: Float, border: BorderStroke?, content: Function2<*, *, *>, composer: Composer, changed: Int,
          defaults: Int) = Surface(
        modifier = if (modifier != null) modifier as Modifier else Modifier,
        shape = shape ?: RectangleShape,
        color = Color(color.toULong()),
        contentColor = Color(contentColor.toULong()),
        border = border,
    ) { (content as Function2<Any?, Any?, Any?>).invoke(composer, 0) }
}
