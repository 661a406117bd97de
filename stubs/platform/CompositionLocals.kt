// Stand-in for Jetpack Compose's AndroidCompositionLocals_androidKt (androidx.compose.ui.platform) under the renamed
// compiled-form name platform.CompositionLocals: the real-name locals.
package platform

import androidx.compose.ui.platform.LocalConfiguration

object CompositionLocals {
    @JvmField
    val LOCAL_CONFIGURATION = LocalConfiguration

    @JvmField
    val LocalContext = androidx.compose.ui.platform.LocalContext
}
