// Stand-in for Jetpack Compose's LazyListState under its shortened compiled-form name C.I_2; the real-name
// LazyListState implements it. g() is its layoutInfo, whose j() lists the visible items (C.p_2).
package C

import androidx.compose.foundation.lazy.LazyListLayoutInfo

interface I_2 {
    fun g(): LazyListLayoutInfo
}
