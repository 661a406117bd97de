// Stand-in for Jetpack Compose material3's TypographyKt (androidx.compose.material3.LocalTypography) under the renamed
// name material.TypographyKt: localTypography hands out the typography in force (the real-name LocalTypography, which
// MaterialTheme provides) as a material.Typography.
@file:JvmName("TypographyKt")

package material

import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.ComposerImpl

@JvmField
val localTypography: P.StaticProvidableCompositionLocal<Typography> = P.StaticProvidableCompositionLocal {
    val t = ComposerImpl.current().consume(LocalTypography)
    t as? Typography ?: Typography(t)
}

/** localTypography, under the name the help screen reads it by. */
@JvmField
val LocalTypography: P.StaticProvidableCompositionLocal<Typography> = localTypography
