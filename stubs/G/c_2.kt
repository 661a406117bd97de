// Stand-in for Jetpack Compose foundation's DpCornerSize (androidx.compose.foundation.shape.CornerSize(Dp)) under its
// shortened compiled-form name G.c_2: a corner of [dp] dp.
package G

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.unit.Dp

class c_2(@JvmField val dp: Float) {
    val size: CornerSize get() = CornerSize(Dp(dp))
}
