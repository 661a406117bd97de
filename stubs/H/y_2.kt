// Stand-in for an R8-outlined helper (H.y_2) of the compiled form: linear interpolation; f a spaced string resource.
package H

import androidx.compose.foundation.layout.height

object y_2 {
    /** (end - start) * fraction + base: a(end, start, fraction, start) goes from start to end */
    @JvmStatic
    fun a(end: Float, start: Float, fraction: Float, base: Float): Float = (end - start) * fraction + base

    /** A spacer of [height] dp above what follows, then the string resource [id] (Spacer, stringResource). */
    @JvmStatic
    fun f(modifier: androidx.compose.ui.e_2, height: Float, composer: P.i_2, id: Int, composer2: P.i_2): String {
        androidx.compose.foundation.layout.Spacer((modifier as androidx.compose.ui.Modifier).height(androidx.compose.ui.unit.Dp(height)))
        return B0.d_2.B(composer, id)
    }

    /** Ends the open group, starts the group of key and gives its remembered value (composer.S, f, g). */
    @JvmStatic
    fun c(composer: P.i_2, endChanged: Boolean, key: Int): Any? {
        composer.S(endChanged)
        composer.f(key)
        return composer.g()
    }
}
