package app.lorritec.keyboard

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Function1 that forwards the selected theme to resolveThemeName with the held context and theme
 * state.
 */
class ThemeNameFunction(
    val themeState: MutableState<String>,
    val context: Context
) : Function1<String, String> {
    override fun invoke(selectedTheme: String): String {
        return LayoutManagerScreenKt.resolveThemeName(context, themeState, selectedTheme)
    }
}
