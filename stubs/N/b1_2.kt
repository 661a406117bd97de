// Stand-in for Jetpack Compose material3's ContentColorKt (LocalContentColor) under its shortened compiled-form name
// N.b1_2: a_4 hands out the content colour in force boxed as h0.s_2, as the compiled form reads it.
package N

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.ComposerImpl

object b1_2 {
    @JvmField
    val a_4: P.StaticProvidableCompositionLocal<h0.s_2> =
        P.StaticProvidableCompositionLocal { h0.s_2(ComposerImpl.current().consume(LocalContentColor).value.toLong()) }
}
