// Stand-in for Jetpack Compose's Resources_androidKt (androidx.compose.ui.res.resources) under its shortened
// compiled-form name i4.C_2: u(composer) gives the Resources of the composition's LocalContext; m and l are
// TextUnitKt's sp(Int) and sp(Double) under the same short name.
package i4

import android.content.res.Resources
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object C_2 {
    /** resources() */
    @JvmStatic
    fun u(composer: androidx.compose.runtime.Composer): Resources = LocalContext.current.resources

    /** sp(Int) */
    @JvmStatic
    @JvmName("m")
    fun m(value: Int): TextUnit = value.sp

    /** sp(Double) */
    @JvmStatic
    @JvmName("l")
    fun l(value: Double): TextUnit = value.sp
}
