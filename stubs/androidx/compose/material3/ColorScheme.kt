// Stand-in for Jetpack Compose material3 (ColorScheme, lightColorScheme, LocalColorScheme).
package androidx.compose.material3

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The material colour roles; the constructor takes the packed colours in the library's order. */
open class ColorScheme(
    primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long,
    secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long,
    tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long,
    background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long, onSurfaceVariant: Long,
    surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long, error: Long, onError: Long, errorContainer: Long,
    onErrorContainer: Long, outline: Long, outlineVariant: Long, scrim: Long, surfaceBright: Long,
    surfaceContainer: Long, surfaceContainerHigh: Long, surfaceContainerHighest: Long, surfaceContainerLow: Long,
    surfaceContainerLowest: Long, surfaceDim: Long,
) {
    val primary = Color(primary.toULong())
    val onPrimary = Color(onPrimary.toULong())
    val primaryContainer = Color(primaryContainer.toULong())
    val onPrimaryContainer = Color(onPrimaryContainer.toULong())
    val inversePrimary = Color(inversePrimary.toULong())
    val secondary = Color(secondary.toULong())
    val onSecondary = Color(onSecondary.toULong())
    val secondaryContainer = Color(secondaryContainer.toULong())
    val onSecondaryContainer = Color(onSecondaryContainer.toULong())
    val tertiary = Color(tertiary.toULong())
    val onTertiary = Color(onTertiary.toULong())
    val tertiaryContainer = Color(tertiaryContainer.toULong())
    val onTertiaryContainer = Color(onTertiaryContainer.toULong())
    val background = Color(background.toULong())
    val onBackground = Color(onBackground.toULong())
    val surface = Color(surface.toULong())
    val onSurface = Color(onSurface.toULong())
    val surfaceVariant = Color(surfaceVariant.toULong())
    val onSurfaceVariant = Color(onSurfaceVariant.toULong())
    val surfaceTint = Color(surfaceTint.toULong())
    val inverseSurface = Color(inverseSurface.toULong())
    val inverseOnSurface = Color(inverseOnSurface.toULong())
    val error = Color(error.toULong())
    val onError = Color(onError.toULong())
    val errorContainer = Color(errorContainer.toULong())
    val onErrorContainer = Color(onErrorContainer.toULong())
    val outline = Color(outline.toULong())
    val outlineVariant = Color(outlineVariant.toULong())
    val scrim = Color(scrim.toULong())
    val surfaceBright = Color(surfaceBright.toULong())
    val surfaceContainer = Color(surfaceContainer.toULong())
    val surfaceContainerHigh = Color(surfaceContainerHigh.toULong())
    val surfaceContainerHighest = Color(surfaceContainerHighest.toULong())
    val surfaceContainerLow = Color(surfaceContainerLow.toULong())
    val surfaceContainerLowest = Color(surfaceContainerLowest.toULong())
    val surfaceDim = Color(surfaceDim.toULong())
}

private fun c(argb: Long) = androidx.compose.ui.graphics.Color(argb).value.toLong()

/**
 * Takes no arguments in this stub. Material3's lightColorScheme has a defaulted parameter for each
 * colour role, so a caller there can override single roles.
 */
fun lightColorScheme(): ColorScheme = ColorScheme(
    c(0xFF6750A4), c(0xFFFFFFFF), c(0xFFEADDFF), c(0xFF21005D), c(0xFFD0BCFF), c(0xFF625B71), c(0xFFFFFFFF),
    c(0xFFE8DEF8), c(0xFF1D192B), c(0xFF7D5260), c(0xFFFFFFFF), c(0xFFFFD8E4), c(0xFF31111D), c(0xFFFEF7FF),
    c(0xFF1D1B20), c(0xFFFEF7FF), c(0xFF1D1B20), c(0xFFE7E0EC), c(0xFF49454F), c(0xFF6750A4), c(0xFF322F35),
    c(0xFFF5EFF7), c(0xFFB3261E), c(0xFFFFFFFF), c(0xFFF9DEDC), c(0xFF410E0B), c(0xFF79747E), c(0xFFCAC4D0),
    c(0xFF000000), c(0xFFFEF7FF), c(0xFFF3EDF7), c(0xFFECE6F0), c(0xFFE6E0E9), c(0xFFF7F2FA), c(0xFFFFFFFF), c(0xFFDED8E1),
)

/**
 * darkColorScheme here likewise accepts no per-role overrides, unlike material3's.
 */
fun darkColorScheme(): ColorScheme = ColorScheme(
    c(0xFFD0BCFF), c(0xFF381E72), c(0xFF4F378B), c(0xFFEADDFF), c(0xFF6750A4), c(0xFFCCC2DC), c(0xFF332D41),
    c(0xFF4A4458), c(0xFFE8DEF8), c(0xFFEFB8C8), c(0xFF492532), c(0xFF633B48), c(0xFFFFD8E4), c(0xFF141218),
    c(0xFFE6E0E9), c(0xFF141218), c(0xFFE6E0E9), c(0xFF49454F), c(0xFFCAC4D0), c(0xFFD0BCFF), c(0xFFE6E0E9),
    c(0xFF322F35), c(0xFFF2B8B5), c(0xFF601410), c(0xFF8C1D18), c(0xFFF9DEDC), c(0xFF938F99), c(0xFF49454F),
    c(0xFF000000), c(0xFF3B383E), c(0xFF211F26), c(0xFF2B2930), c(0xFF36343B), c(0xFF1D1B20), c(0xFF0F0D13), c(0xFF141218),
)

@JvmField
val LocalColorScheme = staticCompositionLocalOf { lightColorScheme() }
