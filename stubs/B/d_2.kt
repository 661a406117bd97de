// Stand-in for Jetpack Compose's Arrangement.spacedBy alignment lambda (androidx.compose.foundation.layout) under its
// shortened compiled-form name B.d_2: kind 2 aligns the spaced children to the end, any other kind to the start.
package B

import androidx.compose.ui.Alignment

class d_2(@JvmField val kind: Int) {
    val alignment: Alignment.Horizontal get() = if (kind == 2) Alignment.End else Alignment.Start
}
