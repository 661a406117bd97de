package app.lorritec.keyboard.theme

import android.content.Context
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's theme settings, shared by every screen of the process, and the material and keyboard
 * colour schemes they give for light and dark.
 */
class MaterialThemeManager(private val context: Context) {
    val themeConfig: StateFlow<ThemeConfig> = shared

    fun updateTheme(config: ThemeConfig) {
        shared.value = config
    }

    fun getColorScheme(darkTheme: Boolean): ColorScheme = if (darkTheme) darkColorScheme() else lightColorScheme()

    /** The keyboard's scheme takes its accents from the material scheme. */
    fun getKeyboardColorScheme(darkTheme: Boolean): KeyboardColorScheme {
        val scheme = getColorScheme(darkTheme)
        return keyboardColorSchemeFromMaterial(scheme.primary, scheme.secondary, darkTheme)
    }

    private companion object {
        val shared = MutableStateFlow(ThemeConfig())
    }
}
