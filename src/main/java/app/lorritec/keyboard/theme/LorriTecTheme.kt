/*
 * Wraps Compose content in the app's theme. A MaterialThemeManager, remembered per context,
 * supplies both the Material colour scheme and the keyboard colour scheme. Its theme config is
 * collected as state, so config changes recompose. The keyboard scheme is provided through
 * LocalKeyboardColorScheme around MaterialTheme.
 */
package app.lorritec.keyboard.theme

import android.content.res.Configuration
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

@Composable
fun LorriTecTheme(
    darkTheme: Boolean = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
    dynamicColor: Boolean = true,
    colorScheme: ColorScheme? = null,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on context, so a new context gets a new manager.
    val themeManager = remember(context) { MaterialThemeManager(context) }
    val themeConfig by themeManager.themeConfig.collectAsState()

    // The dynamicColor argument is pushed into the manager's config only when no explicit scheme
    // is passed. The inequality check limits the update to compositions where the two differ.
    if (colorScheme == null && themeConfig.useDynamicColor != dynamicColor) {
        themeManager.updateTheme(themeConfig.copy(useDynamicColor = dynamicColor))
    }

    // An explicit colorScheme wins for Material, while the keyboard colours always come from the
    // manager.
    val finalColorScheme = colorScheme ?: themeManager.getColorScheme(darkTheme)
    val keyboardColors = themeManager.getKeyboardColorScheme(darkTheme)

    CompositionLocalProvider(LocalKeyboardColorScheme provides keyboardColors) {
        MaterialTheme(
            colorScheme = finalColorScheme,
            shapes = getKeyboardShapes(),
            typography = KeyboardTypographyKt.getKeyboardTypography(),
            content = content,
        )
    }
}

/** LorriTecTheme as compiled-form callers pass it: content as a composable lambda, then composer, changed and defaults. */
fun LorriTecTheme(
    darkTheme: Boolean,
    dynamicColor: Boolean,
    colorScheme: ColorScheme?,
    content: Function2<in P.i_2, in Int, *>,
    composer: P.i_2,
    changed: Int,
    defaults: Int,
) = LorriTecTheme(darkTheme, dynamicColor || (defaults and 2) != 0, colorScheme) { content.invoke(composer, 0) }
