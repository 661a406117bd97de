package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.theme.CustomTheme
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.ThemeSpec

/**
 * The theme editor's save button (ThemedContent): hands [theme], or a new theme, named [label] with the previewed
 * colours and spec to [onThemeChange]. The button is enabled only with a label.
 */
class ThemeButtonClick(
    private val label: String?,
    private val theme: CustomTheme?,
    private val onThemeChange: (CustomTheme) -> Any?,
    private val previewColorScheme: MutableState<KeyboardColorScheme>,
    private val previewThemeSpec: MutableState<ThemeSpec>,
) : () -> Unit {
    override fun invoke() {
        val name = label ?: return
        val colors = previewColorScheme.value
        val spec = previewThemeSpec.value
        onThemeChange(
            theme?.copy(name = name, colors = colors, modifiedAt = System.currentTimeMillis(), extension = spec)
                ?: CustomTheme(name = name, colors = colors, extension = spec)
        )
    }
}
