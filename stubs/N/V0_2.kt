// Stand-in for Jetpack Compose material3's ColorSchemeKt (androidx.compose.material3.LocalColorScheme) under its
// shortened compiled-form name N.V0_2: a_4 is the local that the compiled form reads the colour scheme from. It
// hands out the scheme in force (the real-name LocalColorScheme, which MaterialTheme provides) as a
// material.ThemeColors, the class that carries every compiled-form name of the scheme.
package N

import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.ComposerImpl

object V0_2 {
    @JvmField
    val a_4: P.StaticProvidableCompositionLocal<U0_2> =
        P.StaticProvidableCompositionLocal { of(ComposerImpl.current().consume(LocalColorScheme)) }

    /** The scheme as a material.ThemeColors, the same object when it is one already. */
    @JvmStatic
    fun of(scheme: androidx.compose.material3.ColorScheme): material.ThemeColors =
        scheme as? material.ThemeColors ?: material.ThemeColors(
            scheme.primary.value.toLong(),
            scheme.onPrimary.value.toLong(),
            scheme.primaryContainer.value.toLong(),
            scheme.onPrimaryContainer.value.toLong(),
            scheme.inversePrimary.value.toLong(),
            scheme.secondary.value.toLong(),
            scheme.onSecondary.value.toLong(),
            scheme.secondaryContainer.value.toLong(),
            scheme.onSecondaryContainer.value.toLong(),
            scheme.tertiary.value.toLong(),
            scheme.onTertiary.value.toLong(),
            scheme.tertiaryContainer.value.toLong(),
            scheme.onTertiaryContainer.value.toLong(),
            scheme.background.value.toLong(),
            scheme.onBackground.value.toLong(),
            scheme.surface.value.toLong(),
            scheme.onSurface.value.toLong(),
            scheme.surfaceVariant.value.toLong(),
            scheme.onSurfaceVariant.value.toLong(),
            scheme.surfaceTint.value.toLong(),
            scheme.inverseSurface.value.toLong(),
            scheme.inverseOnSurface.value.toLong(),
            scheme.error.value.toLong(),
            scheme.onError.value.toLong(),
            scheme.errorContainer.value.toLong(),
            scheme.onErrorContainer.value.toLong(),
            scheme.outline.value.toLong(),
            scheme.outlineVariant.value.toLong(),
            scheme.scrim.value.toLong(),
            scheme.surfaceBright.value.toLong(),
            scheme.surfaceContainer.value.toLong(),
            scheme.surfaceContainerHigh.value.toLong(),
            scheme.surfaceContainerHighest.value.toLong(),
            scheme.surfaceContainerLow.value.toLong(),
            scheme.surfaceContainerLowest.value.toLong(),
            scheme.surfaceDim.value.toLong(),
        )

    /** The colour of the role [token] in [scheme] (ColorSchemeKt.fromToken). */
    @JvmStatic
    fun d(scheme: U0_2, token: O.f_2): Long = when (token) {
        O.f_2.SecondaryContainer -> scheme.h
        O.f_2.OnSecondaryContainer -> scheme.i
        O.f_2.Outline -> scheme.A
        O.f_2.OnSurface -> scheme.q
    }
}
