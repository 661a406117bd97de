// Stand-in for Jetpack Compose's RoundedCornerShapeKt (androidx.compose.foundation.shape.RoundedCornerShape(size))
// under its compiled-form name G.RoundedCornerShapeKt: a(size) rounds every corner by size dp.
package G

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.unit.Dp

object RoundedCornerShapeKt {
    @JvmStatic
    fun a(size: Float): RoundedCornerShape = RoundedCornerShape(CornerSize(Dp(size)))
}
