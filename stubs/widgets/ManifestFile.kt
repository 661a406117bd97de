// Stand-in for Jetpack Compose material3's TextButton (androidx.compose.material3.TextButton) under the renamed
// compiled-form name widgets.ManifestFile: render takes N.k0_2.d's arguments and hands them on to it.
package widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonColors
import androidx.compose.ui.graphics.Shape

object ManifestFile {
    @JvmStatic
    fun render(
        onClick: Function0<*>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: Any?, border: BorderStroke?, content: Function3<*, *, *, *>,
        composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
    ) = N.k0_2.d(onClick, modifier, enabled, shape, colors, elevation, border, content, composer, changed, defaults)
}
