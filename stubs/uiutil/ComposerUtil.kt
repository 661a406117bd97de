// Stand-in for Compose helpers that the compiled form calls under the renamed class uiutil.ComposerUtil:
// stringResource (getString2), Offset packing (packFloats) and updateChangedFlags (spreadBits). Each hands on to
// the one stand-in of that function.
package uiutil

import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset

object ComposerUtil {
    @JvmStatic
    fun getString2(composer: Composer, id: Int): String = B0.d_2.B(composer, id)

    /** Offset(x, y) as its packed long: x in the high 32 bits, y in the low 32. */
    @JvmStatic
    fun packFloats(x: Float, y: Float): Long = Offset(x, y).packedValue

    @JvmStatic
    fun spreadBits(flags: Int): Int = B0.d_2.D(flags)
}
