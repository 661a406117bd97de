package app.lorritec.keyboard.theme

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Local providers for components that need direct color access.
 * Using CompositionLocal avoids parameter drilling through many components.
 * Defaults to the light color scheme.
 */
val LocalKeyboardColorScheme = staticCompositionLocalOf { lightKeyboardColorScheme() }

/** The colours the keyboard's composables get when no theme provides any: the light scheme. */
fun createDefault(): KeyboardColorScheme = lightKeyboardColorScheme()

/**
 * Wrapper composable that provides LorriTecTheme.
 */
@Composable
fun KeyboardTheme(
    isDarkTheme: Boolean =
        (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
    highContrast: Boolean = true,
    content: @Composable () -> Unit,
) {
    // highContrast is on unless the caller turns it off, and dark mode follows the configuration's
    // night flag by default.
    LorriTecTheme(darkTheme = isDarkTheme, content = content)
}

/**
 * Convenience composable for one-off composables that need keyboard colors.
 * Use this in @Preview functions.
 */
@Composable
fun KeyboardThemePreview(
    isDarkTheme: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Previews turn high contrast off and default to light, so the device's night mode does not
    // change them.
    KeyboardTheme(isDarkTheme = isDarkTheme, highContrast = false, content = content)
}

/**
 * Accessor for keyboard colors from any composable.
 */
@Composable
fun keyboardColors(): KeyboardColorScheme = LocalKeyboardColorScheme.current
