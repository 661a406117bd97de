// Stand-in for Jetpack Compose foundation's CanvasKt.Canvas (androidx.compose.foundation.Canvas) under its
// compiled-form name y.q_2: a(modifier, onDraw, composer, changed); onDraw takes the DrawScope.
package y

import androidx.compose.foundation.Canvas
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

object q_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun a(modifier: androidx.compose.ui.e_2, onDraw: Function1<*, *>, composer: androidx.compose.runtime.Composer,
          changed: Int) = Canvas(modifier as Modifier) { (onDraw as Function1<DrawScope, Any?>).invoke(this) }
}
