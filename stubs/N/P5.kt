// Stand-in for Jetpack Compose material3's TypographyKt (androidx.compose.material3.LocalTypography) under its
// shortened compiled-form name N.P5: a_4 is the local that the compiled form reads the typography from. It hands out
// the typography in force (the real-name LocalTypography, which MaterialTheme provides) as an N.O5.
package N

import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.ComposerImpl

object P5 {
    @JvmField
    val a_4: P.StaticProvidableCompositionLocal<O5> = P.StaticProvidableCompositionLocal {
        val t = ComposerImpl.current().consume(LocalTypography)
        t as? O5 ?: O5(t.displayLarge, t.displayMedium, t.displaySmall, t.headlineLarge, t.headlineMedium, t.headlineSmall, t.titleLarge, t.titleMedium, t.titleSmall, t.bodyLarge, t.bodyMedium, t.bodySmall, t.labelLarge, t.labelMedium, t.labelSmall)
    }
}
