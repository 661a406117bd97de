/*
 * Wraps resolveThemeName as a one-argument function, binding the theme list state and context so
 * callers pass only the selected theme name.
 */
package app.lorritec.keyboard

import android.content.Context
import androidx.compose.runtime.State
import app.lorritec.keyboard.theme.CustomTheme

class ThemeNameFunction(
    val themeState: State<List<CustomTheme>>,
    val context: Context
) : Function1<String, String> {
    override fun invoke(selectedTheme: String): String {
        return resolveThemeName(context, themeState, selectedTheme)
    }
}
