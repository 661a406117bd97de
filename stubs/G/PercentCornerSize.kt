// Stand-in for Jetpack Compose's CornerSize in percent (androidx.compose.foundation.shape.CornerSize(percent)) under
// its compiled-form name G.PercentCornerSize.
package G

import androidx.compose.foundation.shape.CornerSize

class PercentCornerSize(@JvmField val percent: Int) {
    internal fun corner(): CornerSize = CornerSize(percent)
}
