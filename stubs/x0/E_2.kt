// Stand-in for Jetpack Compose's AndroidCompositionLocals_androidKt (androidx.compose.ui.platform) under its
// shortened compiled-form name x0.E_2: the locals in the library's order (a_4 LocalConfiguration, b_4 LocalContext,
// d_4 LocalLifecycleOwner, f_4 LocalView), the real-name locals themselves.
package x0

import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView

object E_2 {
    @JvmField
    val a_4 = LocalConfiguration

    @JvmField
    val b_4 = LocalContext

    @JvmField
    val d_4 = LocalLifecycleOwner

    @JvmField
    val f_4 = LocalView
}
