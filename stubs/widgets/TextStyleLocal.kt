// Stand-in for Jetpack Compose material3's LocalTypography (androidx.compose.material3.LocalTypography) under the
// renamed compiled-form name widgets.TextStyleLocal: LocalTextStyles hands out the typography in force (which
// MaterialTheme provides) as a widgets.TextStyleHolder.
package widgets

import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.ComposerImpl

object TextStyleLocal {
    @JvmField
    val LocalTextStyles: P.StaticProvidableCompositionLocal<TextStyleHolder> = P.StaticProvidableCompositionLocal {
        val t = ComposerImpl.current().consume(LocalTypography)
        t as? TextStyleHolder ?: TextStyleHolder(t)
    }
}
