// Stand-in for Jetpack Compose's Resources_androidKt (androidx.compose.ui.res.resources) under its shortened
// compiled-form name i4.C_2: u(composer) gives the Resources of the composition's LocalContext.
package i4

import android.content.res.Resources
import androidx.compose.ui.platform.LocalContext

object C_2 {
    /** resources() */
    @JvmStatic
    fun u(composer: androidx.compose.runtime.Composer): Resources = LocalContext.current.resources
}
