// Stand-in for Jetpack Compose foundation's ImageKt (androidx.compose.foundation.Image with a painter) under its
// shortened compiled-form name y.Q_2: a(painter, modifier, alignment, contentScale, alpha, colorFilter, composer,
// changed, defaults), without a content description.
package y

import androidx.compose.foundation.Image
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

object Q_2 {
    @JvmStatic
    fun a(painter: Painter, modifier: androidx.compose.ui.e_2?, alignment: Alignment?, contentScale: ContentScale?,
          alpha: Float, colorFilter: ColorFilter?, composer: androidx.compose.runtime.Composer, changed: Int,
          defaults: Int) =
        Image(painter, null, (modifier as Modifier?) ?: Modifier, alignment ?: Alignment.Center,
            contentScale ?: ContentScale.Fit, alpha, colorFilter)
}
