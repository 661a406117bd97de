// Stand-in for Jetpack Compose's CompositionLocalsKt (androidx.compose.ui.platform) under its shortened
// compiled-form name x0.W_2: the locals that the compiled form reads (e_4 LocalDensity, f_4 LocalFocusManager,
// k_3 LocalLayoutDirection, m_3 LocalSoftwareKeyboardController), the real-name locals themselves.
package x0

import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

object W_2 {
    @JvmField
    val e_4 = LocalDensity

    @JvmField
    val f_4 = LocalFocusManager

    @JvmField
    val k_3 = LocalLayoutDirection

    @JvmField
    val m_3 = LocalSoftwareKeyboardController
}
